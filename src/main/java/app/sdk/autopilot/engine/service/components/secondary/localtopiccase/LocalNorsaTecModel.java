package app.sdk.autopilot.engine.service.components.secondary.localtopiccase;

import app.account.service.CachedComponent;

/**
 * The local topic cases of a scope, registered with the other cached components.
 */
public abstract class LocalNorsaTecModel extends CachedComponent {
}
