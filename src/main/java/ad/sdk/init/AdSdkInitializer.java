package ad.sdk.init;

import android.app.Application;

import app.stats.etl.ThreadManager;

public class AdSdkInitializer {

    public static void init(final Application application, final Runnable runnable) {
        AdcaffepandaInit.initAsync(application, runnable, ThreadManager.getInstance().getHandler());
    }

    /**
     * The vendors started here (Adcaffe) take no consent setting; the call is accepted so the
     * adapter manager can pass the user's choice to every vendor alike.
     */
    public static void updateGdprConsentGranted(boolean granted) {
    }

    public static void setDebug(boolean isDebug) {

    }
}
