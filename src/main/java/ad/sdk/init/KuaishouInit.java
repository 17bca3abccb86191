/*
 * Initialises KsAdSDK at most once, taking the app id from the kuaishousplash section of remote
 * config before falling back to AdConfigReader. initAsync runs the callback immediately when the
 * flag is set; otherwise it queues initSdk on callbackHandler's thread and hands it a handler tied
 * to the calling thread. initSdk posts the callback to that handler after every attempt, including
 * failed ones and thrown errors. The flag takes the boolean KsAdSDK.init returns rather than being
 * set on any normal return.
 */
package ad.sdk.init;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import app.stats.etl.AppContext;
import app.stats.etl.ConfigParser;
import app.stats.etl.Logger;
import app.ad.sdk.config.adapter.AdConfigReader;
import app.ad.sdk.remote.RemoteConfig;

public class KuaishouInit {

    private static final String TAG = "KuaishouAdCommon";

    public static volatile boolean initialized = false;


    public KuaishouInit() {
    }

    public static synchronized void initAsync(final Application application, final Runnable callback, final Handler callbackHandler) {
        // This path runs the callback synchronously on the caller's thread, while the
        // uninitialised path delivers it later as a posted message, so callers must cope with both
        // timings.
        if (initialized) {
            if (callback != null)
                callback.run();
            return;
        }
        final Handler handler = new Handler();
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                initSdk(callback, handler);
            }
        });
    }

    public static void initSdk(final Runnable callback, final Handler handler) {
        try {
            if (!initialized) {
                Logger.debug(TAG, "initialize");

                String appID = ConfigParser.getString(RemoteConfig.getConfig(), "", new String[]{"kuaishousplash", "appid"});
                String appName = ConfigParser.getString(RemoteConfig.getConfig(), "", new String[]{"kuaishousplash", "appname"});
                // Each fallback replaces id and name together, so both come from the same source;
                // a fallback runs only while the id is still empty.
                if (TextUtils.isEmpty(appID)) {
                    appID = AdConfigReader.read("", new String[]{});
                    appName = AdConfigReader.read("", new String[]{});
                }
                if (TextUtils.isEmpty(appID)) {
                    appID = AdConfigReader.read("", new String[]{});
                    appName = AdConfigReader.read("", new String[]{});
                }
                if (TextUtils.isEmpty(appID)) {
                    appID = AdConfigReader.read("", new String[]{});
                    appName = AdConfigReader.read("", new String[]{});
                }
                Logger.info(TAG, "appID   " + appID);
                if (!TextUtils.isEmpty(appID)) {
                    // The SDK debug switch mirrors Logger.isDebug() at the time of this call.
                    boolean sdkAlreadyInit = KsAdSDK.init(AppContext.getContext(), new SdkConfig.Builder()
                            .appId(appID)
                            .showNotification(true) // 是否推送下载中的通知栏信息
                            .debug(Logger.isDebug()) // 调试模式
                            .build());
                    // If init returns false the flag stays false, so the next initAsync queues
                    // initSdk again and KsAdSDK.init is called once more.
                    initialized = sdkAlreadyInit;
                    Logger.info(TAG, "sdkAlreadyInit   " + sdkAlreadyInit);
                }
            }
        } catch (Throwable e) {
            try {
                Logger.info(TAG, "init exception:  " + Log.getStackTraceString(e));
            } finally {
                if (callback != null && handler != null)
                    handler.post(callback);
            }
            return;
        }
        if (callback != null && handler != null)
            handler.post(callback);
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
