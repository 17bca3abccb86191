/*
 * The concrete LocalNorsaTecModel; it adds no members of its own.
 */
package app.sdk.autopilot.engine.service.components.secondary.localtopiccase;

public final class LocalNorsaTecModelImpl extends LocalNorsaTecModel {
}
