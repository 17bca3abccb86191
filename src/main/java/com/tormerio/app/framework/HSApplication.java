/*
 * Holds the process-wide application reference and three pieces of static state: the launch
 * counter, the installation id and the customer user id. Launch data is computed lazily on the
 * first getter call. The customer user id arrives asynchronously from DeviceIdentifier, so both
 * listeners added before it and listeners added after it are served. The static methods use
 * application, so attachBaseContext must have run first.
 */
package com.tormerio.app.framework;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;

import ads.adapter.ActivityTracker;
import app.ad.sdk.remote.RemoteConfig;
import app.autopilot.util.AppVersions;
import app.stats.etl.AppContext;
import app.eventbus.EventLogger;
import deviceinfo.DeviceIdentifier;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The framework's base Application. Its onCreate (run once per process, however often a subclass
 * calls it) loads the config asset that getConfigFileName names and posts
 * hs.commons.config.CONFIG_LOAD_FINISHED, posts hs.app.session.SESSION_START when the app's first
 * activity starts, and asks for the device identity, which becomes the customer user id.
 */
public class HSApplication extends Application {
    public static final String EVENT_SESSION_START = "hs.app.session.SESSION_START";
    public static final String EVENT_CONFIG_LOAD_FINISHED = "hs.commons.config.CONFIG_LOAD_FINISHED";
    /**
     * One prefs file holds both the installation id and the customer user id.
     */
    private static final String PREFS_AUTO_PILOT = "PREFS_AUTO_PILOT";
    private static final String KEY_INSTALLATION_ID = "app.installation.uuid";
    private static final String KEY_CUSTOMER_USER_ID = "Prefs_key.Customer.UserId";

    /**
     * The running application.
     */
    public static Application application;

    /**
     * Both fields are set together, once per process, by recordLaunch; they are null until the
     * first getter call.
     */
    private static LaunchInfo currentLaunchInfo;
    private static LaunchInfo lastLaunchInfo;
    /**
     * Its own monitor guards both this list and customerUserId.
     */
    private static final List<OnGetCustomerUserIdListener> customerUserIdListeners = new ArrayList<>();
    /**
     * Null until the device identity arrives.
     */
    private static String customerUserId;

    /**
     * An instance flag, so the early return in onCreate guards repeat calls on this object only.
     */
    private boolean created;
    /**
     * Count of started activities not yet stopped; only the lifecycle callbacks change it.
     */
    private int startedActivities;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here as well as in onCreate, so getContext works for code that runs between the two.
        application = this;
        // config reads that come before onCreate (push, in NormeTecApplication) load it from here
        AppContext.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A second call returns right after super.onCreate and repeats none of the setup, so the
        // lifecycle callbacks are never registered twice.
        if (created) {
            return;
        }
        created = true;
        application = this;
        RemoteConfig.init(this, getConfigFileName());
        EventLogger.logEvent(EVENT_CONFIG_LOAD_FINISHED);
        registerActivityLifecycleCallbacks(new SessionCallbacks());
        // The identity type is dropped; only the id reaches onCustomerUserId.
        DeviceIdentifier.requestIdentity((id, type) -> onCustomerUserId(id));
    }

    /**
     * The config asset that RemoteConfig loads.
     */
    public String getConfigFileName() {
        return "config.json";
    }

    public static Context getContext() {
        return application;
    }

    /**
     * The name of this process (the package name in the main process).
     */
    public static String getProcessName() {
        // The ActivityManager list is tried first, matched by pid; a null service or list falls
        // through to the fallback below.
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // When the list has no entry for this pid, the platform's process name is used, or the
        // package name when that is null.
        String name = Application.getProcessName();
        return name != null ? name : application.getPackageName();
    }

    /**
     * A random id made on the first call of this install and kept (in the prefs autopilot reads).
     */
    public static synchronized String getInstallationId() {
        // Synchronized, so two first calls cannot each make and store a different id.
        SharedPreferences prefs = application.getSharedPreferences(PREFS_AUTO_PILOT, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_INSTALLATION_ID, "");
        // An empty stored value counts as absent, so a new id replaces it.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_INSTALLATION_ID, id).apply();
        }
        return id;
    }

    /**
     * This launch: its number on this install (1 for the first) and the app version it runs.
     */
    public static LaunchInfo getCurrentLaunchInfo() {
        // Either getter triggers recording; the first call in the process fixes both values.
        recordLaunch();
        return currentLaunchInfo;
    }

    /**
     * The launch before this one; the same as this one on the first launch.
     */
    public static LaunchInfo getLastLaunchInfo() {
        recordLaunch();
        return lastLaunchInfo;
    }

    /**
     * The null check under the class lock makes every call after the first return at once.
     */
    private static synchronized void recordLaunch() {
        if (currentLaunchInfo != null) {
            return;
        }
        SharedPreferences prefs = application.getSharedPreferences("framework_launch_info", Context.MODE_PRIVATE);
        int versionCode = AppVersions.getVersionCode(application);
        String versionName = AppVersions.getVersionName(application);
        // 0 means no launch was ever stored. Example: a stored launch_id of 4 with version code 12
        // makes this launch 5 and the last launch 4 at 12.
        int lastId = prefs.getInt("launch_id", 0);
        currentLaunchInfo = new LaunchInfo(lastId + 1, versionCode, versionName);
        // On the first launch both fields hold the same object. Later launches read the stored
        // version, with -1 and an empty name when those keys are missing.
        lastLaunchInfo = lastId == 0 ? currentLaunchInfo
                : new LaunchInfo(lastId, prefs.getInt("version_code", -1), prefs.getString("version_name", ""));
        // Stored on the first getter call, not at process start, so a process that never calls
        // either getter is not counted as a launch.
        prefs.edit().putInt("launch_id", currentLaunchInfo.launchId)
                .putInt("version_code", versionCode)
                .putString("version_name", versionName)
                .apply();
    }

    /**
     * Adds a listener for the customer user id (the device identity); called on the main thread
     * when the id arrives, or at once if it is already known.
     */
    public static void setOnGetCustomerUserIdListener(OnGetCustomerUserIdListener listener) {
        String id;
        // The listener is added and the current id is read under one lock. An id set at the same
        // moment therefore reaches this listener exactly once: either read here, or through the
        // list copy in onCustomerUserId.
        synchronized (customerUserIdListeners) {
            customerUserIdListeners.add(listener);
            id = customerUserId;
        }
        // Called outside the lock, on the caller's thread.
        if (id != null) {
            // Listeners stay registered, so one added after the id is known is called now and
            // again for any later id.
            listener.onGetCustomerUserId(id);
        }
    }

    private static void onCustomerUserId(String id) {
        List<OnGetCustomerUserIdListener> listeners;
        synchronized (customerUserIdListeners) {
            customerUserId = id;
            // A copy is taken under the lock and the listeners are called outside it, so a
            // listener can register another without a deadlock or a concurrent-modification error.
            listeners = new ArrayList<>(customerUserIdListeners);
        }
        // The id is written to the shared prefs each time one arrives.
        application.getSharedPreferences(PREFS_AUTO_PILOT, Context.MODE_PRIVATE).edit()
                .putString(KEY_CUSTOMER_USER_ID, id).apply();
        for (OnGetCustomerUserIdListener listener : listeners) {
            listener.onGetCustomerUserId(id);
        }
    }

    public interface OnGetCustomerUserIdListener {
        void onGetCustomerUserId(String id);
    }

    public static class LaunchInfo {
        public final int launchId;
        public final int appVersionCode;
        public final String appVersionName;

        LaunchInfo(int launchId, int appVersionCode, String appVersionName) {
            this.launchId = launchId;
            this.appVersionCode = appVersionCode;
            this.appVersionName = appVersionName;
        }
    }

    /**
     * A session starts when the first of the app's activities starts after none was started. The
     * ads' ActivityTracker learns each start and stop here.
     */
    private class SessionCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            ActivityTracker.onActivityStart(activity);
            // The post-increment compares the old count, so the event fires only on the step from
            // 0 to 1. Moving between the app's activities does not start a new session.
            if (startedActivities++ == 0) {
                EventLogger.logEvent(EVENT_SESSION_START);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            ActivityTracker.onActivityStop(activity);
            // The guard keeps the count from going below zero when a stop comes without a matching
            // start.
            if (startedActivities > 0) {
                startedActivities--;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
