/*
 * Receives the EventRules that ConfigUpgrader builds while migrating saved config.
 */
package app.autopilot.upgrade;

import app.events.config.EventRules;

public interface ConfigCallback {

    void onConfigReady(EventRules config);

}
