/*
 * Opens GeneralStore files on HSApplication's context and adds a run-once helper. Each factory
 * call builds a new wrapper; getDefault uses the package-named default file.
 */
package app.util;

import android.content.Context;

import com.tormerio.app.framework.HSApplication;

import appframework.libs.commons.utils.GeneralStore;

/**
 * The app's key-value store, opened on the application context: the default file or a named one.
 */
public class SharedPrefs extends GeneralStore {

    private SharedPrefs(Context context, String fileName) {
        super(context.getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    public static SharedPrefs getDefault() {
        Context context = HSApplication.getContext();
        return new SharedPrefs(context, defaultFileName(context));
    }

    public static SharedPrefs getInstance(String fileName) {
        return new SharedPrefs(HSApplication.getContext(), fileName);
    }

    /**
     * Runs the action only the first time it is called with this key on this install; the key is
     * marked before the action runs, so an action that throws is not retried.
     */
    public void runIfFirstTime(Runnable action, String key) {
        if (prefs.getBoolean(key, false)) {
            return;
        }
        // apply sets the in-memory value at once, so a second call in the same process returns
        // early even before the file is written.
        prefs.edit().putBoolean(key, true).apply();
        action.run();
    }
}
