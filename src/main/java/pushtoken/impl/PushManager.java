/*
 * Registers the device with the cloud push SDK and manages the token it returns. When registration
 * succeeds, the token is saved in GeneralStore, which raises a received event if it changed. It is
 * then sent to a token server at most once per token and app version, and the optional callback is
 * told. Failures are logged to Analytics, broadcast as an event, and passed to the callback. The
 * default GeneralStore holds the current token and the last token and version the server accepted.
 */
package pushtoken.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.tormerio.app.framework.HSApplication;

import deviceinfo.AppVersion;

import normetec.event.Analytics;
import appframework.libs.commons.connection.HttpRequest;
import appframework.libs.commons.connection.http.types.HttpMethod;
import appframework.libs.commons.notification.EventBroadcaster;
import app.eventdata.EventData;
import appframework.libs.commons.utils.GeneralStore;

import app.ad.sdk.remote.RemoteConfig;
import appframework.libs.app.session.state.AppStatus;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private EventBroadcaster eventBroadcaster = new EventBroadcaster();

    /**
     * Optional; checked for null before each use, and set it before register so the first result
     * is not missed.
     */
    private CommonCallback callback;

    private PushManager() {

    }

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * Reads the saved token, which is an empty string until a registration has succeeded.
     */
    public String getDeviceToken() {
        GeneralStore store = GeneralStore.getDefault(HSApplication.getContext());
        return store.getString("hs.app.ali.push.device_token", "");
    }

    public void register(Context context) {
        PushServiceFactory.init(context);
        final CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
        cloudPushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                String deviceToken = cloudPushService.getDeviceId();
                String message = "init cloudchannel success" + "：deviceToken：-------->  "
                        + deviceToken;
                // applyToken must run first, because syncTokenToServer reads the token back from
                // the store rather than taking it as an argument.
                applyToken(deviceToken);
                syncTokenToServer();
                if (null != callback) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                String message = "errorCode:" + errorCode + ", errorMessage:" + errorMessage;
                String logInfo = "init cloudchannel failed: " + message;
                // Failure is reported through Analytics, the event broadcaster and the callback,
                // in that order; nothing is retried here.
                notifyFailure(message);
                if (null != callback) {
                    callback.onFailed(errorCode, errorMessage);
                }
            }
        });
    }

    public void setCallback(CommonCallback callback) {
        this.callback = callback;
    }

    private void notifyFailure(String errorMsg) {
        Map<String, String> map = new HashMap<>();
        map.put("Error Msg", errorMsg);
        Analytics.logEvent("Umeng_Get_Token_Failed", new JSONObject(map));

        EventData eventData = new EventData();
        eventData.putString("ERROR_STRING", errorMsg);
        eventBroadcaster.sendEvent("hs.app.push.DEVICETOKEN_REQUEST_FAILED", eventData);
    }

    private void syncTokenToServer() {
        final String token = getDeviceToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        final GeneralStore store = GeneralStore.getDefault(HSApplication.getContext());
        final String oldToken = store.getString("hs.app.ali.push.device_token_server", "");
        final String versionName = AppVersion.getVersionName();
        String oldVersion = store.getString("hs.app.ali.push.device_token_server_version", "");
        // Skips the upload only when both the token and the version name match the last accepted
        // upload, so an app update sends the same token again.
        if (TextUtils.equals(token, oldToken) && TextUtils.equals(versionName, oldVersion)) {
            return;
        }
        // Uploads also require the remote config flag; it defaults to false, so without config
        // nothing is sent.
        if (!RemoteConfig.getBoolean(false, "libCommons", "Analytics", "SendToServer")) {
            return;
        }
        final String packageName = HSApplication.getContext().getPackageName();
        // Internal builds use the dev URL property and release builds the production one, each
        // with a built-in default.
        boolean environmentAvailable = AppStatus.isInternalBuild();
        final String url;
        if (environmentAvailable) {
            url = System.getProperty("push.token.dev.url", "https://dev-api.tokenservice.example:7443/MobileAppServlet/MobileAppServlet");
        } else {
            url = System.getProperty("push.token.url", "https://api.tokenservice.example/token");
        }

        // The network request runs on its own thread; the values captured above stay fixed even if
        // the token changes meanwhile.
        new Thread() {
            @Override
            public void run() {
                StringBuffer tokenUrl = new StringBuffer(url);
                tokenUrl.append("?Token=");
                tokenUrl.append(token);
                tokenUrl.append("&AppName=");
                tokenUrl.append(packageName);
                tokenUrl.append("&Version=");
                tokenUrl.append(versionName);
                tokenUrl.append("&TimeZone=");
                TimeZone tz = TimeZone.getDefault();
                // Raw offset in seconds, without daylight saving; for example UTC+8 gives 28800.
                tokenUrl.append(String.valueOf(tz.getRawOffset() / 1000));
                tokenUrl.append("&Locale=");
                Locale locale = Locale.getDefault();
                // Language and country joined by an underscore, for example en_US.
                tokenUrl.append(locale.getLanguage() + "_" + locale.getCountry());
                tokenUrl.append("&Platform=Android");
                tokenUrl.append("&OSVersion=");
                tokenUrl.append(AppVersion.getOsVersion());
                // Old_Token is sent only when a previous accepted token exists and differs from
                // the new one, ignoring case.
                if (!TextUtils.isEmpty(oldToken) && !oldToken.equalsIgnoreCase(token)) {
                    tokenUrl.append("&Old_Token=");
                    tokenUrl.append(oldToken);
                }
                String str = "send to server end, url is " + tokenUrl.toString();
                HttpRequest request = new HttpRequest(tokenUrl.toString(), HttpMethod.GET);
                request.connect();
                // The token and version are stored only on success, so a failed upload is tried
                // again after the next successful registration.
                if (request.isSucceeded()) {
                    store.putString("hs.app.ali.push.device_token_server", token);
                    store.putString("hs.app.ali.push.device_token_server_version", versionName);
                } else {
                    str = "update to server failed, error =" + request.getError();
                }
            }
        }.start();
    }

    private void notifyTokenReceived(String newToken) {
        EventData eventData = new EventData();
        eventData.putString("TOKEN_STRING", newToken);
        eventBroadcaster.sendEvent("hs.app.push.DEVICETOKEN_RECEIVED", eventData);
    }

    /**
     * Saves the token and fires the received event only when it differs from the stored value, so
     * repeat registrations stay quiet.
     */
    private void applyToken(String newToken) {
        if (!TextUtils.equals(newToken, getDeviceToken())) {
            saveToken(newToken);
            notifyTokenReceived(newToken);
        }
    }

    private void saveToken(String token) {
        GeneralStore store = GeneralStore.getDefault(HSApplication.getContext());
        store.putString("hs.app.ali.push.device_token", token);
    }
}
