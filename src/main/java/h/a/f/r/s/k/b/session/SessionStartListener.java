/*
 * Callback run after a new session is active and its ID is set.
 */
package h.a.f.r.s.k.b.session;

public interface SessionStartListener {
    public void onSessionStart();
}
