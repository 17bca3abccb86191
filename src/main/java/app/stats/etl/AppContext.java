/*
 * Holds the Application in a static volatile field, so all threads see the latest init().
 */
package app.stats.etl;

import android.app.Application;
import android.content.Context;

import java.util.UUID;

/**
 * The application the ads framework runs in, set once at ads init.
 */
public class AppContext {
    private static volatile Application application;

    public static void init(Application app) {
        // A null app is ignored, so an earlier value stays; a later non-null app replaces it.
        if (app != null) {
            application = app;
        }
    }

    public static Context getContext() {
        // null until init() has been called with a non-null app.
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * A new tag for one ad show; the show, impression and click records of that show carry it.
     */
    public static String getSourceTag() {
        // A fresh random UUID on every call, so a caller must keep the returned tag and pass that
        // same value to each record of the show.
        return UUID.randomUUID().toString();
    }
}
