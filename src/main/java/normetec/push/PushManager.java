/*
 * Each call builds a JSON body and sends it through AccountManager. The user id comes from
 * AccountManager, with its fallback user. bindToken remembers the last user:token pair the server
 * accepted, so the same pair is not sent twice. The other calls send every time, and their answers
 * are ignored.
 */
package normetec.push;

import android.text.TextUtils;

import com.cyvovia.normetec.common.http.api.bean.PushCommonResponsesBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TimeZone;

import app.account.AccountManager;
import app.ad.sdk.remote.RemoteConfig;
import app.net.call.Callback;
import pushtoken.PushFacade;

/**
 * The game's push calls to its server: binds the device's push token to the user
 * (push/engagement/android), refreshes the user's push setting before game calls (push/setting)
 * and reports opened vendor notifications (push/open). The switch is config Application/PushEnable.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    /**
     * In memory only, so a new process binds again; set only when the server accepts.
     */
    private String boundKey;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isEnabled() {
        return RemoteConfig.getBoolean(false, "Application", "PushEnable");
    }

    /**
     * Binds the token to the known user (or the push login's fallback user); nothing is sent
     * without both, or when this pair was bound already.
     */
    public void bindToken(String token) {
        final String userId = AccountManager.getInstance().getUserIdOrFallback();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            return;
        }
        // User u1 with token t9 gives "u1:t9"; a new token or user gives a new key and a new bind.
        final String key = userId + ":" + token;
        if (key.equals(boundKey)) {
            return;
        }
        AccountManager.getInstance().registerPush(body(token, userId).toString(), new Callback<PushCommonResponsesBean>() {
            @Override
            public void onSuccess(PushCommonResponsesBean bean) {
                // Only code 0 records the pair; a rejected or failed bind leaves boundKey
                // unchanged, so the next call tries again.
                if (bean.getCode() == 0) {
                    boundKey = key;
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    /**
     * Tells the server the user is active now, so its scheduled pushes start from here.
     */
    public void refreshPush() {
        String token = PushFacade.getDeviceToken();
        String userId = AccountManager.getInstance().getUserIdOrFallback();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            return;
        }
        JSONObject body = body(token, userId);
        // Seconds since the epoch.
        put(body, "active_time", System.currentTimeMillis() / 1000);
        AccountManager.getInstance().updatePush(body.toString(), ignore());
    }

    public void reportVendorPush(String source, String title, Map<String, String> extras) {
        JSONObject body = new JSONObject();
        put(body, "source", source);
        put(body, "title", title);
        // Null extras are sent as an empty object.
        put(body, "extras", extras == null ? new JSONObject() : new JSONObject(extras));
        AccountManager.getInstance().confirmPush(body.toString(), ignore());
    }

    private static JSONObject body(String token, String userId) {
        JSONObject body = new JSONObject();
        put(body, "device_token", token);
        put(body, "user_id", userId);
        put(body, "platform", "android");
        // The zone's offset at this moment, including daylight saving, in seconds: UTC+8 gives
        // 28800.
        put(body, "time_zone", TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000);
        return body;
    }

    /**
     * A failed put is printed and skipped, so the body is still sent without that field.
     */
    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Discards both success and failure.
     */
    private static Callback<PushCommonResponsesBean> ignore() {
        return new Callback<PushCommonResponsesBean>() {
            @Override
            public void onSuccess(PushCommonResponsesBean bean) {
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        };
    }
}
