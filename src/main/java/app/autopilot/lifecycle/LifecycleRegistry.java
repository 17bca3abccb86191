/*
 * Keeps one process-wide Dispatcher. attach creates it on its first call and returns that same one
 * on every later call, while get returns null until attach has run.
 */
package app.autopilot.lifecycle;

import android.app.Application;

import app.autopilot.Dispatcher;

/**
 * Holds the process's lifecycle dispatcher, which ActivityCallbacks drives.
 */
public final class LifecycleRegistry {
    private static Dispatcher dispatcher;

    public static synchronized Dispatcher attach(Application application) {
        if (dispatcher == null) {
            dispatcher = new Dispatcher() {
            };
        }
        return dispatcher;
    }

    static synchronized Dispatcher get() {
        return dispatcher;
    }
}
