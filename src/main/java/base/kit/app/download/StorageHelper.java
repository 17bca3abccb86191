/*
 * Answers one storage question from the OS level, the external storage state and a runtime
 * permission.
 */
package base.kit.app.download;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

/**
 * Where the app's downloads go.
 */
public final class StorageHelper {
    private StorageHelper() {
    }

    /**
     * True when downloads go to the shared Downloads folder: before Android 10, with shared storage
     * mounted and the write permission granted; otherwise they go to the app's own folder.
     */
    public static boolean usePublicDownloadDir(Context context) {
        // All three must hold. From Android 10 on the answer is false whatever the storage or
        // permission, and the later checks are not evaluated.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
