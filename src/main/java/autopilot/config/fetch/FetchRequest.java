/*
 * Holds one fetch's trigger code and config kind, plus the topic ids its body asked for.
 */
package autopilot.config.fetch;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes one config fetch: which trigger asked for it, which config it fetches (isPrimary() is
 * the flag the stores read as "objects config") and which topics it asks for.
 */
public class FetchRequest {
    public final int eventCode;
    public final boolean primary;
    /**
     * Filled by buildRequest as topics are added to the body; empty until then.
     */
    public final List<String> topicIds = new ArrayList<>();

    public FetchRequest(int eventCode, boolean primary) {
        this.eventCode = eventCode;
        this.primary = primary;
    }

    public boolean isPrimary() {
        return primary;
    }
}
