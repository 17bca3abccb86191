/*
 * Declares a store of event records kept in two separate sets picked by the isTopicEvent flag,
 * with single inserts, batch updates, deletion of all or listed records, and reading a whole set
 * back.
 */
package app.event.store;

import app.account.service.CachedComponent;
import app.event.store2.data.AutopilotEventData;

import java.util.List;

public abstract class UserEventModel extends CachedComponent {


    public abstract void insertEvent(final AutopilotEventData eventData);

    public abstract void updateEvents(final List<AutopilotEventData> eventDataList);

    public abstract void deleteAllEvents(boolean isTopicEvent);

    public abstract void deleteEvents(boolean isTopicEvent, List<AutopilotEventData> eventDataList);

    public abstract List<AutopilotEventData> getEvents(boolean isTopicEvent);
}
