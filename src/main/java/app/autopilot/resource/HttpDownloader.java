package app.autopilot.resource;

import app.autopilot.util.ErrorInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one URL into a target file with a GET on the calling thread. The listener hears
 * onComplete once a response arrived (check isSuccess) or onError when none did.
 */
public class HttpDownloader {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface DownloadListener2 {
        void onComplete(HttpDownloader downloader);

        void onError(HttpDownloader downloader, ErrorInfo error);
    }

    public final String url;
    private File targetFile;
    private DownloadListener2 listener;
    private volatile Call call;
    private int responseCode;
    private boolean success;

    public HttpDownloader(String url) {
        this.url = url;
    }

    public void setTargetFile(File targetFile) {
        this.targetFile = targetFile;
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void cancel() {
        Call c = call;
        if (c != null) c.cancel();
    }

    public void start() {
        try {
            call = CLIENT.newCall(new Request.Builder().url(url).build());
            try (Response response = call.execute()) {
                responseCode = response.code();
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null && targetFile != null) {
                    File dir = targetFile.getParentFile();
                    if (dir != null) dir.mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(targetFile)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                    }
                    success = true;
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            if (listener != null) listener.onError(this, new ErrorInfo(-1, String.valueOf(e.getMessage())));
            return;
        }
        if (listener != null) listener.onComplete(this);
    }
}
