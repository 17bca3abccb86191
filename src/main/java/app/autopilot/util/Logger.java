/*
 * Writes to the Android log behind one volatile switch. Every level method goes through printLog,
 * which drops output while the switch is off.
 */
package app.autopilot.util;

import android.util.Log;

/**
 * log工具类
 *
 */
public class Logger {

    /**
     * Volatile, so a change made on one thread is seen by logging calls on other threads.
     */
    public static volatile boolean enabled = false;

    /**
     * 输出log
     *
     * @param level {@link Log#INFO}, {@link Log#DEBUG}, etc.
     * @param tag tag
     * @param msg 信息
     */
    public static void printLog(int level, String tag, String msg) {
        if (!enabled) {
            return;
        }

        Log.println(level, tag, msg);
    }

    public static void debug(String msg){
        printLog(Log.DEBUG, null, msg);
    }

    public static void debug(String tag, String msg){
        printLog(Log.DEBUG, tag, msg);
    }

    public static void setEnabled(boolean b) {
        enabled = b;

        // Any call, including setEnabled(false), sets AssertionUtils.debugMode to true.
        AssertionUtils.debugMode = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void error(String tag, String msg){
        printLog(Log.ERROR, tag, msg);
    }

    public static void warn(String tag, String msg){
        printLog(Log.WARN, tag, msg);
    }

}
