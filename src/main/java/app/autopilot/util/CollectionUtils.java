/*
 * Offers a null-tolerant emptiness check and a read-only map wrapper.
 */
package app.autopilot.util;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> container) {
        return container == null || container.size() <= 0;
    }

    /**
     * Returns a read-only view, so later changes made through the original map still show through
     * it.
     */
    public static <K, V> Map<K, V> unmodifiableMap(Map<K, V> map) {
        return Collections.unmodifiableMap(map);
    }
}
