/*
 * Starts the AdCaffeManager SDK once per process and reports back when the attempt ends. initAsync
 * either runs the callback at once when the shared initialized flag is already set, or queues
 * initSdk on the supplied handler's thread. initSdk calls AdCaffeManager.init with a constant app
 * id and posts the callback to a handler made on the caller's thread, whether init succeeded or
 * threw.
 */
package ad.sdk.init;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ad.adcaffe.network.AdCaffeManager;

import app.stats.etl.AppContext;
import app.stats.etl.Logger;

public class AdcaffepandaInit {
    private static final String AdcaffepandaAppID = "adcaffepanda_appID";
    private static final String TAG = "AdcaffepandaAdCommon";

    /**
     * Set only after AdCaffeManager.init returns; volatile so isInitialized and the unsynchronized
     * initSdk see writes made on the init thread.
     */
    public static volatile boolean initialized = false;

    public AdcaffepandaInit() {
    }

    public static synchronized void initAsync(final Application application, final Runnable runnable, final Handler callbackHandler) {
        if (initialized) {
            if (runnable != null)
                runnable.run();
            return;
        }
        // Bound to the calling thread's Looper, so the callback comes back on that thread; new
        // Handler() throws when the calling thread has no prepared Looper.
        final Handler handler = new Handler();
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                AdcaffepandaInit.initSdk(runnable, handler);
            }
        });
    }

    public static void initSdk(final Runnable runnable, final Handler handler) {
        try {
            if (!initialized) {
                Logger.debug(TAG, "initialize");
                if (!TextUtils.isEmpty(AdcaffepandaAppID)) {
                    AdCaffeManager.init(AppContext.getContext(), AdcaffepandaAppID);
                    initialized = true;
                }
            }
        } catch (Throwable e) {
            // The callback is posted in finally so a failure while logging cannot keep the caller
            // from hearing that init ended; initialized stays false, so a later initAsync tries
            // again.
            try {
                Logger.info(TAG, "init exception: " + Log.getStackTraceString(e));
            } finally {
                if (runnable != null && handler != null)
                    handler.post(runnable);
            }
            return;
        }
        if (runnable != null && handler != null)
            handler.post(runnable);
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
