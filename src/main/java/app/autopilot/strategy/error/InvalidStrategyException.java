/*
 * Checked exception whose message describes a sliding strategy expression that failed to parse.
 */
package app.autopilot.strategy.error;

/**
 * Thrown for a sliding strategy expression that cannot be parsed.
 */
public class InvalidStrategyException extends Exception {
    public InvalidStrategyException(String message) {
        super(message);
    }
}
