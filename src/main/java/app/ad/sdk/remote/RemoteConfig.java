/*
 * Loads one JSON asset through FileUtils.readAsset into a static map and serves typed reads by key
 * path through ConfigParser. init(Context, String) records the application context and the file
 * name, and also sets up AppContext when it is still unset. init() reuses the stored context or
 * falls back to AppContext. getConfig loads lazily, so reads made before any init still trigger a
 * load.
 */
package app.ad.sdk.remote;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import app.stats.etl.AppContext;
import app.stats.etl.ConfigParser;
import app.stats.etl.FileUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The app's config: the JSON asset that the app names (config.json), read as nested maps. Values
 * are read by key path, e.g. getString("Application", "BaseUrl"); a missing path gives the
 * default ("" for getString).
 */
public class RemoteConfig {
    private static final String TAG = "RemoteConfig";
    public static final String DEFAULT_FILE_NAME = "config.json";

    /**
     * Holds the application context rather than the caller's, so the static field does not keep an
     * Activity alive.
     */
    private static volatile Context context;
    private static volatile String fileName = DEFAULT_FILE_NAME;
    private static volatile Map<String, ?> config;

    /**
     * Loads the named config asset through the app's context.
     */
    public static synchronized void init(Context appContext, String configFileName) {
        context = appContext.getApplicationContext();
        // A null or empty name keeps the earlier one, which is config.json unless a previous init
        // changed it.
        if (configFileName != null && configFileName.length() > 0) {
            fileName = configFileName;
        }
        // Only an Application context can seed AppContext, and an AppContext that is already set
        // is left alone.
        if (AppContext.getContext() == null && context instanceof Application) {
            AppContext.init((Application) context);
        }
        load();
    }

    /**
     * Loads (again) the config asset of the context given before, or of the app context.
     */
    public static synchronized void init() {
        if (context == null) {
            context = AppContext.getContext();
        }
        load();
    }

    private static void load() {
        // With no context, config stays null, so the next getConfig tries to load again.
        if (context == null) {
            Log.e(TAG, "no context to load " + fileName + " from");
            return;
        }
        Map<String, ?> map = FileUtils.readAsset(context, fileName);
        // A failed read is stored as an empty map, so later getConfig calls do not retry the
        // asset.
        if (map == null) {
            Log.e(TAG, "config " + fileName + " not read or not a JSON object");
            map = Collections.emptyMap();
        }
        config = map;
    }

    /**
     * The whole config, loaded on first use when init has not run yet.
     */
    public static Map<String, ?> getConfig() {
        // Double-checked: once config is set, the volatile read skips the lock. init() is
        // synchronized on the same class lock, so calling it here re-enters that lock without
        // blocking.
        if (config == null) {
            synchronized (RemoteConfig.class) {
                if (config == null) {
                    init();
                }
            }
        }
        // config is still null here only when no context was found; callers then get an empty map.
        return config == null ? Collections.<String, Object>emptyMap() : config;
    }

    /**
     * True whenever getValue finds a non-null value at the path.
     */
    public static boolean exists(String... path) {
        return ConfigParser.getValue(getConfig(), path) != null;
    }

    public static String getString(String... path) {
        return getStringWithDefault("", path);
    }

    public static String getStringWithDefault(String defaultValue, String... path) {
        return ConfigParser.getString(getConfig(), defaultValue, path);
    }

    public static int getInt(int defaultValue, String... path) {
        return ConfigParser.getInt(getConfig(), defaultValue, path);
    }

    public static float getFloat(float defaultValue, String... path) {
        return ConfigParser.getFloat(getConfig(), defaultValue, path);
    }

    public static boolean getBoolean(boolean defaultValue, String... path) {
        return ConfigParser.getBoolean(getConfig(), defaultValue, path);
    }

    public static <T> List<T> getList(String... path) {
        return ConfigParser.getList(getConfig(), path);
    }
}
