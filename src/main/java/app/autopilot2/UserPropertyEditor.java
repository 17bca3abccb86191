/*
 * Collects user property changes and sends them to the Autopilot provider in one asynchronous call
 * when apply is called. clear and setGdprConsent store values in nullable fields and return this
 * for chaining, where null means "not set". apply first requests a reset if clear was called, then
 * sends the user id only when it is non-empty and the GDPR state only when it was set. If neither
 * is present, no provider call is made.
 */
package app.autopilot2;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import net.vallara.autopilot.core.AutopilotProvider;

import app.autopilot.SdkSettings;
import app.autopilot.util.ContentResolverUtils;

public class UserPropertyEditor implements SdkSettings.Editor {
    @NonNull
    public final Context context;
    public String userId;
    public Boolean gdprState;
    public Boolean resetRequested;

    public UserPropertyEditor(@NonNull Context context) {
        this.context = context;
    }

    public static UserPropertyEditor create(@NonNull Context context) {
        return new UserPropertyEditor(context);
    }

    @Override
    public SdkSettings.Editor clear() {
        resetRequested = true;
        return this;
    }

    @Override
    public SdkSettings.Editor setGdprConsent(boolean gdpr) {
        gdprState = gdpr;
        return this;
    }

    @Override
    public void apply() {
        Bundle extras = new Bundle();
        // The reset is requested directly, before and independently of the property call. The
        // fields are not cleared afterwards, so calling apply again repeats the same requests.
        if (resetRequested != null && resetRequested) {
            AutopilotProvider.requestReset();
        }
        // This flag prevents an empty Bundle from being sent to the provider.
        boolean commited = false;
        if (!TextUtils.isEmpty(userId)) {
            extras.putString("EXTRA_KEY_CUSTOMER_USERID_VALUE", userId);
            commited = true;
        }
        if (gdprState != null) {
            extras.putBoolean("EXTRA_KEY_GDPR_STATE_VALUE", gdprState);
            commited = true;
        }
        if (commited) {
            ContentResolverUtils.callProviderAsync(context, AutopilotProvider.getContentUri(context), "CALL_EDIT_USER_PROPERTY", null, extras);
        }
    }
}
