/*
 * Abstract base class that forwards start, stop, scheduleDelay and pause to a single
 * DispatcherSink module. Each call does nothing until setModule has set a module.
 */
package app.autopilot;

import app.autopilot.lifecycle.DispatcherSink;

public abstract class Dispatcher {

    private DispatcherSink module;

    protected Dispatcher() {
    }

    public void start() {
        if (null != module) {
            module.start();
        }
    }

    public void stop() {
        if (null != module) {
            module.stop();
        }
    }

    public void scheduleDelay(long millis) {
        if (null != module) {
            module.scheduleDelay(millis);
        }
    }

    public void pause() {
        if (null != module) {
            module.pause();
        }
    }

    /**
     * Replaces any earlier module; only the latest one receives calls.
     */
    protected void setModule(DispatcherSink module) {
        this.module = module;
    }

}
