/*
 * Describes one action attached to an occasion, with its occasion type, action ID, key and numeric
 * value, and can report to the Autopilot content provider that it was performed. Only those four
 * fields go into a parcel. The account ID and Context are set afterwards through setAccountId and
 * setContext, and logPerform does nothing until a Context has been set.
 */
package net.vallara.autopilot.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.autopilot.ActionInfo;
import app.autopilot.util.ContentResolverUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class OccasionActionImpl implements Parcelable, ActionInfo {

    public static final Creator<OccasionActionImpl> CREATOR = new Creator<OccasionActionImpl>() {
        @Override
        public OccasionActionImpl createFromParcel(final Parcel source) {
            return new OccasionActionImpl(source);
        }

        @Override
        public OccasionActionImpl[] newArray(final int size) {
            return new OccasionActionImpl[size];
        }
    };
    public int occasionType;
    @NonNull
    public String actionId;
    @NonNull
    public String actionKey;
    public double value;

    /**
     * Marked transient and left out of writeToParcel, so a copy rebuilt from a parcel has no
     * account ID; logPerform sends it as a separate extra instead.
     */
    @Nullable
    public transient String accountId;

    @Nullable
    public Context context;

    public OccasionActionImpl(int occasionType, @NonNull final String actionId,
                              @NonNull final String actionKey, final double value) {
        this.occasionType = occasionType;
        this.actionId = actionId;
        this.actionKey = actionKey;
        this.value = value;
    }

    /**
     * Reads fields in the order writeToParcel writes them: int type, action ID, action key, double
     * value.
     */
    public OccasionActionImpl(final Parcel source) {
        occasionType = source.readInt();
        actionId = source.readString();
        actionKey = source.readString();
        value = source.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    public String getActionId() {
        return actionId;
    }

    @Override
    @NonNull
    public String getActionKey() {
        return actionKey;
    }

    @Override
    public int getOccasionType() {
        return occasionType;
    }

    @Override
    public double getValue() {
        return value;
    }

    /**
     * Puts the action itself as a Parcelable extra under EXTRA_KEY_ACTION and, only when the
     * account ID is non-empty, the account ID under EXTRA_KEY_ACCOUNT_ID. It then passes both to
     * ContentResolverUtils.callProviderAsync with the provider URI and the method name
     * CALL_LOG_OCCASION_ACTION_PERFORMED.
     */
    public void logPerform() {
        if (context != null) {
            final Context ctx = context;
            final Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(accountId)) {
                bundle.putString("EXTRA_KEY_ACCOUNT_ID", accountId);
            }
            bundle.putParcelable("EXTRA_KEY_ACTION", this);

            ContentResolverUtils.callProviderAsync(ctx, AutopilotProvider.getContentUri(ctx),
                    "CALL_LOG_OCCASION_ACTION_PERFORMED", null, bundle);
        }
    }

    public void setAccountId(@Nullable String accountId) {
        this.accountId = accountId;
    }

    public void setContext(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public String toString() {
        Map<String, Object> map = new LinkedHashMap<>();
        // Only type 2 is labelled background; any other value prints as in_app.
        map.put("OccasionType", occasionType == 2 ? "background" : "in_app");
        map.put("ActionId", actionId);
        map.put("ActionKey", actionKey);
        map.put("Value", value);
        return map.toString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(occasionType);
        dest.writeString(actionId);
        dest.writeString(actionKey);
        dest.writeDouble(value);
    }
}
