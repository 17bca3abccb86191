/*
 * One no-argument callback; it carries no details of the change.
 */
package core.app.base.listener;

/**
 * Told when the ads config has changed.
 */
public interface ConfigChangeListener {
    void onChanged();
}
