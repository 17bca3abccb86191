/*
 * Downloads an HTTP resource into a local file, through one lazily built OkHttp client that has a
 * disk response cache and long timeouts. downloadToFile sends the request through execute, which
 * uses getClient, and streams a successful body to the given path. Failures produce a null result
 * instead of an exception.
 */
package e.n.a.p.g.b.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import app.util.date.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    public static FileDownloader instance;
    public static String DB_NAME = "download_db";
    public OkHttpClient client;

    /**
     * Lazily creates the shared instance, checking for null again inside the class lock so that
     * threads that queued on the lock reuse the instance the first one made.
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }

    @WorkerThread
    public File downloadToFile(@NonNull Request request, @NonNull String pathname) {
        File file = null;
        InputStream is = null;
        FileOutputStream os = null;

        try {
            Response response = null;
            try {
                response = execute(request);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A failed execute has already been logged and left response null, so null is returned
            // without touching the file.
            if (response == null) {
                return null;
            } else if (response.code() < 300) {
                file = new File(pathname);
                is = response.body().byteStream();
                // Deleting first replaces any existing file at the path instead of appending to
                // it.
                FileUtils.deleteFile(file);
                FileUtils.createFile(file);
                os = new FileOutputStream(file);
                // Copies in 1024-byte chunks until read returns -1 at end of stream, writing only
                // the len bytes each read filled.
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.flush();
            } else {
                response.close();
            }
        } catch (IOException e) {
            // An I/O failure while reading or writing also makes the result null. The finally
            // block still closes both streams, and it passes null to closeQuietly for a stream
            // that was never opened.
            e.printStackTrace();
            file = null;
        } finally {
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(os);
        }

        return file;
    }

    /**
     * Synchronized so that concurrent first callers build one client and share it.
     */
    public synchronized OkHttpClient getClient() {
        if (client == null) {
            // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache in the request-cache directory.
            final long cacheSize = 50 * 1024 * 1024;
            File cacheDirectory = FileUtils.getCacheDir("request-cache");

            client = new OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES)
                    .cache(new Cache(cacheDirectory, cacheSize))
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .build();
        }

        return client;
    }

    @WorkerThread
    public Response execute(@NonNull Request request) throws IOException {
        return this.getClient().newCall(request).execute();
    }
}
