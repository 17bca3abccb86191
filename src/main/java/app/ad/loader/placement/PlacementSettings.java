/*
 * Turns per-placement JSON into settings on a SlotConfig, and stores raw setting strings in a
 * memory map backed by files under the app's files directory. applyPlacementSettings parses the
 * string it is given, reads each option with a default, and writes the values into the config and
 * its vendor, preload, pool and other sub-configs, some only for certain ad types. loadSetting
 * checks the memory map, then the file named by the MD5 of the key, and caches what it reads.
 * writeSettingFile only writes the file, so a value already in the memory map keeps being returned
 * until putMemoryCache replaces it. cacheLock guards every read and write of the map done through
 * the get and put helpers.
 */
package app.ad.loader.placement;

import android.content.Context;

import ads.adapter.PolicyConfig;
import app.stats.etl.ConfigParser;
import app.stats.etl.FileUtils;
import app.stats.etl.JsonMapParser;
import ad.config.SystemUtils;
import app.ad.config.AdType;
import app.ad.config.SlotConfig;
import app.ad.config.SlotConfig.AutoRefreshConfig;
import app.ad.config.SlotConfig.LoadStrategyConfig;
import app.ad.config.SlotConfig.PoolConfig;
import app.ad.config.SlotConfig.PreemptionConfig;
import app.ad.config.SlotConfig.PreloadConfig;
import app.ad.config.SlotConfig.ShowPreemptionConfig;
import app.ad.config.SlotConfig.StandbyConfig;
import app.ad.config.SlotConfig.VendorCommonConfig;
import app.ad.config.SlotConfig.WaterfallItem;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PlacementSettings {
    /**
     * Stays false if mkdir fails, so the next call tries again.
     */
    public static boolean settingDirCreated;
    public static final Object cacheLock;
    public static Map<String, String> settingCache;

    static {
        cacheLock = new Object();
        settingCache = new HashMap();
    }

    /**
     * Mutates the given config in place and returns it; the placementId string itself is what gets
     * parsed as the JSON map. Missing keys fall back to defaults such as multiplier 1.0, timeout
     * -1, clickable delay 0 and parallel count 1.
     */
    public static SlotConfig applyPlacementSettings(String placementId, SlotConfig config) {
        Map objectMap = JsonMapParser.parse(placementId);
        String adType = config.getVendorCommonConfig().getAdType();
        Map preloadMap = ConfigParser.getMap(objectMap, "preload");
        Map standbyMap = ConfigParser.getMap(objectMap, "standby");
        Map preemptionMap = ConfigParser.getMap(objectMap, "preemption");
        Map loadStrategyMap = ConfigParser.getMap(objectMap, "loadStrategy");
        boolean deDuplicate = ConfigParser.getBoolean(objectMap, false, new String[]{"deDuplicate"});
        boolean packageFilter = ConfigParser.getBoolean(objectMap, false, new String[]{"packageFilter"});
        boolean loaderDeDuplicate = ConfigParser.getBoolean(objectMap, false, new String[]{"loaderDeDuplicate"});
        boolean preloadOnlyInWifi = ConfigParser.getBoolean(objectMap, false, new String[]{"preloadOnlyInWifi"});
        float bidPriceMultiplier = ConfigParser.getFloat(objectMap, 1.0F, new String[]{"bidPriceMultiplier"});

        int adServerTimeoutInMillisecond = ConfigParser.getInt(objectMap, -1, new String[]{"adServerTimeoutInMillisecond"});
        boolean preCacheIcon = ConfigParser.getBoolean(objectMap, false, new String[]{"preCacheIcon"});
        boolean preCacheImage = ConfigParser.getBoolean(objectMap, false, new String[]{"preCacheImage"});
        boolean preCacheVideo = ConfigParser.getBoolean(objectMap, false, new String[]{"preCacheVideo"});
        int delayClickableInMillisSecond = ConfigParser.getInt(objectMap, 0, new String[]{"delayClickableInMillisSecond"});
        Map policyMap = ConfigParser.getMap(objectMap, "policy");
        Map flashButtonMap = ConfigParser.getMap(objectMap, "flashButton");
        Map sizeMap = ConfigParser.getMap(objectMap, "size");
        int parallelCount = ConfigParser.getInt(objectMap, 1, new String[]{"parallelCount"});
        config.setPreloadConfig(PreloadConfig.create(preloadMap));
        config.setStandbyConfig(new StandbyConfig(standbyMap));
        config.setPreemptionConfig(new PreemptionConfig(preemptionMap));
        config.setLoadStrategyConfig(new LoadStrategyConfig(loadStrategyMap));
        // Auto refresh, show preemption, animation style (default SwitchStyle1) and image
        // compression are applied only to express ads.
        if (adType.equals(AdType.EXPRESS.getTypeName())) {
            Map autoRefreshMap = ConfigParser.getMap(objectMap, "autoRefresh");
            Map showPreemptionMap = ConfigParser.getMap(objectMap, "showPreemption");
            String switchAnimationStyle = ConfigParser.getString(objectMap, "SwitchStyle1", new String[]{"switchAnimationStyle"});
            boolean needCompressImage = ConfigParser.getBoolean(objectMap, false, new String[]{"needCompressImage"});
            config.setAutoRefreshConfig(AutoRefreshConfig.create(autoRefreshMap));
            config.setShowPreemptionConfig(new ShowPreemptionConfig(showPreemptionMap));
            config.setSwitchAnimationStyle(switchAnimationStyle);
            config.setNeedCompressImage(needCompressImage);
        }

        config.setDeDuplicate(deDuplicate);
        config.setPackageFilter(packageFilter);
        config.setLoaderDeDuplicate(loaderDeDuplicate);
        config.setPreloadOnlyInWifi(preloadOnlyInWifi);
        config.setBidPriceMultiplier(bidPriceMultiplier);
        config.setAdServerTimeoutInMillisecond(adServerTimeoutInMillisecond);
        VendorCommonConfig vendorCommonConfig = config.getVendorCommonConfig();
        vendorCommonConfig.setPreCacheIcon(preCacheIcon);
        vendorCommonConfig.setPreCacheImage(preCacheImage);
        vendorCommonConfig.setPreCacheVideo(preCacheVideo);
        vendorCommonConfig.setDelayClickableInMillisSecond(delayClickableInMillisSecond);
        vendorCommonConfig.setPolicy(PolicyConfig.create(policyMap));
        // Size and flash button settings apply only to rewarded video, interstitial, express and
        // splash ads; other types keep their existing values.
        if (adType.equals(AdType.REWARDED_VIDEO.getTypeName()) || adType.equals(AdType.INTERSTITIAL.getTypeName()) ||
                adType.equals(AdType.EXPRESS.getTypeName()) || adType.equals(AdType.SPLASH.getTypeName())) {
            vendorCommonConfig.setAdSize(vendorCommonConfig.createAdSize(sizeMap));
            vendorCommonConfig.setAdStrategySize(vendorCommonConfig.createAdStrategySize(sizeMap));
            vendorCommonConfig.setFlashBubbleConfig(vendorCommonConfig.createFlashBubbleConfig(flashButtonMap));
        }

        config.setVendorCommonConfig(vendorCommonConfig);
        PoolConfig poolConfig = config.getPoolConfig();
        // One parallelCount from the placement JSON overrides every waterfall item alike.
        for (WaterfallItem item : poolConfig.getWaterfallItemList()) {
            item.setParallelCount(parallelCount);
        }
        config.setPoolConfig(poolConfig);
        return config;
    }

    public static File getSettingFile(Context context, String filePath) {
        // Collapses repeated slashes so a files path that already ends in a slash doesn't yield a
        // double slash.
        String dirPath = (context.getFilesDir().getPath() + "/placementSetting/").replaceAll("/+", "/");
        if (!settingDirCreated) {
            File file = new File(dirPath);
            if (!file.exists()) {
                settingDirCreated = file.mkdir();
            } else {
                settingDirCreated = true;
            }
        }
        // Hashing the key gives a fixed-length file name whatever characters the key holds.
        String fileName = SystemUtils.md5(filePath);
        return new File(dirPath, fileName);
    }

    public static String getMemoryCache(String filePath) {
        if (filePath != null && filePath.length() > 0) {
            String str;
            synchronized (cacheLock) {
                str = settingCache.get(filePath);
            }
            return str;
        }
        return null;
    }

    /**
     * Write failures are only printed, so a caller can't tell whether the file was saved.
     */
    public static void writeSettingFile(Context context, String key, String content) {
        try {
            FileUtils.writeString(getSettingFile(context, key), content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putMemoryCache(String filePath, String setting) {
        if (filePath != null && filePath.length() > 0) {
            synchronized (cacheLock) {
                settingCache.put(filePath, setting);
            }
        }
    }

    /**
     * Order is memory map, then disk, then cache the disk result; a cached empty string counts as
     * a miss and falls through to the file. It returns null for a null or empty key or when no
     * file exists.
     */
    public static String loadSetting(Context context, String setting) {
        String str = null;
        if (setting != null && setting.length() != 0) {
            if (settingCache != null && settingCache.size() > 0) {
                String memoryCache = getMemoryCache(setting);
                if (memoryCache != null && !memoryCache.isEmpty()) {
                    return memoryCache;
                }
            }
            File settingFile = getSettingFile(context, setting);
            if (settingFile.isFile() && settingFile.exists()) {
                byte[] fileBytes = FileUtils.readBytes(settingFile, false);
                if (fileBytes != null) {
                    // Decodes with the platform default charset.
                    str = new String(fileBytes);
                }
            }
            if (str != null) {
                putMemoryCache(setting, str);
            }
        }
        return str;
    }

    /**
     * Only reads the preload strategy; a missing strategy becomes "" and returns false, and the
     * match ignores case, so "Session" or "APP" count.
     */
    public static boolean isSessionOrAppStrategy(String placementId) {
        String strategy = ConfigParser.getString(ConfigParser.getMap(JsonMapParser.parse(placementId), "preload"), "", new String[]{"strategy"});
        return "session".equalsIgnoreCase(strategy) || "app".equalsIgnoreCase(strategy);
    }
}
