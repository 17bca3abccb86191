package app.autopilot;

/**
 * Marks a holder of launch source type constants.
 */
public interface SourceType {
}
