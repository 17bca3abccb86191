/*
 * Tracks started activities from the start and stop callbacks the app forwards, all through static
 * synchronized methods that share one list and one reference. Weak references keep the tracker
 * from holding activities alive.
 */
package ads.adapter;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Which of the app's activities are started, as Android reports it to the app: the current one
 * is the last started that has not stopped, the top one the last started even if it stopped since.
 */
public class ActivityTracker {
    /**
     * Ordered from oldest to newest start; entries whose activity was collected are pruned on the
     * next start or stop.
     */
    private static final List<WeakReference<Activity>> started = new ArrayList<>();
    private static WeakReference<Activity> top;

    public static synchronized void onActivityStart(Activity activity) {
        // Removing first moves a restarted activity to the end, so it never appears twice.
        remove(activity);
        started.add(new WeakReference<>(activity));
        // Unlike the list entry, this reference survives onActivityStop, which is what lets
        // getTopActivity return a stopped activity.
        top = new WeakReference<>(activity);
    }

    public static synchronized void onActivityStop(Activity activity) {
        remove(activity);
    }

    public static synchronized Activity getCurrentActivity() {
        // Walks from the newest start backwards, skipping collected and finishing activities, so a
        // finishing top falls through to the one started before it.
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static synchronized Activity getTopActivity() {
        Activity current = getCurrentActivity();
        if (current != null) {
            return current;
        }
        // Reached only when no started activity is usable; the result may be stopped or finishing,
        // or null once collected.
        return top == null ? null : top.get();
    }

    private static void remove(Activity activity) {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            // Also drops entries whose activity was collected, so every call prunes the list.
            if (a == null || a == activity) {
                started.remove(i);
            }
        }
    }
}
