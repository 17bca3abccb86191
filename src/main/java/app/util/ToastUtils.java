/*
 * Thin entry points over ToastCompat with fixed durations; all end in ToastCompat.show, so its
 * threading and layout rules apply.
 */
package app.util;

import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;

import app.toast.ToastCompat;

/**
 * Shows the app's toasts (through ToastCompat) from any thread.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showShort(String text) {
        ToastCompat.show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int stringId) {
        // The string is looked up on the calling thread, with HSApplication's context, before the
        // toast is handed on.
        ToastCompat.show(HSApplication.getContext().getString(stringId), Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        ToastCompat.show(text, Toast.LENGTH_LONG);
    }

    /**
     * duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public static void showMessage(String text, int duration) {
        ToastCompat.show(text, duration);
    }
}
