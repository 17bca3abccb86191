/*
 * Settings written through a chained Editor: each put returns the Editor so calls can chain, and
 * apply ends the chain.
 */
package app.autopilot;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface SettingsStore {

    Editor edit();

    interface Editor {

        Editor putInt(@NonNull String key, int value);

        Editor  putDouble(@NonNull String key, double value);

        Editor  putString(@NonNull String key, @Nullable String value);

        Editor putBoolean(@NonNull String key, boolean value);

        /**
         * Returns void, so it cannot be chained with the puts.
         */
        void clear();

        void apply();

    }

}
