/*
 * Logs each HTTP exchange as a single message. For each call a fresh HttpLoggingInterceptor writes
 * its lines into a local buffer, JSON lines are pretty-printed on the way in, and the whole buffer
 * goes to the supplied logger once the response is back. The detail level comes from a LogLevel
 * request header when that header names a known level, and from the level field otherwise.
 */
package e.n.a.p.g.b.logging;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoggingInterceptor implements Interceptor {


    public final HttpLoggingInterceptor.Logger logger;
    /**
     * volatile, so a level set on one thread is seen by requests on others. The default NONE logs
     * nothing until setLevel is called.
     */
    public volatile HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;

    public LoggingInterceptor(HttpLoggingInterceptor.Logger logger) {
        super();
        this.logger = logger;
    }

    public static void appendLog(StringBuilder builder, String message) {
        appendFormatted(builder, message);
    }

    /**
     * Parses only messages that begin and end with matching braces or brackets, and re-indents
     * valid ones by two spaces, so {"a":1} becomes three lines. Empty lines from the delegate are
     * dropped.
     */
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
    public final HttpLoggingInterceptor.Level resolveLevel(@NonNull Request request) {
        String requestedLogLevel = request.header("LogLevel");
        HttpLoggingInterceptor.Level returnedLevel;
        // The value is matched case-insensitively, so "body" selects BODY, while an unknown value
        // such as "FULL" falls back to the field.
        if (requestedLogLevel != null) {
            if (requestedLogLevel.equalsIgnoreCase("NONE")) {
                returnedLevel = HttpLoggingInterceptor.Level.NONE;
            } else if (requestedLogLevel.equalsIgnoreCase("BASIC")) {
                returnedLevel = HttpLoggingInterceptor.Level.BASIC;
            } else if (requestedLogLevel.equalsIgnoreCase("HEADERS")) {
                returnedLevel = HttpLoggingInterceptor.Level.HEADERS;
            } else if (requestedLogLevel.equalsIgnoreCase("BODY")) {
                returnedLevel = HttpLoggingInterceptor.Level.BODY;
            } else {
                returnedLevel = level;
            }
        } else {
            returnedLevel = level;
        }
        return returnedLevel;
    }


    public void setLevel(HttpLoggingInterceptor.Level level) {
        if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        StringBuilder builder = new StringBuilder();
        // A new delegate per call keeps each exchange's lines in their own builder, so concurrent
        // requests never mix within one message.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(s -> appendLog(builder, s));
        loggingInterceptor.setLevel(resolveLevel(chain.request()));

        Response response = loggingInterceptor.intercept(chain);
        // Any path containing /config gets only a fixed marker, which keeps its headers and bodies
        // out of the log.
        if (chain.request().url().uri().getPath().contains("/config")) {
            logger.log("/config request");
        } else {
            logger.log(builder.toString());
        }

        return response;
    }
}
