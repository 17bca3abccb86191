/*
 * Module contract for the SDK's key-value preferences. It offers typed getters with defaults,
 * named accessors for install time, config version, launch SDK versions, server time offset and
 * login accounts, and a sequence counter. Writes go through PrefsStoreEditor, whose setters return
 * the editor for chaining and take effect on apply().
 */
package h.a.f.r.s.k.b.storage;

import android.support.annotation.NonNull;

import app.account.service.Module;

import java.util.Set;

public abstract class PrefsStore extends Module {
    public abstract int getInt(String s, int defValue);

    public abstract String getString(String s, String defValue);

    public abstract boolean getBoolean(String s, boolean defValue);

    public abstract long getLastCleanDate(long defaultValue);

    public abstract PrefsStoreEditor edit();

    public abstract String getFirstLaunchSdkVersion();

    public abstract String getLastLaunchSdkVersion();

    public abstract long getInstallDayTime();

    public abstract int getConfigVersion();

    public abstract @NonNull Set<String> getLoginAccounts();

    /**
     * Returns the current counter and advances the stored value. In SharedPrefsStore the first
     * call returns 0.
     */
    public abstract int nextCaseSequenceId();

    public abstract long getServerTimeDelta();

    public abstract long getServerTimeOffset();

    public abstract boolean hasFrameworkGet();

    public abstract boolean isFreshInstall();

    public abstract boolean isInstalledToday();

    public interface PrefsStoreEditor {
        PrefsStoreEditor remove(String key);
        /**
         * In SharedPrefsStoreEditor the defValue argument of the put methods is the value written,
         * not a fallback.
         */
        PrefsStoreEditor putString(String s, String defValue);
        PrefsStoreEditor putInt(String s, int defValue);
        PrefsStoreEditor putBoolean(String s, boolean defValue);
        PrefsStoreEditor setLastLaunchSdkVersion(String currentVersion);
        PrefsStoreEditor setFirstLaunchSdkVersion(String sdkVersion);

        PrefsStoreEditor setFrameworkGet();
        PrefsStoreEditor setConfigVersion(int configVersion);
        PrefsStoreEditor setServerTimeOffset(long timeAtResponseHeader);
        PrefsStoreEditor setLoginAccounts(Set<String> checkedAccounts);

        PrefsStoreEditor setLastCleanDate(long v);
        void apply();
    }
}
