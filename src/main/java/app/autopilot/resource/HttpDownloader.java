/*
 * Runs a blocking request built by newRequest through the shared HttpRequest client. A successful
 * body is streamed to a file or a byte array while the progress listener sees each chunk. Set
 * headers, the target file and listeners before start. start then fills the code, message, body
 * and success fields and calls at most one listener method. cancel may be called from another
 * thread while start blocks.
 */
package app.autopilot.resource;

import app.autopilot.util.ErrorInfo;
import app.autopilot.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches one URL with a GET on the calling thread, into a target file or, without one, into
 * memory (getResponseBody). The listener hears onComplete once a response arrived (check
 * isSuccess) or onError when none did.
 */
public class HttpDownloader {

    public interface DownloadListener2 {
        void onComplete(HttpDownloader downloader);

        void onError(HttpDownloader downloader, ErrorInfo error);
    }

    public interface ProgressListener {
        void onProgress(HttpDownloader downloader, byte[] data, long receivedSize, long contentLength);
    }

    public final String url;
    /**
     * Insertion-ordered, so headers are added in the order given, and a repeated name replaces the
     * earlier value.
     */
    public final Map<String, String> headers = new LinkedHashMap<>();
    private File targetFile;
    private DownloadListener2 listener;
    private ProgressListener progressListener;
    /**
     * volatile, so cancel on another thread sees the call that start created. Before start it is
     * null and cancel does nothing.
     */
    private volatile Call call;
    private int responseCode;
    private String responseMessage = "";
    private byte[] responseBody;
    /**
     * Set only after a 2xx response whose body was fully copied.
     */
    private boolean success;

    public HttpDownloader(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setTargetFile(File targetFile) {
        this.targetFile = targetFile;
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    /** The body read into memory (no target file), as UTF-8 text; "" when there is none. */
    public String getResponseBody() {
        return responseBody == null ? "" : new String(responseBody, Charset.forName("UTF-8"));
    }

    public void cancel() {
        Call c = call;
        if (c != null) c.cancel();
    }

    /** The request to send; ResourceLoader sets its method and body. */
    protected Request.Builder newRequest() {
        return new Request.Builder().url(url);
    }

    public void start() {
        try {
            Request.Builder builder = newRequest();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                try {
                    builder.addHeader(header.getKey(), header.getValue());
                } catch (IllegalArgumentException e) {
                    // okhttp refuses a name that is not an HTTP token; such a header is not sent.
                    Logger.debug("HttpDownloader", "header not sent: " + e.getMessage());
                }
            }
            // A new call is made on each start and kept so cancel can abort the blocking execute.
            // A cancelled execute throws IOException, which ends in onError.
            call = HttpRequest.CLIENT.newCall(builder.build());
            Response response = call.execute();
            try {
                responseCode = response.code();
                responseMessage = response.message();
                ResponseBody body = response.body();
                // Non-2xx responses keep their code and message, but their body is not read.
                if (response.isSuccessful() && body != null) {
                    if (targetFile != null) {
                        File dir = targetFile.getParentFile();
                        // Creating parent dirs first lets FileOutputStream open a file in a new
                        // directory. If that still fails, the stream throws IOException.
                        if (dir != null) dir.mkdirs();
                        OutputStream out = new FileOutputStream(targetFile);
                        try {
                            copy(body, out);
                        } finally {
                            out.close();
                        }
                    } else {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        copy(body, out);
                        responseBody = out.toByteArray();
                    }
                    success = true;
                }
            } finally {
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            // Transport errors, a cancel, a failed file write and an illegal URL all end here with
            // code -1 and the exception message, which is "null" when there is none. onComplete is
            // skipped.
            if (listener != null) listener.onError(this, new ErrorInfo(-1, String.valueOf(e.getMessage())));
            return;
        }
        // Reached for every response that arrived, so a 404 also ends here with success false and
        // responseCode 404.
        if (listener != null) listener.onComplete(this);
    }

    private void copy(ResponseBody body, OutputStream out) throws IOException {
        // contentLength is -1 when the length is unknown, and listeners then get -1 as the total.
        long length = body.contentLength();
        long received = 0;
        // the body's stream is closed with the response
        InputStream in = body.byteStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            received += n;
            if (progressListener != null) {
                // The chunk is a copy because the next read reuses buf. Reads of 8192 then 500
                // bytes give chunks of those sizes, with received 8192 then 8692.
                byte[] chunk = new byte[n];
                System.arraycopy(buf, 0, chunk, 0, n);
                progressListener.onProgress(this, chunk, received, length);
            }
        }
    }
}
