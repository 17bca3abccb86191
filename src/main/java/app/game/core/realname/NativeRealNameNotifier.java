/*
 * Keeps a static, lock-guarded list of registered activities. On notifyVerified it calls
 * refreshRealNameStatus on each one that implements Listener, and other registered activities are
 * skipped.
 */
package app.game.core.realname;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the open screens that the user's real-name verification has succeeded. Screens register
 * in onCreate and unregister in onDestroy; those that implement {@link Listener} are called, in
 * the order they registered (the launcher, which keeps the status, before the settings screen).
 */
public final class NativeRealNameNotifier {
    private static final List<Activity> activities = new ArrayList<>();

    public interface Listener {
        void refreshRealNameStatus();
    }

    private NativeRealNameNotifier() {
    }

    public static synchronized void register(Activity activity) {
        // A repeated registration is ignored, so each screen is refreshed at most once per
        // notification.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }

    public static void notifyVerified() {
        List<Activity> copy;
        synchronized (NativeRealNameNotifier.class) {
            // Iterating a copy made under the lock lets a listener unregister itself during the
            // callback without disturbing the loop.
            copy = new ArrayList<>(activities);
        }
        for (Activity activity : copy) {
            if (activity instanceof Listener) {
                ((Listener) activity).refreshRealNameStatus();
            }
        }
    }
}
