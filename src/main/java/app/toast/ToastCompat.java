/*
 * Builds and shows toasts from shared static settings: init keeps the application context,
 * setCustomView a layout resource and setCustomTheme a gravity with offsets. show moves the work
 * to the main thread when called elsewhere, and makeToast builds either a stock text toast or one
 * from the custom layout, applying the stored position to both.
 */
package app.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;

/**
 * The app's toasts: set up once with the application context, an optional custom layout (its
 * text goes into the view with id android.R.id.message) and an optional position. Toasts may be
 * asked for from any thread (before init too); they are shown on the main thread.
 */
public final class ToastCompat {
    /**
     * Null until init; makeToast then falls back to HSApplication's context.
     */
    private static Context context;
    /**
     * 0 means no custom layout, so Toast.makeText is used.
     */
    private static int customLayout;
    /**
     * False until setCustomTheme is called, so toasts keep the system's default position.
     */
    private static boolean customPosition;
    private static int gravity;
    private static int xOffset;
    private static int yOffset;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastCompat() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void setCustomView(int layoutId) {
        customLayout = layoutId;
    }

    public static void setCustomTheme(int toastGravity, int x, int y) {
        customPosition = true;
        gravity = toastGravity;
        xOffset = x;
        yOffset = y;
    }

    public static void show(final CharSequence text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            makeToast(text, duration).show();
        } else {
            // Both building and showing are posted, so the layout and position are read when the
            // post runs, not when show was called.
            mainHandler.post(() -> makeToast(text, duration).show());
        }
    }

    private static Toast makeToast(CharSequence text, int duration) {
        Context context = ToastCompat.context != null ? ToastCompat.context : HSApplication.getContext();
        if (customLayout == 0) {
            Toast toast = Toast.makeText(context, text, duration);
            applyPosition(toast);
            return toast;
        }
        Toast toast = new Toast(context);
        // Inflated with no parent; the layout must contain a TextView with id android.R.id.message
        // for the text to be set.
        View view = LayoutInflater.from(context).inflate(customLayout, null);
        ((TextView) view.findViewById(android.R.id.message)).setText(text);
        toast.setView(view);
        toast.setDuration(duration);
        applyPosition(toast);
        return toast;
    }

    private static void applyPosition(Toast toast) {
        if (customPosition) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
    }
}
