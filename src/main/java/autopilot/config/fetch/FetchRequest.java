package autopilot.config.fetch;

/**
 * Describes one config fetch: which trigger asked for it and which config it fetches (the
 * primary config, or the objects config).
 */
public class FetchRequest {
    public final int eventCode;
    public final boolean primary;

    public FetchRequest(int eventCode, boolean primary) {
        this.eventCode = eventCode;
        this.primary = primary;
    }

    public boolean isPrimary() {
        return primary;
    }
}
