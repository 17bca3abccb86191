/*
 * Module contract for session tracking: listener registration for start, end, foreground and
 * background events, plus the calls that drive them. startSession and endSession move the session
 * between active and inactive. In SessionServiceImpl, onForeground and onBackground only relay to
 * listeners. getSessionId and getSessionDuration expose the current or last session's state.
 */
package h.a.f.r.s.k.b.session;

import app.account.service.Module;

public abstract class SessionService extends Module {
    public abstract void addSessionBackgroundListener(final SessionBackgroundListener sessionBackgroundListener);

    public abstract void addSessionEndListener(final SessionEndListener sessionEndListener);

    public abstract void addSessionForegroundListener(final SessionForegroundListener sessionForegroundListener);

    public abstract void addSessionStartListener(final SessionStartListener sessionStartListener);

    public abstract void removeSessionBackgroundListener(final SessionBackgroundListener sessionBackgroundListener);

    public abstract void removeSessionEndListener(final SessionEndListener sessionEndListener);

    public abstract void removeSessionForegroundListener(final SessionForegroundListener sessionForegroundListener);

    public abstract void removeSessionStartListener(final SessionStartListener sessionStartListener);

    public abstract void endSession(final long durationMillis);

    public abstract void onBackground(final long timestamp);

    public abstract double getSessionDuration();

    public abstract String getSessionId();

    public abstract boolean isSessionActive();

    public abstract void onForeground();

    public abstract void startSession();
}
