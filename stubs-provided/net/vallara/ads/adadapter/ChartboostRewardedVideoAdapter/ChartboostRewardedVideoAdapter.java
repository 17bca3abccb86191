// Compile-only stand-in for the Chartboost adapter, which this app does not ship.
// Holds only the static members ads.adapter.AdapterManager calls; pom.xml compiles it for the
// compiler and deletes its classes again, so at run time the class is absent as the code expects.
package net.vallara.ads.adadapter.ChartboostRewardedVideoAdapter;

import android.app.Application;

/**
 * Has no fields, so no state survives between calls.
 */
public class ChartboostRewardedVideoAdapter {

    /**
     * Returns at once and never runs the callback, so nothing waiting on it proceeds.
     */
    public static void initializeSDK(Application application, Runnable callback) {
    }
}
