/*
 * Runs one HTTP fetch as a task: the constructor wires a ResourceLoader with a build-dependent
 * header, a progress listener and a completion listener, and start() launches it. On completion
 * the body is parsed as JSON and checked for a meta object whose code must be 200. In that case
 * the data object is stored in result and success is reported. Every other outcome goes through
 * notifyFailure with an ErrorInfo carrying the HTTP code, and cancel() stops both the task and the
 * loader.
 */
package app.autopilot.resource;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import app.autopilot2.JsonUtils;
import app.sdk.autopilot.task.BaseTask;
import app.autopilot.util.ErrorInfo;
import app.autopilot.util.Logger;
import app.autopilot.util.SystemUtils;

public class FetchRequest extends BaseTask {

    public final ResourceLoader client;

    public final Context context;

    public final String url;

    public JsonObject result;

    public FetchRequest(Context context, String url, HttpRequest.AdErrorFactory errorFactory, JsonObject params) {
        this(context, new ResourceLoader(url, errorFactory, params));
    }

    public FetchRequest(Context context, ResourceLoader client) {
        this.context = context;
        this.client = client;
        this.url = client.getUrl();

        // Debuggable builds send one header with value "1" and other builds a different header
        // with value "2".
        if (SystemUtils.isDebuggable(this.context)) {
            client.addHeader("x5UJ~fb}3_Dma>l B]YB/?'1As[\"E<I!", "1");
        } else {
            client.addHeader("%LSz=X+W=?NLS!2z{$]jlyXNdNqX(Ki5", "2");
        }

        client.setProgressListener(new HttpDownloader.ProgressListener() {
            @Override
            public void onProgress(HttpDownloader downloader, byte[] data, long receivedSize, long contentLength) {
                // Progress is a fraction from 0 to 1: an unknown or zero length gives 0, 50 of 200
                // bytes gives 0.25, and receiving at least the full length gives 1, capping any
                // overshoot.
                float process =
                        (contentLength <= 0) ? 0 :
                                receivedSize >= contentLength ? 1 : ((float) receivedSize) / contentLength;
                notifyProgress(process);
            }
        });

        client.setListener(new HttpDownloader.DownloadListener2() {

            @Override
            public void onComplete(HttpDownloader downloader) {
                // Set before any parsing, so the task counts as finished whether the outcome below
                // is success or failure.
                finished = true;
                final int httpCode = downloader.getResponseCode();

                try {
                    // A response with a "meta" object but no "code" field, or a body with no
                    // "meta" object, is reported as a failure with the HTTP code.
                    if (downloader.isSuccess()) {
                        // A body that is not valid JSON, or whose root is not an object, throws
                        // here and lands in the catch below as a failure with the exception
                        // message.
                        final JsonObject jsonObject = new JsonParser().parse(downloader.getResponseBody()).getAsJsonObject();
                        final JsonObject meta = jsonObject.getAsJsonObject("meta");
                        if (meta != null) {
                            if (!meta.has("code")) {
                                notifyFailure(new ErrorInfo(httpCode, "meta code missing"));
                                return;
                            }

                            int code = meta.get("code").getAsInt();

                            if (code == 200) {
                                // data is null if the member is missing or not an object; success
                                // is still reported, so getResult() can return null.
                                final JsonObject data = JsonUtils.getObject(jsonObject, "data");
                                result = data;
                                notifySuccess();

                            } else {
                                // The meta code goes into the extra info, error_message is added
                                // only when non-empty, and the whole meta object serialized to
                                // text becomes the message.
                                Map<String, Object> extraInfo = new HashMap<>();
                                extraInfo.put("meta_code", code);

                                String errorMessage = JsonUtils.getString(meta, "error_message");
                                if (!TextUtils.isEmpty(errorMessage)) {
                                    extraInfo.put("error_message", errorMessage);
                                }

                                final String content = meta.toString();
                                notifyFailure(new ErrorInfo(httpCode, content, extraInfo));
                            }
                        } else {
                            notifyFailure(new ErrorInfo(httpCode, "meta missing"));
                        }
                    } else {
                        notifyFailure(new ErrorInfo(httpCode, downloader.getResponseMessage()));
                    }

                } catch (Exception e) {

                    notifyFailure(new ErrorInfo(httpCode, e.getMessage()));
                }
            }

            @Override
            public void onError(HttpDownloader downloader, ErrorInfo error) {
                notifyFailure(error);
            }
        });
    }

    @Override
    public void cancel() {
        super.cancel();
        client.cancel();
    }

    @Override
    public void start() {

        Logger.debug(this.url);
        if (TextUtils.isEmpty(this.url)) {
            // An empty or null url fails at once with 404 and the loader is never started.
            notifyFailure(new ErrorInfo(404, "url empty"));
            return;
        }

        client.start();
    }

    public JsonObject getResult() {
        return this.result;
    }

}
