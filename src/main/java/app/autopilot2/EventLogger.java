/*
 * Sends app events to the provider: each log method builds an event from a name and an optional
 * value and hands it to sendEvent, which wraps it in a Bundle together with the account id.
 */
package app.autopilot2;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import net.vallara.autopilot.core.AutopilotProvider;
import net.vallara.autopilot.core.serviceManager.service.isolated.eventLog.AutopilotEvent;

import app.autopilot.Tracker;
import app.autopilot.util.ContentResolverUtils;

public final class EventLogger implements Tracker {
    @Nullable
    public final String accountId;

    @NonNull
    public final Context context;

    public EventLogger(@NonNull final Context context, @Nullable final String accountId) {
        this.context = context;
        this.accountId = accountId;
    }

    @Override
    public void flush() {
        // Flushing is done by recording an "active" event with no value.
        logValue("active", null);
    }

    @Override
    public void logEvent(@NonNull String event) {
        logValue(event, null);
    }

    @Override
    public void logValue(@NonNull final String event, @Nullable final Double value) {
        AutopilotEvent.AppEventBuilder builder = AutopilotEvent.newAppEventBuilder(event);
        builder.setEventValue(value);
        sendEvent(builder.build());
    }

    public final void sendEvent(@NonNull final AutopilotEvent event) {
        final Bundle extra = new Bundle();
        extra.putParcelable("EXTRA_KEY_EVENT", event);

        // A null or empty account id is omitted from the extras instead of being sent empty.
        if (!TextUtils.isEmpty(accountId)) {
            extra.putString("EXTRA_KEY_ACCOUNT_ID", accountId);
        }

        ContentResolverUtils.callProviderAsync(context, AutopilotProvider.getContentUri(context), "CALL_LOG_EVENT", null, extra);
    }
}
