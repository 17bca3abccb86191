/*
 * Implements PrefsStore over the PREFS_AUTO_PILOT SharedPreferences file, which PrefsUtils and
 * AutopilotService also read. isReady opens the file and records the install time once. Every
 * getter and edit() use the prefs field it sets, so isReady must run first. SharedPrefsStoreEditor
 * wraps one SharedPreferences.Editor, collects writes and saves them together on apply().
 */
package h.a.f.r.s.k.b.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import app.autopilot.util.SystemUtils;

import java.util.HashSet;
import java.util.Set;

public class SharedPrefsStore extends PrefsStore {
    /**
     * Null until isReady assigns it.
     */
    public SharedPreferences prefs;

    public SharedPrefsStore() {
        super();
    }

    @Override
    public int getInt(String s, int defValue) {
        return this.prefs.getInt(s, defValue);
    }

    @Override
    public String getString(String s, String defValue) {
        return this.prefs.getString(s, defValue);
    }

    @Override
    public boolean getBoolean(String s, boolean defValue) {
        return this.prefs.getBoolean(s, defValue);
    }

    @Override
    public long getLastCleanDate(long defaultValue) {
        return prefs.getLong("prefs_key_resource_last_clean_date", defaultValue);
    }

    @Override
    public boolean isReady() {
        this.prefs = this.context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        // Written only when absent, so the first ready call fixes the install time and later
        // launches keep it. apply() writes it to disk in the background.
        if (!this.prefs.contains("prefs_key_install_day_time")) {
            long curTime = System.currentTimeMillis();
            this.prefs.edit().putLong("prefs_key_install_day_time", curTime).apply();
        }

        return true;
    }

    @Override
    public PrefsStoreEditor edit() {
        return new SharedPrefsStoreEditor(prefs);
    }

    @Override
    public String getFirstLaunchSdkVersion() {
        return this.prefs.getString("prefs_key_sdk_version_of_first_launch", "");
    }

    @Override
    public String getLastLaunchSdkVersion() {
        return this.prefs.getString("prefs_key_sdk_version_of_last_launch", "");
    }

    @Override
    public long getInstallDayTime() {
        return this.prefs.getLong("prefs_key_install_day_time", 0);
    }

    @Override
    public int getConfigVersion() {
        return this.prefs.getInt("prefs_key_auto_pilot_config_version", 0);
    }

    @Override
    @NonNull
    public Set<String> getLoginAccounts() {
        // Copied because the set returned by getStringSet must not be modified, so callers may
        // change the returned set freely. An absent key gives an empty set.
        return new HashSet<>(this.prefs.getStringSet("prefs_key_login_accounts", new HashSet<String>()));
    }

    @Override
    public int nextCaseSequenceId() {
        // Returns the value before the increment: with nothing stored, the first call returns 0
        // and stores 1, and the next returns 1.
        final int caseSequenceId = this.prefs.getInt("prefs_key_local_life_time_topic_case_sequence_id", 0);
        this.prefs.edit().putInt("prefs_key_local_life_time_topic_case_sequence_id", caseSequenceId + 1).apply();
        return caseSequenceId;
    }

    @Override
    public long getServerTimeDelta() {
        // setServerTimeOffset stores local time minus the header time. This method returns the
        // current local time minus that stored offset: offset 2000 at local time 9000 returns
        // 7000.
        return System.currentTimeMillis() - getServerTimeOffset();
    }

    @Override
    public long getServerTimeOffset() {
        return this.prefs.getLong("prefs_key_server_time_offset", 0);
    }

    @Override
    public boolean hasFrameworkGet() {
        return this.prefs.getBoolean("prefs_key_has_framework_get", false);
    }

    @Override
    public boolean isFreshInstall() {
        // A config version of 0, including an absent key, counts as a fresh install; fillAppInfo
        // reads this.
        return getConfigVersion() == 0;
    }

    @Override
    public boolean isInstalledToday() {
        // Without a recorded install time the answer is false. Otherwise SystemUtils.isSameDay
        // compares the install time with the current time.
        if (!this.prefs.contains("prefs_key_install_day_time")) {
            return false;
        }

        final long installDayTime = this.prefs.getLong("prefs_key_install_day_time", 0L);
        final long clockNow = System.currentTimeMillis();
        return SystemUtils.isSameDay(installDayTime, clockNow);
    }

    public static class SharedPrefsStoreEditor implements PrefsStoreEditor{
        public SharedPreferences prefs;
        public SharedPreferences.Editor editor;

        /**
         * The lint suppression covers creating the editor here and committing it later in apply().
         */
        @SuppressLint("CommitPrefEdits")
        public SharedPrefsStoreEditor(SharedPreferences prefs) {
            this.prefs = prefs;
            // One Editor per SharedPrefsStoreEditor. Every setter writes into it, and nothing
            // reaches the file until apply().
            editor = this.prefs.edit();
        }

        @Override
        public PrefsStoreEditor setFrameworkGet() {
            editor.putBoolean("prefs_key_has_framework_get", true);
            return this;
        }

        @Override
        public PrefsStoreEditor setConfigVersion(int configVersion) {
            editor.putInt("prefs_key_auto_pilot_config_version", configVersion);
            return this;
        }

        @Override
        public PrefsStoreEditor setServerTimeOffset(long timeAtResponseHeader) {
            // Zero or negative header times are ignored, leaving the earlier offset in place.
            // Example: header 3000 at local time 5000 stores 2000.
            if(timeAtResponseHeader <= 0){
                return this;
            }
            long serverOffset = System.currentTimeMillis() - timeAtResponseHeader;
            editor.putLong("prefs_key_server_time_offset", serverOffset);
            return this;
        }

        @Override
        public PrefsStoreEditor setLastLaunchSdkVersion(String currentVersion) {
            editor.putString("prefs_key_sdk_version_of_last_launch", currentVersion);
            return this;
        }

        @Override
        public PrefsStoreEditor setLoginAccounts(Set<String> checkedAccounts) {
            editor.putStringSet("prefs_key_login_accounts", checkedAccounts);
            return this;
        }

        @Override
        public void apply() {
            // apply() updates the in-memory values at once and writes to disk in the background,
            // returning no result.
            editor.apply();
        }

        @Override
        public PrefsStoreEditor setLastCleanDate(long v) {
            editor.putLong("prefs_key_resource_last_clean_date", v);
            return this;
        }

        @Override
        public PrefsStoreEditor setFirstLaunchSdkVersion(String sdkVersion) {
            editor.putString("prefs_key_sdk_version_of_first_launch", sdkVersion);
            return this;
        }

        @Override
        public PrefsStoreEditor putBoolean(String s, boolean defValue) {
            editor.putBoolean(s, defValue);
            return this;
        }

        @Override
        public PrefsStoreEditor putInt(String s, int defValue) {
            editor.putInt(s, defValue);
            return this;
        }

        @Override
        public PrefsStoreEditor putString(String s, String defValue) {
            editor.putString(s, defValue);
            return this;
        }

        @Override
        public PrefsStoreEditor remove(String key) {
            editor.remove(key);
            return this;
        }
    }

}
