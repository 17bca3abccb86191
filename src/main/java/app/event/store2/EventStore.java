/*
 * Defines the contract for a cached component that stores event records, notifies registered
 * listeners and uses the objectMode flag to choose between two separate event collections.
 */
package app.event.store2;

import android.support.annotation.NonNull;

import app.account.service.CachedComponent;
import app.event.store2.data.AutopilotEventData;

import java.util.List;

public abstract class EventStore extends CachedComponent {

    public abstract boolean insert(AutopilotEventData record);

    public abstract boolean deleteAll(boolean objectMode);

    public abstract boolean deleteEvents(boolean objectMode, List<AutopilotEventData> records);

    public abstract int countEvents(boolean objectMode, List<AutopilotEventData> records);

    /**
     * Implementations must return a list even when nothing matches; records in excludes are left
     * out of the result.
     */
    @NonNull
    public abstract List<AutopilotEventData> queryEvents(boolean objectMode, boolean needToFix,
                                                         List<AutopilotEventData> excludes);

    public abstract void addListener(EventListener listener);

    public abstract void removeListener(EventListener listener);

    public interface EventListener {
        void onEvent(AutopilotEventData record);
    }
}
