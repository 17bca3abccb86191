package h.a.f.r.s.k.b.session;

/**
 * Notified only on an active-to-inactive transition, with the caller's session duration in ms.
 */
public interface SessionEndListener {
    void onSessionEnd(long interval);
}
