/*
 * Reads one account's user properties from a SharedPreferences file: flags, ids, status, build
 * type and the custom audience stored as one JSON string. Every new-initial-user question (paused,
 * config not fetched, fetch flags) comes down to a single boolean per config kind, true until an
 * editor writes false under newInitialUserKey. Nothing here writes to prefs.
 */
package app.userproperty;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import app.autopilot2.JsonUtils;
import app.userproperty.audience.AudienceProperty;

import com.google.gson.JsonObject;

/**
 * Read view of one account's user properties. A user stays a "new initial user" for a config
 * kind (objects or not) until the first config of that kind arrives; until then its events are
 * held back and startup fetches are requested.
 */
public class UserProperties {
    public static final String KEY_CUSTOM_AUDIENCE = "custom_audience";
    public static final String KEY_ACCOUNT_ID = "account_id";
    public static final String KEY_AP_UID = "ap_uid";
    public static final String KEY_NEW_INITIAL_USER = "new_initial_user";
    public static final String KEY_STATUS = "status";
    public static final String KEY_BUILD_TYPE = "build_type";
    public static final String KEY_FIRST_LAUNCH = "first_launch";

    @NonNull
    public final SharedPreferences prefs;

    public UserProperties(@NonNull SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * The two kinds use separate keys, e.g. true gives new_initial_user_objects and false gives
     * new_initial_user.
     */
    public static String newInitialUserKey(boolean isObjects) {
        return isObjects ? KEY_NEW_INITIAL_USER + "_objects" : KEY_NEW_INITIAL_USER;
    }

    public boolean isNewInitialUser(boolean isObjects) {
        // A missing key reads as true, so a fresh file counts as new for both kinds.
        return prefs.getBoolean(newInitialUserKey(isObjects), true);
    }

    public boolean getNewInitialUser(boolean isObjects) {
        return isNewInitialUser(isObjects);
    }

    /**
     * Called when a config of the given kind arrives; true while the user was still new for it.
     */
    public boolean updateInitialUser(boolean isObjects) {
        // Only reads the flag; clearing it is done through UserPropertyEditor.setNewInitialUser.
        return isNewInitialUser(isObjects);
    }

    /**
     * Held-back events of a new initial user are not moved on.
     */
    public boolean isPaused(boolean isObjects) {
        return isNewInitialUser(isObjects);
    }

    public boolean isConfigNotFetched(boolean isObjects) {
        return isNewInitialUser(isObjects);
    }

    /**
     * Whether the framework fetch should be requested.
     */
    public boolean getFlag(boolean isObjects) {
        return isConfigNotFetched(isObjects);
    }

    /**
     * Whether a fetch should be requested at startup.
     */
    public boolean getBoolean(boolean isObjects) {
        return isConfigNotFetched(isObjects);
    }

    /**
     * 1 while remote config fetches are allowed.
     */
    public int getStatus() {
        // A missing key reads as 1, so fetches are allowed until something stores another status.
        return prefs.getInt(KEY_STATUS, 1);
    }

    /**
     * Build type 2 keeps no events.
     */
    public int getBuildType() {
        return prefs.getInt(KEY_BUILD_TYPE, 0);
    }

    public boolean isFirstLaunch() {
        // A missing key reads as false, unlike the new-initial-user flags.
        return prefs.getBoolean(KEY_FIRST_LAUNCH, false);
    }

    @NonNull
    public String getAccountId() {
        // Gives the empty string, never null, when no id is stored.
        return prefs.getString(KEY_ACCOUNT_ID, "");
    }

    @NonNull
    public String getDeviceId() {
        // Reads the same stored value as getAccountId.
        return getAccountId();
    }

    @NonNull
    public AudienceProperty getAudienceProperty() {
        return new AudienceProperty(getCustomAudience());
    }

    @NonNull
    public JsonObject getCustomAudience() {
        // Parsed anew from the stored string on every call; a null from JsonUtils.parseObject
        // becomes an empty object, so callers never get null.
        JsonObject object = JsonUtils.parseObject(prefs.getString(KEY_CUSTOM_AUDIENCE, "{}"));
        return object == null ? new JsonObject() : object;
    }

    /**
     * All properties as one JSON object: the custom audience properties by name, then the ids.
     */
    @Override
    public String toString() {
        // The ids go on top of the audience object, so an audience property named account_id,
        // ap_uid or new_initial_user is replaced in the output; only the non-objects flag is
        // included.
        JsonObject object = getCustomAudience();
        object.addProperty(KEY_ACCOUNT_ID, getAccountId());
        object.addProperty(KEY_AP_UID, prefs.getString(KEY_AP_UID, ""));
        object.addProperty(KEY_NEW_INITIAL_USER, isNewInitialUser(false));
        return object.toString();
    }
}
