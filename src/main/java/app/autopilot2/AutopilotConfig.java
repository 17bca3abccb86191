/*
 * Holds the process-wide application context for the SDK: initialize() stores the application
 * context of whatever context it is given, and getContext() throws until that has happened.
 */
package app.autopilot2;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * <h1>用于初始化Autopilot，在使用任何Autopilot SDK之前，都需要调用{@link #initialize(Context)}方法</h1>
 */
public final class AutopilotConfig {

    @SuppressLint("StaticFieldLeak")
    public volatile static Context context;

    public static Context getContext() {
        Context instance = AutopilotConfig.context;
        if (instance == null) {
            throw new RuntimeException("Please call AutopilotConfig.initialize() before use any function.");
        }
        return instance;
    }

    public static void initialize(Context context) {
        AutopilotConfig.context = context.getApplicationContext();
    }
}
