/*
 * Marker interface that extends CallMarker and adds no members of its own.
 */
package e.n.a.p.g.b.adapter;

import app.net.call.CallMarker;

public interface CallAdapter extends CallMarker {
}
