/*
 * Concrete client that returns the context, topic manager and account id fixed at construction, so
 * the readers, trackers and settings stores built by the base class all use that account instead
 * of the empty scope name.
 */
package app.autopilot2;

import android.content.Context;
import android.support.annotation.NonNull;

import app.autopilot.AccountProvider;

public class DefaultClient extends AutopilotClient implements AccountProvider {

    @NonNull
    public final Context context;

    @NonNull
    public final TopicReceiver manager;

    @NonNull
    public final String accountId;

    public DefaultClient(@NonNull final Context context, @NonNull final TopicReceiver manager, @NonNull final String accountId) {
        this.context = context;
        this.manager = manager;
        this.accountId = accountId;
    }

    @NonNull
    @Override
    public String getAccountId() {
        return accountId;
    }

    @NonNull
    @Override
    public TopicReceiver getManager() {
        return manager;
    }

    @Override
    @NonNull
    public Context getContext() {
        return context;
    }
}
