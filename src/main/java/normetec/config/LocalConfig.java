/*
 * Reads the bundled config_local.json asset once, keeps only its Data section in the static
 * configMap, and answers getString lookups against that section. Every lookup first calls init,
 * which is synchronized so that concurrent first callers load the asset only once.
 */
package normetec.config;

import android.support.v4.os.TraceCompat;

import com.tormerio.app.framework.HSApplication;

import app.stats.etl.FileUtils;
import app.stats.etl.ConfigParser;

import java.util.Map;

/**
 * Lazily loads the "Data" section of the bundled asset config_local.json once per process and
 * answers path lookups from it.
 */
public class LocalConfig {
    public static boolean initialized;
    public static Map<String, ?> configMap;

    public static String getString(String... path) {
        init();
        return ConfigParser.getString(configMap, "", path);
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        TraceCompat.beginSection("LocalConfig Init");
        try {
            configMap = loadMap();
            // Set only after loadMap returns, so if reading or parsing throws, the flag stays
            // false and the next call tries again.
            initialized = true;
        } finally {
            TraceCompat.endSection();
        }
    }

    public static Map<String, ?> loadMap() {
        Map<String, ?> assetMap = loadAssetMap();

        assetMap = ConfigParser.getMap(assetMap, "Data");
        return assetMap;
    }

    public static Map<String, ?> loadAssetMap() {
        String assetPath = "config_local.json";
        return FileUtils.readAsset(HSApplication.getContext(), assetPath);
    }
}
