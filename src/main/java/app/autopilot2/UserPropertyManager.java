/*
 * Entry point for user settings backed by the Autopilot provider: init sends the given user id
 * asynchronously, and edit hands out a fresh UserPropertyEditor bound to the stored context.
 */
package app.autopilot2;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import net.vallara.autopilot.core.AutopilotProvider;

import app.autopilot.SdkSettings;
import app.autopilot.util.ContentResolverUtils;

public final class UserPropertyManager implements SdkSettings {
    @NonNull
    public final Context context;

    public UserPropertyManager(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public SdkSettings init(@NonNull Context context, @NonNull String userId) {
        // Uses the context parameter rather than the field for this call. It sends userId without
        // the emptiness check that UserPropertyEditor.apply makes, and returns this so calls can
        // be chained.
        Bundle extras = new Bundle();
        extras.putString("EXTRA_KEY_CUSTOMER_USERID_VALUE", userId);
        ContentResolverUtils.callProviderAsync(context, AutopilotProvider.getContentUri(context), "CALL_EDIT_USER_PROPERTY", null, extras);
        return this;
    }

    @Override
    public SdkSettings.Editor edit() {
        // Each call returns a new editor, so changes pending in one editor never carry over to
        // another.
        return UserPropertyEditor.create(context);
    }
}
