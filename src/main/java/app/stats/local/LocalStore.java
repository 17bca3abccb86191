package app.stats.local;

import android.content.Context;
import android.content.SharedPreferences;

import app.stats.etl.AppContext;

/**
 * Small persistent flags and counters of the app (SharedPreferences "local_store").
 */
public class LocalStore {
    private static volatile LocalStore instance;

    private final SharedPreferences prefs;

    private LocalStore(Context context) {
        prefs = context.getSharedPreferences("local_store", Context.MODE_PRIVATE);
    }

    /**
     * Needs the app context ({@link AppContext#init}).
     */
    public static LocalStore getInstance() {
        if (instance == null) {
            synchronized (LocalStore.class) {
                if (instance == null) {
                    Context context = AppContext.getContext();
                    if (context == null) {
                        throw new IllegalStateException("LocalStore used before AppContext.init");
                    }
                    instance = new LocalStore(context);
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
