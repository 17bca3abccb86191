/*
 * Wraps the support library's runtime permission calls: checkPermission turns the grant state and
 * the rationale hint into a small int, requestPermissions opens the system dialog, and
 * onRequestPermissionsResult logs the answers passed on from the activity. The helper keeps no
 * state, so the request code is what ties an answer to its request.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

/**
 * Runtime permission checks and requests.
 */
public final class PermissionHelper {
    private static final String TAG = "PermissionHelper";

    private PermissionHelper() {
    }

    /**
     * 0 when granted, 1 when denied and the user should be told why before asking again,
     * -1 when denied otherwise (not asked yet, or denied for good).
     */
    public static int checkPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return 0;
        }
        // The rationale hint is true only after an earlier denial without "don't ask again", which
        // is why -1 covers both the never-asked and the permanent-denial cases.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) ? 1 : -1;
    }

    /**
     * Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Logs the user's answer to a request.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Stops at the shorter array, so a cancelled request with empty arrays logs nothing.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            Log.i(TAG, activity.getClass().getSimpleName() + " request " + requestCode + ": " + permissions[i]
                    + (grantResults[i] == PackageManager.PERMISSION_GRANTED ? " granted" : " denied"));
        }
    }
}
