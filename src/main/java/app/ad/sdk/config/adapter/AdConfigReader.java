/*
 * Static reader over one ads config map, which init installs and refresh replaces. read, getInt
 * and optBoolean resolve key paths through ConfigParser against whichever map is current at the
 * time of the call. refresh compares the new map with the old one by equals and notifies the
 * registered ConfigChangeListeners only when they differ. Until init runs, the map is empty.
 */
package app.ad.sdk.config.adapter;

import app.stats.etl.ConfigParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import core.app.base.listener.ConfigChangeListener;

/**
 * Static reads from the ads config (sections such as "adAdapter", "splashAds", "app") by key
 * path. The config comes from the source given to init, the ad-config manager, and is read again
 * by refresh(); listeners hear when a refresh brings a different config.
 */
public class AdConfigReader {

    /**
     * Supplies the current ads config map.
     */
    public interface ConfigSource {
        Map<String, ?> readConfig();
    }

    private static ConfigSource source;
    /**
     * Volatile, so readers on any thread see the map that refresh last set. It starts empty and
     * refresh never stores null.
     */
    private static volatile Map<String, ?> config = Collections.emptyMap();
    /**
     * Guarded by its own lock; refresh copies it before calling out.
     */
    private static final List<ConfigChangeListener> listeners = new ArrayList<>();
    private static Object vendorTypes;
    private static Map<String, ?> versionInfo;

    public static void init(ConfigSource configSource) {
        source = configSource;
        refresh();
    }

    /**
     * Reads the config from the source again and tells the listeners if it changed.
     */
    public static void refresh() {
        ConfigSource s = source;
        // A missing source and a source that returns null both end as an empty map.
        Map<String, ?> next = s == null ? null : s.readConfig();
        if (next == null) {
            next = Collections.emptyMap();
        }
        // Map.equals compares entries, so a source that returns an equal new map each time never
        // fires the listeners. For example, the first refresh from init fires only if the source's
        // map is non-empty.
        boolean changed = !next.equals(config);
        // Stored before the listeners run, so a listener that reads the config sees the new map.
        config = next;
        if (changed) {
            List<ConfigChangeListener> copy;
            // The listeners are called on a copy, outside the lock, so a listener can call
            // addChangeListener without a deadlock or ConcurrentModificationException.
            synchronized (listeners) {
                copy = new ArrayList<>(listeners);
            }
            for (ConfigChangeListener listener : copy) {
                // Runs on whichever thread called refresh.
                listener.onChanged();
            }
        }
    }

    public static Map<String, ?> readConfig() {
        return config;
    }

    public static void addChangeListener(ConfigChangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static String read(String defaultValue, String... path) {
        return ConfigParser.getString(config, defaultValue, path);
    }

    public static int getInt(int defaultValue, String... path) {
        return ConfigParser.getInt(config, defaultValue, path);
    }

    public static boolean optBoolean(boolean defaultValue, String... path) {
        return ConfigParser.getBoolean(config, defaultValue, path);
    }

    /**
     * The vendor types bundled with the app (asset "vendorType").
     */
    public static void setVendorTypes(Object types) {
        vendorTypes = types;
    }

    /**
     * The bundled version file, as a map.
     */
    public static void setVersionInfo(Map<String, ?> info) {
        versionInfo = info;
    }
}
