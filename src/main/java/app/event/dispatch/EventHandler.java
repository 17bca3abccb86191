/*
 * Declares what an event module offers: user properties, event logging, an opt-out switch and an
 * activity signal, all implemented by subclasses such as EventDispatcher.
 */
package app.event.dispatch;

import android.support.annotation.NonNull;

import app.account.service.Module;

import java.util.Map;

import net.vallara.autopilot.core.serviceManager.service.isolated.eventLog.AutopilotEvent;

public abstract class EventHandler extends Module {

    public abstract void setUserProperties(@NonNull Map<String, String> values);

    // log event
    public abstract void logEvent(@NonNull final AutopilotEvent event);

    public abstract void setOptOut(boolean value);

    public abstract void onActive();
}
