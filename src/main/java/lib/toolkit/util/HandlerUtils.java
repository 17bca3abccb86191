package lib.toolkit.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class HandlerUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HandlerUtils() {
    }

    public static void postDelayed(Runnable action, long delayMillis) {
        mainHandler.postDelayed(action, delayMillis);
    }
}
