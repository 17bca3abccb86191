/*
 * Base for clients that build config readers, trackers and settings stores from a context, account
 * id and topic manager supplied by subclasses.
 */
package app.autopilot2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.autopilot.ConfigProvider;
import app.autopilot.ConfigReader;
import app.autopilot.SettingsStore;
import app.autopilot.Tracker;
import app.account.service.Scope;

public abstract class AutopilotClient implements ConfigProvider {

    @Override
    @NonNull
    public ConfigReader getConfigReader(@NonNull String topic) {
        // A new reader is created on each call, and all of them share the one manager returned by
        // getManager().
        return new TopicImpl(getContext(), topic, getAccountId(), getManager());
    }

    @Nullable
    public String getAccountId() {
        // The default is the name of the empty scope; subclasses with a real account override
        // this.
        return Scope.EMPTY.getName();
    }

    @NonNull
    public Tracker getTracker() {
        return new EventLogger(getContext(), getAccountId());
    }

    @NonNull
    public abstract TopicReceiver getManager();

    @NonNull
    public abstract Context getContext();

    @NonNull
    public SettingsStore getSettingsStore() {
        return new AudienceEditorProvider(getContext(), getAccountId());
    }
}
