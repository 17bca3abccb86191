/*
 * storagePermissions pairs read and write external storage, so one request asks for both; the
 * class cannot be instantiated.
 */
package lib.app.core.module.util;

import android.Manifest;

/**
 * Permission groups the app asks for together.
 */
public final class PermissionConstants {
    public static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private PermissionConstants() {
    }
}
