/*
 * Initialises the TTAdsSdk mediation SDK once, with app id and name from the toutiaomdsplash
 * remote-config section and AdConfigReader fallbacks used while the id is empty. initAsync either
 * calls back at once when the shared flag is set or queues initSdk on callbackHandler's thread
 * with a handler on the calling thread for the reply. initSdk posts the callback there whether the
 * SDK started, no id was found, or an exception was caught. Its logging, including the stack trace
 * of a failure, goes through Logger.debug.
 */
package ad.sdk.init;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTAdsSdk;

import app.stats.etl.AppContext;
import app.stats.etl.ConfigParser;
import app.stats.etl.Logger;
import app.ad.sdk.config.adapter.AdConfigReader;
import app.ad.sdk.remote.RemoteConfig;

public class ToutiaomdInit {

    private static final String TAG = "ToutiaomdAdCommon";

    public static volatile boolean initialized = false;


    public ToutiaomdInit() {
    }

    /**
     * An already-initialised call runs the callback inline on the caller's thread; any other call
     * returns before initSdk has run, and the callback arrives later through the posted message.
     */
    public static synchronized void initAsync(final Application application, final Runnable callback, final Handler callbackHandler) {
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

                // appName is read alongside the id, but only the id decides whether to keep
                // falling back and whether to start the SDK.
                String appID = ConfigParser.getString(RemoteConfig.getConfig(), "", new String[]{"toutiaomdsplash", "appid"});
                String appName = ConfigParser.getString(RemoteConfig.getConfig(), "", new String[]{"toutiaomdsplash", "appname"});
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
                if (TextUtils.isEmpty(appID)) {
                    appID = AdConfigReader.read("", new String[]{});
                    appName = AdConfigReader.read("", new String[]{});
                }
                Logger.debug(TAG, "appID   " + appID + "  appName  " + appName);
                if (!TextUtils.isEmpty(appID)) {
                    // Ad-network test mode and debug logs both follow Logger.isDebug();
                    // isPanglePaid(false) and the Pangle playback, notification, lock-screen and
                    // download options are fixed here, and needPangleClearTaskReset is enabled
                    // without arguments.
                    TTAdsSdk.initialize(AppContext.getContext(), new TTAdConfig.Builder()
                            .appId(appID)
                            .appName(appName)
                            .openAdnTest(Logger.isDebug())
                            .isPanglePaid(false)
                            .openDebugLog(Logger.isDebug())
                            .usePangleTextureView(true) //使用TextureView控件播放视频
                            .setPangleTitleBarTheme(1)
                            .allowPangleShowNotify(true)
                            .allowPangleShowPageWhenScreenLock(true)
                            .setPangleDirectDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                            .needPangleClearTaskReset()
                            .build());
                    // Reached only when initialize returns normally; a throw goes to the catch,
                    // which still posts the callback but leaves the flag false for a retry.
                    initialized = true;
                }
            }
        } catch (Throwable e) {
            try {
                // Failures are logged at debug level here, while the other initialisers in this
                // package log them with Logger.info.
                Logger.debug(TAG, "init exception:  " + Log.getStackTraceString(e));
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
