/*
 * Counts the activities that are started and not ignored, and drives the Dispatcher from
 * LifecycleRegistry on the edges: start when the count leaves zero, pause when it returns to zero.
 * Neither edge does anything while no dispatcher has been attached.
 */
package app.autopilot.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.autopilot.Dispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts started activities: the first start brings the app to the foreground, the last stop
 * sends it to the background. Activities whose class names are listed are not counted.
 */
public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    public final List<String> ignoredNames;
    public int startedCount;

    public ActivityCallbacks(List<String> names) {
        // Copies the names, so later changes to the caller's list don't change which activities
        // are ignored. A null list ignores none.
        this.ignoredNames = names == null ? new ArrayList<String>() : new ArrayList<>(names);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (ignoredNames.contains(activity.getClass().getName())) return;
        // Post-increment tests the old value. With A then B started, the count goes 0→1 (start is
        // sent) then 1→2. The two stops take it 2→1 and then 1→0 (pause is sent).
        if (startedCount++ == 0) {
            Dispatcher dispatcher = LifecycleRegistry.get();
            if (dispatcher != null) dispatcher.start();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The zero check keeps the count from going negative when a stop arrives for a start that
        // was never counted.
        if (ignoredNames.contains(activity.getClass().getName()) || startedCount == 0) return;
        if (--startedCount == 0) {
            Dispatcher dispatcher = LifecycleRegistry.get();
            if (dispatcher != null) dispatcher.pause();
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override public void onActivityResumed(Activity activity) { }

    @Override public void onActivityPaused(Activity activity) { }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override public void onActivityDestroyed(Activity activity) { }
}
