/*
 * Names the three kinds of thread a task may be run on.
 */
package app.autopilot2;

public enum ExecutorType {
    /**
     * 主线程
     */
    MAIN,
    /**
     * 串行的后台线程
     */
    SERIAL,
    /**
     * 并发的后台线程
     */
    CONCURRENT
}
