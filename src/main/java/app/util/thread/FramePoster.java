/*
 * Runs work on the main looper after the next frame instead of inside it.
 */
package app.util.thread;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

/**
 * Runs work on the main thread once the next frame has been drawn.
 */
public final class FramePoster {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FramePoster() {
    }

    public static void postOnNextFrame(final Runnable action) {
        // The outer post puts the Choreographer call on the main thread, since its instance is per
        // looper thread; the inner post runs the action after the frame callback returns.
        mainHandler.post(() -> Choreographer.getInstance().postFrameCallback(frameTimeNanos -> mainHandler.post(action)));
    }
}
