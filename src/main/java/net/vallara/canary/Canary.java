/*
 * Keeps weak references to objects handed to the shared watcher, but only after install has
 * switched it on.
 */
package net.vallara.canary;

import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Leak watch for released ads and adapters. Once installed, watched objects are held weakly; the
 * ones still reachable later are the suspected leaks.
 */
public class Canary {
    public static final RefWatcher refWatcher = new RefWatcher();

    public static void install(Application application, String version, long buildTime) {
        // Until this runs, watch ignores every object.
        refWatcher.enabled = true;
    }

    public static class RefWatcher {
        private boolean enabled;
        /**
         * Weak references don't keep watched objects alive; each watch call adds its own entry,
         * duplicates included.
         */
        private final List<WeakReference<Object>> watched = new ArrayList<>();

        /**
         * Null objects are skipped. The lock guards the list shared by all callers.
         */
        public synchronized void watch(Object object) {
            if (enabled && object != null) {
                watched.add(new WeakReference<>(object));
            }
        }
    }
}
