package ad.sdk.init;

import android.app.Application;

import app.stats.etl.ThreadManager;

public class AdSdkInitializer {

    public static void init(final Application application, final Runnable runnable) {
        AdcaffepandaInit.initAsync(application, runnable, ThreadManager.getInstance().getHandler());
    }

    public static void setDebug(boolean isDebug) {

    }
}
