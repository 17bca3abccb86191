/*
 * Callback that SessionServiceImpl calls on every onForeground, with no arguments.
 */
package h.a.f.r.s.k.b.session;

public interface SessionForegroundListener {
    public void onSessionForeground();
}
