/*
 * Passes the debug setting to the vendor setup and records the time the ads became ready.
 */
package sdk.ads.core.init;

import android.app.Application;

import ad.sdk.init.AdSdkInitializer;
import app.stats.etl.Logger;

/**
 * Last step of the ads init: hands the log level to the vendor SDK setup and keeps the time the
 * ads became ready.
 */
public class Initializer {
    private static final Initializer INSTANCE = new Initializer();

    /**
     * Volatile for readers on other threads; stays 0 until init runs.
     */
    public volatile long readyTime;

    public static Initializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        AdSdkInitializer.setDebug(Logger.isDebug());
        readyTime = System.currentTimeMillis();
    }
}
