/*
 * Tracks one session at a time and notifies four listener lists. startSession marks the session
 * active, sets a start time and a random UUID, then notifies start listeners. endSession records
 * the duration, marks the session inactive, notifies end listeners, then clears the ID. A repeated
 * start while active, or end while inactive, is logged and ignored. Foreground and background
 * calls leave session state alone and only fan out to their listeners.
 */
package h.a.f.r.s.k.b.session;

import app.autopilot.util.Logger;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionServiceImpl extends SessionService {
    /**
     * Copy-on-write lists let other threads register while a notification runs. A listener added
     * twice is stored and notified twice.
     */
    public CopyOnWriteArrayList<SessionStartListener> startListeners;
    public CopyOnWriteArrayList<SessionEndListener> endListeners;
    public CopyOnWriteArrayList<SessionBackgroundListener> backgroundListeners;
    public CopyOnWriteArrayList<SessionForegroundListener> foregroundListeners;
    public String sessionId;
    /**
     * volatile, so isSessionActive sees the latest start or end made on any thread.
     */
    public volatile boolean active;
    /**
     * Set by generateSession and reset to -1 by recordDuration. It is 0 before the first start, so
     * recordDuration skips an end with no start time.
     */
    public long sessionStartTime;
    /**
     * Last recorded duration in seconds, kept after the session ends; 0.0 until the first recorded
     * end.
     */
    public double sessionDuration;

    public SessionServiceImpl() {
        super();
        this.startListeners = new CopyOnWriteArrayList<SessionStartListener>();
        this.endListeners = new CopyOnWriteArrayList<SessionEndListener>();
        this.backgroundListeners = new CopyOnWriteArrayList<SessionBackgroundListener>();
        this.foregroundListeners = new CopyOnWriteArrayList<SessionForegroundListener>();
        this.active = false;
        this.sessionDuration = 0.0;
    }

    @Override
    public void addSessionBackgroundListener(final SessionBackgroundListener listener) {
        // The log calls listener.getClass(), so a null listener throws NullPointerException before
        // it is added.
        Logger.debug("SessionServiceImpl", "addSessionBackgroundListener listener = " + listener.getClass().getSimpleName());
        this.backgroundListeners.add(listener);
    }

    @Override
    public void addSessionEndListener(final SessionEndListener listener) {
        Logger.debug("SessionServiceImpl", "addSessionEndListener listener = " + listener.getClass().getSimpleName());
        this.endListeners.add(listener);
    }

    @Override
    public void addSessionForegroundListener(final SessionForegroundListener listener) {
        Logger.debug("SessionServiceImpl", "addSessionForegroundListener listener = " + listener.getClass().getSimpleName());
        this.foregroundListeners.add(listener);
    }

    @Override
    public void addSessionStartListener(final SessionStartListener listener) {
        Logger.debug("SessionServiceImpl", "addSessionStartListener listener = " + listener.getClass().getSimpleName());
        this.startListeners.add(listener);
    }

    @Override
    public void removeSessionBackgroundListener(final SessionBackgroundListener listener) {
        Logger.debug("SessionServiceImpl", "removeSessionBackgroundListener listener = " + listener.getClass().getSimpleName());
        // remove drops only the first matching entry, so a listener added twice stays registered
        // once.
        this.backgroundListeners.remove(listener);
    }

    @Override
    public void removeSessionEndListener(final SessionEndListener listener) {
        Logger.debug("SessionServiceImpl", "removeSessionEndListener listener = " + listener.getClass().getSimpleName());
        this.endListeners.remove(listener);
    }

    @Override
    public void removeSessionForegroundListener(final SessionForegroundListener listener) {
        Logger.debug("SessionServiceImpl", "removeSessionForegroundListener listener = " + listener.getClass().getSimpleName());
        this.foregroundListeners.remove(listener);
    }

    @Override
    public void removeSessionStartListener(final SessionStartListener listener) {
        Logger.debug("SessionServiceImpl", "removeSessionStartListener listener = " + listener.getClass().getSimpleName());
        this.startListeners.remove(listener);
    }

    @Override
    public void endSession(final long durationMillis) {
        this.doEndSession(durationMillis);
    }

    @Override
    public void onBackground(final long timestamp) {
        // The timestamp reaches background listeners unchanged as their interval argument, and
        // session state is untouched.
        this.notifyBackgroundListeners(timestamp);
    }

    public final void doEndSession(final long durationMillis) {
        if (!this.active) {
            Logger.warn("SessionServiceImpl", "endSession(), duplicated session END!, thread id = " + Thread.currentThread().getId());
            return;
        }
        Logger.debug("SessionServiceImpl", "endSession(), start, thread id = " + Thread.currentThread().getId());
        // The duration is saved and active is cleared before listeners run. They see
        // isSessionActive false and getSessionDuration set, and getSessionId still returns the
        // ending ID until clearSessionId runs after them.
        this.recordDuration(durationMillis);
        this.active = false;
        Logger.debug("SessionServiceImpl", "endSession(), stop, thread id = " + Thread.currentThread().getId());
        // Iterates a snapshot, so listeners that add or remove listeners inside the callback do
        // not change this round.
        for (final SessionEndListener endListener : new ArrayList<SessionEndListener>(this.endListeners)) {
            endListener.onSessionEnd(durationMillis);
        }
        this.clearSessionId();
    }

    public final void notifyBackgroundListeners(final long timestamp) {
        for (final SessionBackgroundListener backgroundListener : new ArrayList<SessionBackgroundListener>(this.backgroundListeners)) {
            backgroundListener.onSessionBackground(timestamp);
        }
    }

    public final void recordDuration(final long durationMillis) {
        // Only the first end after generateSession records a duration. Setting the start time to
        // -1 makes any later call keep the stored value.
        if (this.sessionStartTime > 0L) {
            // Stores the passed duration in seconds: 90000 gives 90.0.
            this.sessionDuration = durationMillis / 1000.0;
            this.sessionStartTime = -1L;
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public double getSessionDuration() {
        return this.sessionDuration;
    }

    @Override
    public String getSessionId() {
        return this.sessionId;
    }

    @Override
    public boolean isSessionActive() {
        return this.active;
    }

    @Override
    public void onForeground() {
        this.notifyForegroundListeners();
    }

    @Override
    public void startSession() {
        this.doStartSession();
    }

    public final void generateSession() {
        this.sessionStartTime = System.currentTimeMillis();
        // A fresh random UUID for each start. The ID is null before the first start and after each
        // end.
        this.sessionId = UUID.randomUUID().toString();
    }

    public final void clearSessionId() {
        this.sessionId = null;
    }

    public final void notifyForegroundListeners() {
        for (final SessionForegroundListener foregroundListener : new ArrayList<SessionForegroundListener>(this.foregroundListeners)) {
            foregroundListener.onSessionForeground();
        }
    }

    public final void doStartSession() {
        if (this.active) {
            Logger.warn("SessionServiceImpl", "startSession(), duplicated session START!, thread id = " + Thread.currentThread().getId());
            return;
        }
        Logger.debug("SessionServiceImpl", "startSession(), start, thread id = " + Thread.currentThread().getId());
        // active is set before the ID is generated, and listeners run after both, so
        // onSessionStart can read the new ID.
        this.active = true;
        this.generateSession();
        Logger.debug("SessionServiceImpl", "startSession(), stop, thread id = " + Thread.currentThread().getId());
        for (final SessionStartListener startListener : new ArrayList<SessionStartListener>(this.startListeners)) {
            if (startListener != null) {
                startListener.onSessionStart();
            }
        }
    }
}
