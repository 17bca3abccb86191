/*
 * Builds the AutopilotEventData record shared by every kind of event. buildEvent fills the common
 * fields from the session, the config store and the user properties, then lets the subclass's
 * fillBuilder add topic data and decide whether the event is kept. A null result means the
 * subclass rejected the event, and EventRouter then stores nothing. A debug line is written only
 * for events that are kept.
 */
package app.event.route;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.account.service.Scope;
import app.autopilot.util.Logger;
import app.config.ConfigStore;
import app.event.store2.data.AutopilotEventData;
import h.a.f.r.s.k.b.session.SessionService;
import app.userproperty.UserProperties;
import app.userproperty.UserPropertyStore;

import net.vallara.autopilot.core.serviceManager.service.isolated.eventLog.AutopilotEvent;

public abstract class BaseEventLogger {
    @NonNull
    protected final Context context;
    @NonNull
    private final Scope account;
    @NonNull
    protected final UserPropertyStore settings;
    @NonNull
    private final SessionService appState;
    @NonNull
    protected final ConfigStore prefs;

    public BaseEventLogger(@NonNull Context context, @NonNull Scope account, @NonNull UserPropertyStore settings,
                           @NonNull SessionService appState, @NonNull ConfigStore prefs) {
        this.account = account;
        this.context = context;
        this.settings = settings;
        this.appState = appState;
        this.prefs = prefs;
    }

    /**
     * The order is fixed: common fields come first and fillBuilder second, so subclasses add to a
     * builder that is already populated; when fillBuilder returns false the builder is discarded
     * and nothing is logged.
     */
    @Nullable
    public AutopilotEventData buildEvent(AutopilotEvent event) {
        UserProperties userProperties = settings.getUserProperties();

        String eventName = event.getEventName();
        // The needToFix flag comes from isNewInitialUser, which is told whether the event belongs
        // to an objects topic.
        boolean isNewInitialUser = userProperties.isNewInitialUser(event.isObjects());

        AutopilotEventData.Builder eventBuilder = AutopilotEventData.newBuilder(context,
                eventName, event.getEventType());
        eventBuilder.setSessionId(appState.getSessionId());
        eventBuilder.setAdNetwork(prefs.getEventsSampleStatus());
        eventBuilder.setEventTime(prefs.getServerTimeDelta());
        eventBuilder.setAccountId(userProperties.getAccountId());
        eventBuilder.setValue(event.getEventValue());
        eventBuilder.setNeedToFix(isNewInitialUser);
        eventBuilder.setAdNetwork(event.getAdNetwork());
        eventBuilder.setActionOccasionType(event.getOccasionType());

        if (fillBuilder(event, eventBuilder)) {
            logDebug(event);
            return eventBuilder.build();
        } else {
            return null;
        }
    }

    /**
     * Subclasses add their topic references here and return false to drop the event entirely.
     */
    protected abstract boolean fillBuilder(AutopilotEvent event, AutopilotEventData.Builder builder);


    /**
     * Text is built only when Logger is enabled. The accountId is left out for the EMPTY scope,
     * and objectID appears only with a non-empty topicID, e.g. topicID = 't1', objectID = 'o1',
     * eventName = 'click', value = '3.0'.
     */
    private void logDebug(AutopilotEvent event) {
        if (Logger.isEnabled()) {
            final String LOG_TAG = "Autopilot-Event";
            StringBuilder sb = new StringBuilder();
            if (!account.equals(Scope.EMPTY)) {
                sb.append("accountId = '");
                sb.append(account.getName());
                sb.append("', ");
            }
            if (!TextUtils.isEmpty(event.getTopicId())) {
                sb.append("topicID = '");
                sb.append(event.getTopicId());
                sb.append("', ");
                if (!TextUtils.isEmpty(event.getObjectId())) {
                    sb.append("objectID = '");
                    sb.append(event.getObjectId());
                    sb.append("', ");
                }
            }
            sb.append("eventName = '");
            sb.append(event.getEventName());
            sb.append("'");
            if (event.getEventValue() != null) {
                sb.append(", value = '");
                sb.append(event.getEventValue());
                sb.append("'");
            }
            if (event.getParams() != null && event.getParams().size() > 0) {
                sb.append(", parameters = '");
                sb.append(event.getParams().toString());
                sb.append("'");
            }

            Logger.debug(LOG_TAG, sb.toString());
        }
    }
}
