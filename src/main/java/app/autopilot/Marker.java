/*
 * Declares no methods.
 */
package app.autopilot;

public interface Marker {

}
