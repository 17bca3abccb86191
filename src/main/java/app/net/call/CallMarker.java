package app.net.call;

/**
 * Marker interface for an enqueuable network call.
 */
public interface CallMarker {
}
