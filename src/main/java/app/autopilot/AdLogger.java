package app.autopilot;

/**
 * Listener handed to an occasion action source; it declares no callbacks.
 */
public interface AdLogger {
}
