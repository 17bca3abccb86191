/*
 * Collects typed audience properties in memory and sends them in one asynchronous provider call
 * when apply() runs. Each put method records into a per-type map and returns this for chaining.
 * apply() packs the account id, the refresh flag and each non-empty map into a nested Bundle under
 * its own key. The maps are not cleared by apply(), so a later apply() sends everything put so far
 * again, and once clear() sets the refresh flag it stays set for later applies.
 */
package app.autopilot2;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.autopilot.SettingsStore;
import app.autopilot.util.ContentResolverUtils;
import net.vallara.autopilot.core.AutopilotProvider;

public class AudienceEditor implements SettingsStore.Editor {

    @NonNull
    public final Context context;

    @NonNull
    public final String accountId;

    /**
     * Sent with every apply(); only clear() sets it to true.
     */
    public Boolean needRefresh = false;
    public Map<String, String> stringProperties = new HashMap<>();
    public Map<String, Double> doubleProperties = new HashMap<>();
    public Map<String, Boolean> booleanProperties = new HashMap<>();
    /**
     * Filled by putInt and sent under the level key rather than a separate integer key.
     */
    public Map<String, Integer> levelProperties = new HashMap<>();

    public static AudienceEditor create(@NonNull final Context context, @NonNull final String accountId) {
        return new AudienceEditor(context, accountId);
    }

    public AudienceEditor(@NonNull final Context context, @NonNull final String accountId) {
        this.context = context;
        this.accountId = accountId;
    }

    @Override
    public SettingsStore.Editor putDouble(@NonNull String key, double value) {
        // A repeated key overwrites the earlier value in the same map, yet the same key may still
        // appear in several typed maps.
        doubleProperties.put(key, value);
        return this;
    }

    @Override
    public SettingsStore.Editor putInt(@NonNull String key, int value) {
        levelProperties.put(key, value);
        return this;
    }

    @Override
    public SettingsStore.Editor putString(@NonNull String key, @Nullable String value) {
        // A null value is kept and forwarded as a null string in the Bundle.
        stringProperties.put(key, value);
        return this;
    }

    @Override
    public SettingsStore.Editor putBoolean(@NonNull String key, boolean value) {
        booleanProperties.put(key, value);
        return this;
    }

    @Override
    public void clear() {
        // 要求重新获取config
        needRefresh = true;
        apply();
    }

    @Override
    public void apply() {
        final Bundle bundle = new Bundle();
        // An empty account id is left out of the Bundle rather than sent as an empty string.
        if (!TextUtils.isEmpty(accountId)) {
            bundle.putString("EXTRA_KEY_ACCOUNT_ID", accountId);
        }

        bundle.putBoolean("EXTRA_KEY_IS_NEED_TO_REFRESH_CONFIG", needRefresh);

        // A type with no entries adds no nested Bundle, so the receiver sees its key absent rather
        // than empty.
        if (stringProperties.size() > 0) {
            Bundle b = new Bundle();
            for (Map.Entry<String, String> item : stringProperties.entrySet()) {
                b.putString(item.getKey(), item.getValue());
            }
            bundle.putBundle("EXTRA_KEY_STRING_PROPERTIES", b);
        }

        if (doubleProperties.size() > 0) {
            Bundle b = new Bundle();
            for (Map.Entry<String, Double> item : doubleProperties.entrySet()) {
                b.putDouble(item.getKey(), item.getValue());
            }
            bundle.putBundle("EXTRA_KEY_DOUBLE_PROPERTIES", b);
        }

        if (booleanProperties.size() > 0) {
            Bundle b = new Bundle();
            for (Map.Entry<String, Boolean> item : booleanProperties.entrySet()) {
                b.putBoolean(item.getKey(), item.getValue());
            }
            bundle.putBundle("EXTRA_KEY_BOOLEAN_PROPERTIES", b);
        }

        if (levelProperties.size() > 0) {
            Bundle b = new Bundle();
            for (Map.Entry<String, Integer> item : levelProperties.entrySet()) {
                b.putInt(item.getKey(), item.getValue());
            }
            bundle.putBundle("EXTRA_KEY_LEVEL_PROPERTIES", b);
        }

        ContentResolverUtils.callProviderAsync(context, AutopilotProvider.getContentUri(context), "CALL_EDIT_CUSTOM_AUDIENCE", null, bundle);
    }
}
