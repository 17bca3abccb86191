/*
 * Gives one process-wide key-value store over the private "local_store" preferences file, built on
 * first use from the context AppContext holds; all reads and writes come from GeneralStore.
 */
package app.stats.local;

import android.content.Context;

import app.stats.etl.AppContext;
import appframework.libs.commons.utils.GeneralStore;

/**
 * Small persistent flags and counters of the app (SharedPreferences "local_store").
 */
public class LocalStore extends GeneralStore {
    /**
     * Volatile so a thread that sees it non-null also sees a fully built store, which the unlocked
     * first check in getInstance depends on.
     */
    private static volatile LocalStore instance;

    private LocalStore(Context context) {
        super(context.getSharedPreferences("local_store", Context.MODE_PRIVATE));
    }

    /**
     * Needs the app context ({@link AppContext#init}).
     */
    public static LocalStore getInstance() {
        if (instance == null) {
            synchronized (LocalStore.class) {
                if (instance == null) {
                    Context context = AppContext.getContext();
                    // A null context throws, and no instance is saved, so a later call after init
                    // can still succeed.
                    if (context == null) {
                        throw new IllegalStateException("LocalStore used before AppContext.init");
                    }
                    instance = new LocalStore(context);
                }
            }
        }
        return instance;
    }
}
