/*
 * Keeps the throttle intervals of the latest EventRules in a private SharedPreferences file, and
 * each getter reads one key back with a fallback of 0, false or DEFAULT_SESSION_END_DELAY.
 * isReady() must run before onConfigReady() or any getter, because prefs stays null until it does.
 * onConfigReady() writes only the fields the config carries, in one editor, so a partial config
 * updates just those keys.
 */
package app.sdk.autopilot.core.service.module.impl.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;

import app.autopilot.upgrade.ConfigCallback;
import app.events.config.EventRules;
import app.events.config.ThrottleConfig;

/**
 * Keeps the timing settings of the latest SDK config in the preferences file
 * PREFS_AUTOPILOT_REMOTE_CONFIG, so they survive restarts. A value the config leaves out keeps
 * its previous one, or the default.
 */
public class RemoteConfigStore extends RemoteConfigBase implements ConfigCallback {
    /**
     * Returned by getSessionEndDelay() while "session_end_delay" has never been written; every
     * other interval falls back to 0 instead.
     */
    public static final long DEFAULT_SESSION_END_DELAY = 10;

    public SharedPreferences prefs;

    @Override
    public boolean isReady() {
        // Opens the preferences that the getters and onConfigReady() use; this always returns
        // true.
        prefs = context.getSharedPreferences("PREFS_AUTOPILOT_REMOTE_CONFIG", Context.MODE_PRIVATE);
        return true;
    }

    @Override
    public void onConfigReady(EventRules config) {
        ThrottleConfig throttle = config.getThrottle();
        // A config without a throttle section leaves every stored value as it was.
        if (throttle == null) {
            return;
        }
        // One editor collects all the writes, so the whole update is applied together by the
        // single apply() below.
        SharedPreferences.Editor editor = prefs.edit();
        put(editor, "cus_audience", throttle.customAudienceInterval);
        put(editor, "connectivity", throttle.connectivityStatusInterval);
        put(editor, "timer", throttle.timerGetInterval);
        put(editor, "session_end_delay", throttle.sessionEndDelay);
        put(editor, "rtot_popup", throttle.rtotPopupInterval);
        put(editor, "one_time", throttle.oneTimeInterval);
        put(editor, "objects", throttle.objectsInterval);
        if (throttle.supportLanguages != null) {
            editor.putBoolean("is_support_languages", throttle.supportLanguages);
        }
        // apply() updates the in-memory preferences at once and writes the file in the background,
        // so the getters see the new values straight away.
        editor.apply();
    }

    /**
     * A null field is skipped, so the key keeps its earlier value; a set Integer is widened and
     * stored as a long.
     */
    private static void put(SharedPreferences.Editor editor, String key, Integer value) {
        if (value != null) {
            editor.putLong(key, value);
        }
    }

    @Override
    public long getCustomAudienceInterval() {
        return prefs.getLong("cus_audience", 0);
    }

    @Override
    public long getConnectivityStatusInterval() {
        return prefs.getLong("connectivity", 0);
    }

    @Override
    public int getTimerGetInterval() {
        // Stored as a long but always written from an Integer, so the narrowing cast gives back
        // the same value.
        return (int) prefs.getLong("timer", 0);
    }

    @Override
    public long getSessionEndDelay() {
        return prefs.getLong("session_end_delay", DEFAULT_SESSION_END_DELAY);
    }

    @Override
    public long getRtotPopupIntervalSeconds() {
        return prefs.getLong("rtot_popup", 0);
    }

    @Override
    public long getOneTimeIntervalSeconds() {
        return prefs.getLong("one_time", 0);
    }

    @Override
    public long getObjectsIntervalSeconds() {
        return prefs.getLong("objects", 0);
    }

    @Override
    public boolean isSupportLanguages() {
        return prefs.getBoolean("is_support_languages", false);
    }
}
