/*
 * Holds one app event's metadata: its name, its related topic names and whether it belongs to
 * another app. The constructor keeps the given list reference as is, and the getters return the
 * same fields.
 */
package app.appevent.meta;

import android.support.annotation.NonNull;

import java.util.List;

public final class AppEventMeta {
    public final String name;
    public final List<String> relatedTopics;
    public final boolean isOtherAppEvent;

    public AppEventMeta(final String name, final @NonNull List<String> relatedTopics,
                 final boolean isOtherAppEvent) {
        this.name = name;
        this.relatedTopics = relatedTopics;
        this.isOtherAppEvent = isOtherAppEvent;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public List<String> getRelatedTopics() {
        return relatedTopics;
    }

    public boolean isOtherAppEvent() {
        return isOtherAppEvent;
    }
}
