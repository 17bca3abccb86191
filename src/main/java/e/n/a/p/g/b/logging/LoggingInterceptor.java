package e.n.a.p.g.b.logging;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoggingInterceptor implements Interceptor {


    public final i.b.a.b logger;
    public volatile i.b.a.a_2 level = i.b.a.a_2.NONE;

    public LoggingInterceptor(i.b.a.b logger) {
        super();
        this.logger = logger;
    }

    public static void appendLog(StringBuilder builder, String message) {
        appendFormatted(builder, message);
    }

    public static void appendFormatted(StringBuilder builder, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            if (message.startsWith("{") && message.endsWith("}")) {
                message = new JSONObject(message).toString(2);
            } else if (message.startsWith("[") && message.endsWith("]")) {
                message = new JSONArray(message).toString(2);
            }
        } catch (JSONException e) {
            // not valid JSON; appended unformatted
        }
        builder.append(message);
        builder.append('\n');
    }

    @NonNull
    public final i.b.a.a_2 resolveLevel(@NonNull Request request) {
        String requestedLogLevel = request.header("LogLevel");
        i.b.a.a_2 returnedLevel;
        if (requestedLogLevel != null) {
            if (requestedLogLevel.equalsIgnoreCase("NONE")) {
                returnedLevel = i.b.a.a_2.NONE;
            } else if (requestedLogLevel.equalsIgnoreCase("BASIC")) {
                returnedLevel = i.b.a.a_2.BASIC;
            } else if (requestedLogLevel.equalsIgnoreCase("HEADERS")) {
                returnedLevel = i.b.a.a_2.HEADERS;
            } else if (requestedLogLevel.equalsIgnoreCase("BODY")) {
                returnedLevel = i.b.a.a_2.BODY;
            } else {
                returnedLevel = level;
            }
        } else {
            returnedLevel = level;
        }
        return returnedLevel;
    }


    public void setLevel(i.b.a.a_2 level) {
        if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        StringBuilder builder = new StringBuilder();
        i.b.a loggingInterceptor = new i.b.a(s -> appendLog(builder, s));
        loggingInterceptor.a(resolveLevel(chain.request()));

        Response response = loggingInterceptor.intercept(chain);
        if (chain.request().url().uri().getPath().contains("/config")) {
            logger.log("/config request");
        } else {
            logger.log(builder.toString());
        }

        return response;
    }
}
