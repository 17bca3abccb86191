/*
 * Checked exception for a parsed sliding strategy that cannot be evaluated; it carries only a
 * message.
 */
package app.autopilot.strategy.error;

/**
 * Thrown for a well-formed sliding strategy that uses an operator or function this SDK cannot
 * evaluate.
 */
public class UnsupportedStrategyException extends Exception {
    public UnsupportedStrategyException(String message) {
        super(message);
    }
}
