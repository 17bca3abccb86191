package app.events.config;

/**
 * Callback type an EventRules may carry; it declares no callbacks.
 */
public interface RulesCallback {
}
