/*
 * Callback for background events; SessionServiceImpl passes onBackground's timestamp through
 * unchanged.
 */
package h.a.f.r.s.k.b.session;

public interface SessionBackgroundListener {
    void onSessionBackground(long interval);
}
