/*
 * Initialises TTAdSdk at most once per process with an app id and app name from the toutiaosplash
 * remote-config section, falling back through AdConfigReader while the id is empty. initAsync
 * short-circuits to the callback when the shared flag is set and otherwise queues initSdk on
 * callbackHandler's thread, passing it a handler bound to the calling thread. initSdk posts the
 * callback to that handler after every attempt. The flag is set as soon as TTAdSdk.init returns
 * without throwing.
 */
package ad.sdk.init;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.stats.etl.AppContext;
import app.stats.etl.ConfigParser;
import app.stats.etl.Logger;
import app.ad.sdk.config.adapter.AdConfigReader;
import app.ad.sdk.remote.RemoteConfig;

public class ToutiaoInit {

    private static final String TAG = "ToutiaoAdCommon";

    public static volatile boolean initialized = false;


    public ToutiaoInit() {
    }

    /**
     * callbackHandler decides which thread reads the config and initialises the SDK; the callback
     * instead returns to the thread that called initAsync.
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
                String appID = ConfigParser.getString(RemoteConfig.getConfig(), "", new String[]{"toutiaosplash", "appid"});
                String appName = ConfigParser.getString(RemoteConfig.getConfig(), "", new String[]{"toutiaosplash", "appname"});
                // Each fallback overwrites appName as well, so a name found in remote config is
                // replaced once the id has to come from AdConfigReader; only the id is checked.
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
                Logger.info(TAG, "appID   " + appID + "  appName  " + appName);
                // Only the id is required; an empty appName is still passed to the builder.
                if (!TextUtils.isEmpty(appID)) {
                    // The builder turns on TextureView playback, notifications, lock-screen pages
                    // and multi-process support, and ties SDK debug output to Logger.isDebug();
                    // the numeric theme and network-type arguments are passed through as given.
                    TTAdSdk.init(AppContext.getContext(), new TTAdConfig.Builder()
                            .appId(appID)
                            .useTextureView(true) //使用TextureView控件播放视频
                            .appName(appName)
                            .titleBarTheme(-1)
                            .allowShowNotify(true)
                            .allowShowPageWhenScreenLock(true)
                            .debug(Logger.isDebug())
                            .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                            .supportMultiProcess(true)//是否支持多进程
                            .build());
                    // Reached only when init returns normally; a Throwable skips this and leaves
                    // the flag false so the next call retries.
                    initialized = true;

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
