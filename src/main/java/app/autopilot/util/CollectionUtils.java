package app.autopilot.util;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> container) {
        // A null collection counts as empty.
        return container == null || container.size() <= 0;
    }
}
