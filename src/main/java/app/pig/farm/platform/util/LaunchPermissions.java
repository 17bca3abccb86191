/*
 * Holds the permission arrays for runtime requests and answers grant checks against the
 * application context.
 */
package app.pig.farm.platform.util;

import android.Manifest;
import android.content.pm.PackageManager;

import com.tormerio.app.framework.HSApplication;

/**
 * The permissions the launcher asks for, and the calendar permissions of the sign-in reminder.
 */
public class LaunchPermissions {
    /**
     * Requested together at launch; among them, only READ_PHONE_STATE decides whether the start
     * can proceed.
     */
    public static final String[] DEFAULT_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Read first, write second: the settings screen reads the results in that order.
     */
    public static final String[] CALENDAR_PERMISSIONS = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};

    /**
     * The start goes on once the launcher's request was granted: the phone state (the device id)
     * of the default set, or the calendar set that the launcher asks for instead while the
     * calendar reminder is on.
     */
    public static boolean hasLaunchPermissions() {
        // Either condition is enough: phone state alone, or both calendar permissions. Storage and
        // location are not checked here.
        return isGranted(Manifest.permission.READ_PHONE_STATE) || isCalendarPermissionGranted();
    }

    public static boolean isCalendarPermissionGranted() {
        // Both are needed, since the reminder sync reads the calendar before writing to it.
        return isGranted(Manifest.permission.READ_CALENDAR) && isGranted(Manifest.permission.WRITE_CALENDAR);
    }

    private static boolean isGranted(String permission) {
        // Uses the application context, so callers need no activity at hand.
        return HSApplication.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
