/*
 * A shared concurrent map with no methods; callers add and remove entries directly, from any
 * thread.
 */
package lib.game.core.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Ids of the downloads in progress, by the tag each was started under.
 */
public final class TimestampCache {
    public static final Map<String, Long> timestamps = new ConcurrentHashMap<>();

    private TimestampCache() {
    }
}
