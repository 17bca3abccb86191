/*
 * Collects stateless file helpers: finding the download target for the database file and cache
 * subfolders under the application context, making and deleting files, closing streams without
 * throwing, and turning a file or content uri into a path. The folder helpers call mkdirs and
 * ignore its result, so a folder that cannot be made only shows when a file in it is opened.
 */
package app.util.date;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.cyvovia.normetec.data.AppDatabase;
import com.tormerio.app.framework.HSApplication;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * The app's files: its download and cache folders, and small file chores.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * True when shared (external) storage is mounted for reading and writing.
     */
    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The path the idiom database is downloaded to: {@link AppDatabase#DB_NAME} in the app's
     * download folder (its external files "Download" folder, or one in its internal files when
     * there is no external storage), the folder made if missing.
     */
    public static String getDownloadDir() {
        Context context = HSApplication.getContext();
        // getExternalFilesDir gives null when shared storage is unavailable, which is when the
        // internal folder is used.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        // mkdirs also returns false when the folder already exists, so its result is not checked.
        dir.mkdirs();
        return new File(dir, AppDatabase.DB_NAME).getAbsolutePath();
    }

    /**
     * A folder of that name in the app's cache folder, made if missing.
     */
    public static File getCacheDir(String name) {
        File dir = new File(HSApplication.getContext().getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }

    public static void deleteFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Makes an empty file, and its parent folders.
     */
    public static void createFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // createNewFile returns false when the file already exists, leaving that file and its
        // contents as they are.
        file.createNewFile();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing left to do with a stream that fails to close
        }
    }

    /**
     * The file path of a file: or content: uri (the media store's data column), or null.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        // Only the DATA column is asked for; a provider without it makes getColumnIndexOrThrow
        // throw, and the catch turns that into null.
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released on the return path and the exception
            // path alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
