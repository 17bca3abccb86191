/*
 * Every read funnels into readAll(), which drains the stream in 8 KB chunks and closes it. The
 * read methods return null instead of throwing, but each catches something different.
 * readRawResource catches any Exception, while readAsset and readBytes catch only IOException.
 */
package app.stats.etl;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * File, asset and raw resource reads and writes of the ads framework. Reads give null on failure.
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * Catching Exception also covers an unknown resource id, which Resources reports with a
     * runtime exception.
     */
    public static byte[] readRawResource(Context context, int resId, boolean logErrors) {
        try {
            return readAll(context.getResources().openRawResource(resId));
        } catch (Exception e) {
            if (logErrors) {
                Log.w(TAG, "raw resource " + resId + " not read: " + e);
            }
            return null;
        }
    }

    /**
     * The JSON asset of that name as a map, or null.
     */
    public static Map<String, Object> readAsset(Context context, String name) {
        try {
            // Both an I/O failure and text that is not a JSON object give null, the second through
            // JsonMapParser.parse(); any other runtime exception propagates.
            return JsonMapParser.parse(new String(readAll(context.getAssets().open(name)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "asset " + name + " not read: " + e);
            return null;
        }
    }

    public static byte[] readBytes(File file, boolean logErrors) {
        try {
            // A missing file throws FileNotFoundException, an IOException, from the constructor;
            // no stream exists then, so there is nothing to close.
            return readAll(new FileInputStream(file));
        } catch (IOException e) {
            if (logErrors) {
                Log.w(TAG, "file " + file + " not read: " + e);
            }
            return null;
        }
    }

    /**
     * Replaces any existing content; failures propagate to the caller, and the stream is closed in
     * every case.
     */
    public static void writeString(File file, String content) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read() returns -1 only at the end of the stream; a return of 0 just loops again.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when reading fails; an exception thrown by close() then
            // replaces the earlier one.
            in.close();
        }
    }
}
