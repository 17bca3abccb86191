/*
 * Parses one ad placement's configuration map into typed settings: preload strategy, preemption
 * retry timing, load rounds, standby wait, vendor settings shared by all entries, and a pool of
 * waterfall tiers whose ad entries are built through AdContext. applyConfig reads each section
 * from the same map and builds the VendorCommonConfig before the PoolConfig, because every ad
 * entry is created with it. Tiers are sorted by ascending priority and the entries inside a tier
 * by descending eCPM; addAdItem and removeAdCaffeAd later edit the first tier in place. Missing
 * values, and many negative ones, fall back to defaults, and create returns null for an empty map.
 */
package app.ad.config;

import android.os.Build;
import android.support.annotation.NonNull;

import com.ad.adcaffe.network.AdCaffeManager;

import ads.adapter.AdContext;
import ads.adapter.PolicyConfig;
import app.stats.etl.AppContext;
import app.stats.etl.ConfigParser;
import app.stats.etl.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SlotConfig {
    /**
     * Keys are looked up either in the slot map or in one of its sub-maps; the remaining keys are
     * declared at the end of the class.
     */
    private static final String KEY_AUTO_REFRESH = "autoRefresh";
    private static final String KEY_DELAY_CLICKABLE = "delayClickableInMillisSecond";
    private static final String KEY_LOAD_WAIT_TIME = "loadWaitTimeInMillisecond";
    private static final String KEY_LOAD_TIMEOUT = "loadTimeoutInMillisecond";
    private static final String KEY_LOAD_ROUND_GAP = "roundGapInMillisecond";
    private static final String KEY_LOAD_ROUND_GAP_IN_SECOND = "roundGapInSecond";
    private static final String KEY_MAX_LOAD_ROUNDS = "maxExtraRound";
    private static final String KEY_MAX_PREEMPTION_RETRY_ROUNDS = "maxRetryNumber";
    private static final String KEY_PARALLEL_COUNT = "parallelCount";
    private static final String KEY_PLATFORM = "vendorIds";
    private static final String KEY_POLICY = "policy";
    private static final String KEY_PRELOAD = "preload";
    private static final String KEY_INVENTORY = "inventory";
    private static final String KEY_PREEMPTION = "preemption";
    private static final String KEY_PRELOAD_STRATEGY = "strategy";
    private static final String KEY_PRIORITY = "priority";
    private static final String KEY_SIZE = "size";
    private static final String KEY_STANDBY = "standby";
    private static final String KEY_WATERFALL = "waterfall";
    private static final String KEY_PRECACHE_REWARDED_VIDEO = "preCacheVideo";
    private static final String KEY_PRECACHE_SPLASH = "preCacheImage";
    private static final String KEY_PRECACHE_ICON = "preCacheIcon";
    private static final String KEY_START_DELAY_IN_SECOND = "startDelayInSecond";
    private static final String KEY_LOADSTRATEGY = "loadStrategy";
    private static final String KEY_DEDUPLICATE = "deDuplicate";
    private static final String KEY_LOADER_DEDUPLICATE = "loaderDeDuplicate";
    private static final String KEY_FLASH_BUBBLE_CONFIG = "flashButton";
    private static final String KEY_PRELOAD_ONLY_IN_WIFI = "preloadOnlyInWifi";
    private static final String KEY_PACKAGE_FILTER = "packageFilter";

    /**
     * Read from the autoRefresh sub-map rather than from the slot map.
     */
    private static final String KEY_AUTO_REFRESH_INTERVAL = "interval";
    /**
     * Unlike the other keys this one is public; applyConfig reads it with a default of true.
     */
    public static final String KEY_STRICT_MIN_SHOW_TIME = "strictMinShowTime";

    /**
     * Stays -1 when the map has no such key; applyConfig applies no range check to it.
     */
    public int adServerTimeoutInMillisecond;
    public boolean deDuplicate;
    public boolean loaderDeDuplicate;
    public float bidPriceMultiplier;
    /**
     * showPreemptionConfig, autoRefreshConfig, switchAnimationStyle and needCompressImage are
     * assigned only when the ad type is EXPRESS. For any other type applyConfig leaves them
     * untouched, so a new object keeps null or false.
     */
    public ShowPreemptionConfig showPreemptionConfig;
    public boolean needCompressImage;
    public AutoRefreshConfig autoRefreshConfig;
    public LoadStrategyConfig loadStrategyConfig;
    public PoolConfig poolConfig;
    public PreemptionConfig preemptionConfig;
    public PreloadConfig preloadConfig;
    public StandbyConfig standbyConfig;
    public String placementId;
    public String strategyId;
    public String tagId;
    public String switchAnimationStyle;
    /**
     * applyConfig resets this to false on each call, and no method in this class sets it to true.
     */
    public boolean preloadHigherCpm;
    public VendorCommonConfig vendorCommonConfig;
    public boolean preloadOnlyInWifi;
    public boolean packageFilter;
    public boolean strictMinShowTime;


    /**
     * Holds the single enable flag from the showPreemption sub-map; applyConfig builds it only for
     * EXPRESS slots.
     */
    public static class ShowPreemptionConfig {
        /**
         * Hides the outer KEY_ENABLE inside this class; both hold the same text, so the lookup is
         * the same.
         */
        private static final String KEY_ENABLE = "enable";

        public boolean enabled = false;

        public ShowPreemptionConfig(Map<String, ?> config) {
            this.enabled = ConfigParser.getBoolean(config, false, KEY_ENABLE);
        }

        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public String toString() {
            return super.toString() + ": {\n"
                    + "\tisEnabled=" + enabled + "\n"
                    + "}";
        }
    }
    /**
     * Express auto-refresh switch and interval from the autoRefresh sub-map. The interval defaults
     * to 10 and is not clamped, so a negative configured value is kept as is.
     */
    public static class AutoRefreshConfig {
        public final boolean enabled;
        public final int interval;

        public AutoRefreshConfig(Map<String, ?> config) {
            this.enabled = ConfigParser.getBoolean(config, false, new String[] {KEY_ENABLE});
            this.interval = ConfigParser.getInt(config, 10, new String[] {KEY_AUTO_REFRESH_INTERVAL});
        }

        public int getInterval() {
            return interval;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public static AutoRefreshConfig create(Map<String, ?> config) {
            return new AutoRefreshConfig(config);
        }

        @Override
        public String toString() {
            return super.toString() + ": {\n"
                    + "\tisEnabled=" + enabled + "\n"
                    + "\tinterval=" + interval + "\n"
                    + "}";
        }
    }
    /**
     * Extra load rounds and the gap between them, both read from the loadStrategy sub-map. Absent
     * or negative values become 0; for example, maxExtraRound -2 is stored as 0.
     */
    public static class LoadStrategyConfig {
        public int maxExtraRound;
        public int roundGapInMillisecond;

        public LoadStrategyConfig(Map<String, ?> config) {
            this.maxExtraRound = ConfigParser.getInt(config, 0, KEY_MAX_LOAD_ROUNDS);
            if (maxExtraRound < 0) {
                maxExtraRound = 0;
            }
            this.roundGapInMillisecond = ConfigParser.getInt(config, 0, KEY_LOAD_ROUND_GAP);
            if (roundGapInMillisecond < 0) {
                roundGapInMillisecond = 0;
            }
        }

        public int getMaxExtraRound() {
            return maxExtraRound;
        }

        public int getRoundGapInMillisecond() {
            return roundGapInMillisecond;
        }

        @Override
        public String toString() {
            return super.toString() + ": {\n"
                    + "\tmaxExtraRound=" + maxExtraRound + "\n"
                    + "\troundGapInMillisecond=" + roundGapInMillisecond + "\n"
                    + "}";
        }
    }
    /**
     * Owns the slot's waterfall. The list of tiers is parsed once from the waterfall array and
     * then edited in place by addAdItem, removeAdCaffeAd and clearWaterfall. addAdItem and
     * removeAdCaffeAd touch only the first tier, which after sorting has the lowest priority
     * value.
     */
    public static class PoolConfig {
        public List<WaterfallItem> waterfallItemList;
        public boolean filterEnabled;
        public String placementId;


        public PoolConfig(Map<String, ?> config, String placementId, VendorCommonConfig commonConfig) {
            // Must be assigned before loadWaterfall runs, because parseItems passes this field,
            // not the loadWaterfall argument, to createAdItem. Swapping the two lines would build
            // every entry with a null placement id.
            this.placementId = placementId;
            loadWaterfall(config,placementId,commonConfig);
        }


        /**
         * Builds the entries of one tier from the list under key and skips each entry whose
         * osVersion filter rejects the device's Android release. The result is sorted by eCPM from
         * highest to lowest; a missing list gives an empty result.
         */
        public final List<AdContext> parseItems(
                WaterfallItem waterfallItem,
                Map<String, ?> config,
                String key, VendorCommonConfig commonConfig) {
            // parseWaterfall passes vendorIds as key, so these maps are the per-vendor entries of
            // one tier.
            List<Map<String, ?>> adMaps = ConfigParser.getList(config, key);
            List<AdContext> results = new ArrayList<>();
            String osVer = Build.VERSION.RELEASE;
            if (adMaps != null) {
                for (Map<String, ?> adMap : adMaps) {
                    // isAllowed returns true when the release is filtered out, so true means skip.
                    // For example, with osVersionFilter ["4."] a device on "9" is skipped and one
                    // on "4.4" is kept.
                    if (isAllowed(adMap, "osVersion", osVer)) {
                        continue;
                    }
                    AdContext item = createAdItem(adMap,placementId,commonConfig);
                    item.setWaterfallItem(waterfallItem);
                    if (item != null) {
                        results.add(item);
                    }
                }
            }
            // Descending by eCPM: when rhs is larger the comparator returns 1 and lhs goes after
            // it, so eCPMs 2, 5, 3 sort to 5, 3, 2. Collections.sort is stable, so equal eCPMs
            // keep their config order.
            Collections.sort(results, new Comparator<AdContext>() {
                @Override
                public int compare(AdContext lhs, AdContext rhs) {
                    if (rhs.getEcpm() == lhs.getEcpm()) {
                        return 0;
                    } else if (rhs.getEcpm() > lhs.getEcpm()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });
            return results;
        }

        /**
         * Turns each waterfall map into a tier, drops tiers left with no entries, and sorts the
         * rest by ascending priority. An absent waterfall array gives an empty list, not null.
         */
        public List<WaterfallItem> parseWaterfall(Map<String, ?> config, VendorCommonConfig commonConfig) {
            List<Map<String, ?>> waterfall = ConfigParser.getList(config, KEY_WATERFALL);
            List<WaterfallItem> results = new ArrayList<WaterfallItem>();
            if (waterfall != null) {
                for (Map<String, ?> ads : waterfall) {
                    WaterfallItem item = new WaterfallItem(ads);
                    List<AdContext> adItems = parseItems(item,ads, KEY_PLATFORM,commonConfig);
                    // A tier whose entries were all filtered out by OS version is dropped, so the
                    // priorities in the result may have gaps.
                    if (!adItems.isEmpty()) {
                        item.getAdItems().addAll(adItems);
                        results.add(item);
                        // Called after each accepted tier with the list built so far, before
                        // sorting; the hook is empty in this class.
                        item.onWaterfallChanged(results);
                    }
                }
            }

            sortWaterfall(results);
            return results;
        }

        /**
         * Empties the list object itself, so a caller still holding the result of
         * getWaterfallItemList sees it empty too.
         */
        public void clearWaterfall() {
            waterfallItemList.clear();
        }

        /**
         * 将广告加入瀑布流第一层：第一层首个广告属于瀑布流分组时按ecpm插入该层，
         * 否则在最前面新建一层，优先级比原第一层小1
         */
        public void addAdItem(AdContext ad) {
            // 如果没有任何层级，新建一个
            if (waterfallItemList.size() == 0) {
                // A tier created here has priority 1, parallel count 1 and a load timeout of -1,
                // the same values the single-ad constructor always sets apart from priority.
                WaterfallItem waterfallItem = new WaterfallItem(ad, 1);
                waterfallItemList.add(waterfallItem);
                return;
            }
            // 添加广告到瀑布流
            WaterfallItem firstWaterfall = waterfallItemList.get(0);
            // An empty first tier takes the ad as is, with no eCPM ordering and no ADCAFFE
            // removal.
            if (WaterfallItem.adItemsOf(firstWaterfall).size() == 0) {
                WaterfallItem.adItemsOf(firstWaterfall).add(ad);
                return;
            }
            AdContext localAd = WaterfallItem.adItemsOf(firstWaterfall).get(0);
            // Only the first entry's group flag decides the branch; the other entries of the tier
            // are not checked.
            if (localAd.hasWaterfallGroup()) {
                List<AdContext> adItemList = WaterfallItem.adItemsOf(firstWaterfall);
                for (int i = adItemList.size() - 1; i >= 0; i--) {
                    // 移除列表中的ADCAFFE广告
                    if (adItemList.get(i).getSourceTag().startsWith("ADCAFFE")) {
                        // Walking from the end means a removal only shifts entries that have
                        // already been visited, so no entry is skipped.
                        adItemList.remove(i);
                    }
                }
                // 二分查找按ecpm从高到低排列时的插入位置
                int low = 0;
                int high = adItemList.size() - 1;
                int mid = 0;
                // Because of >=, an ad with an eCPM equal to existing ones lands before them.
                // Trace with eCPMs [5, 3, 1] and a new 3: mid=1, 3>=3 so high=0; mid=0, 3<5 so
                // low=1; the loop ends with low=1 and mid=0. If every entry was removed, high
                // starts at -1, the loop never runs, and the ad goes to index 0.
                while (low <= high) {
                    mid = (low + high) / 2;
                    if (ad.getEcpm() >= adItemList.get(mid).getEcpm()) {
                        high = mid - 1;
                    } else {
                        low = mid + 1;
                    }
                }
                // 将加入阶梯的ad 插入排序
                if (mid < low)
                    mid = low;
                adItemList.add((mid), ad);
            } else {
                // The new tier must sort ahead of the old first one; for example, a first priority
                // of 3 gives the new tier 2. It is placed at index 0 directly, without re-sorting.
                WaterfallItem waterfallItem = new WaterfallItem(ad, WaterfallItem.priorityOf(firstWaterfall) - 1);
                waterfallItemList.add(0, waterfallItem);
            }
        }

        /**
         * 按priority从小到大进行排序
         */
        public void sortWaterfall(List<WaterfallItem> waterfallItemList) {
            // Ties keep their existing order because Collections.sort is stable; for example,
            // priorities 2, 0, 2 become 0, 2, 2 with the two 2s in their original order.
            Collections.sort(waterfallItemList, new Comparator<WaterfallItem>() {
                @Override
                public int compare(WaterfallItem lhs, WaterfallItem rhs) {
                    if (rhs.getPriority() == lhs.getPriority()) {
                        return 0;
                    } else if (rhs.getPriority() > lhs.getPriority()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
        }

        /**
         * Replaces the tier list with a freshly parsed one instead of merging into the old one;
         * the old list object is not cleared.
         */
        public void loadWaterfall(Map<String, ?> config, String placementId, VendorCommonConfig commonConfig) {
            this.waterfallItemList = parseWaterfall(config, commonConfig);
        }


        /**
         * Overridable factory; parseItems calls it once for each entry that passes the OS filter,
         * always with the shared VendorCommonConfig.
         */
        public AdContext createAdItem(Map<String,?> config,String placementId,VendorCommonConfig commonConfig) {
            return AdContext.create(config,placementId,commonConfig);
        }

        public List<WaterfallItem> getWaterfallItemList() {
            return waterfallItemList;
        }

        /**
         * Scans the first tier from the front while entries belong to a waterfall group and
         * removes the first whose source tag starts with ADCAFFE, returning true. It returns false
         * if the tier list is empty, if it reaches an entry without a group, or if no tag matches.
         */
        public boolean removeAdCaffeAd() {
            if (waterfallItemList.size() == 0) {
                return false;
            }
            WaterfallItem firstWaterfall = waterfallItemList.get(0);
            int index = -1;
            for (AdContext adItem : WaterfallItem.adItemsOf(firstWaterfall)) {
                if (!adItem.hasWaterfallGroup()) {
                    break ;
                }
               // Incremented before the tag test, so index equals the position of the entry just
               // read, starting at 0.
               ++index;
                if (adItem.getSourceTag().startsWith("ADCAFFE")) {
                    WaterfallItem.adItemsOf(firstWaterfall).remove(index);
                    // Returning at once keeps the for-each loop from going on over a list it has
                    // just shrunk.
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            return super.toString() + ": { \n"
                    + "\twaterfallItemList=" + waterfallItemList + "\n"
                    + "}";
        }
    }
    /**
     * Preemption retry timing from the preemption sub-map: the gap defaults to 20, the retry count
     * to 5 and the start delay to 0. A negative gap or count returns to its default rather than to
     * 0; for example, roundGapInSecond -1 becomes 20, while a negative start delay becomes 0.
     */
    public static class PreemptionConfig {
        public int roundGapInSecond;
        public int maxRetryNumber;
        public int startDelayInSecond;
        public boolean enabled;

        public PreemptionConfig(Map<String, ?> config) {
            this.roundGapInSecond = ConfigParser.getInt(config, 20, KEY_LOAD_ROUND_GAP_IN_SECOND);
            if (roundGapInSecond < 0) {
                roundGapInSecond = 20;
            }
            this.maxRetryNumber = ConfigParser.getInt(config, 5, KEY_MAX_PREEMPTION_RETRY_ROUNDS);
            if (maxRetryNumber < 0) {
                maxRetryNumber = 5;
            }
            this.startDelayInSecond = ConfigParser.getInt(config, 0, KEY_START_DELAY_IN_SECOND);
            if (startDelayInSecond < 0) {
                startDelayInSecond = 0;
            }
            this.enabled = ConfigParser.getBoolean(config, false, KEY_ENABLE);
        }

        public int getMaxRetryNumber() {
            return maxRetryNumber;
        }

        public int getRoundGapInSecond() {
            return roundGapInSecond;
        }

        public int getStartDelayInSecond() {
            return startDelayInSecond;
        }

        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public String toString() {
            return super.toString() + ": {\n"
                    + "\troundGapInSecond=" + roundGapInSecond + "\n"
                    + "\tmaxRetryNumber=" + maxRetryNumber + "\n"
                    + "\tstartDelayInSecond=" + startDelayInSecond + "\n"
                    + "\tisEnabled=" + enabled + "\n"
                    + "}";
        }
    }
    /**
     * Preload strategy and inventory size from the preload sub-map; a negative inventory is stored
     * as 0.
     */
    public static class PreloadConfig {
        public PreloadStrategy strategy;
        public int inventory;

        public PreloadConfig(Map<String, ?> source) {
            // An absent strategy reads as the "" default, which parse maps to SESSION.
            this.strategy = PreloadStrategy.parse(ConfigParser.getString(source, "", new String[] {KEY_PRELOAD_STRATEGY}));

            this.inventory = ConfigParser.getInt(source, 0, new String[] {KEY_INVENTORY});

            if (this.inventory < 0) {
                this.inventory = 0;
            }
        }

        public int getInventory() {
            return inventory;
        }

        public PreloadStrategy getStrategy() {
            return strategy;
        }

        /**
         * Returns null when the slot has no preload section; hasPreloadConfig and the is...Preload
         * checks depend on this null.
         */
        public static PreloadConfig create(Map<String, ?> config) {
            return config == null ? null : new PreloadConfig(config);
        }

        @Override
        public String toString() {
            return super.toString() + ": {\n" + "\tinventory=" + inventory + "\n" + "\tstrategy=" + strategy + "\n" + "}";
        }

        /**
         * Names are matched without regard to case, so "app" gives APP; any other text falls back
         * to SESSION.
         */
        public enum PreloadStrategy {
            SESSION, APP, INITIATIVE;

            public static final HashMap<String, PreloadStrategy> byName = new HashMap<String, PreloadStrategy>();

            static {
                for (Enum<PreloadStrategy> vendor : PreloadStrategy.values()) {
                    // The constants do not override toString, so the keys are the constant names
                    // in upper case.
                    byName.put(vendor.toString().toUpperCase(Locale.ENGLISH), (PreloadStrategy) vendor);
                }
            }

            public static PreloadStrategy parse(String name) {
                // Locale.ENGLISH keeps the upper-casing the same whatever the device language,
                // which matters for letters such as the Turkish dotted i.
                PreloadStrategy result = byName.get(name.toUpperCase(Locale.ENGLISH));
                return result == null ? SESSION : result;
            }
        }
    }
    /**
     * The wait time defaults to 5000 when absent, but a negative configured value becomes 0, not
     * 5000.
     */
    public static class StandbyConfig {
        public int loadWaitTimeInMillisecond;
        public boolean enabled;

        public StandbyConfig(Map<String, ?> config) {
            this.loadWaitTimeInMillisecond = ConfigParser.getInt(config, 5000, new String[] {KEY_LOAD_WAIT_TIME});
            if (loadWaitTimeInMillisecond < 0) {
                loadWaitTimeInMillisecond = 0;
            }
            this.enabled =  ConfigParser.getBoolean(config, false, new String[]{KEY_ENABLE});
        }

        public int getLoadWaitTimeInMillisecond() {
            return loadWaitTimeInMillisecond;
        }

        public boolean isEnabled() {
            return enabled;
        }
        @Override
        public String toString() {
            return super.toString() + ": {\n"
                    + "\tloadWaitTimeInMillisecond=" + loadWaitTimeInMillisecond + "\n"
                    + "\tisEnabled=" + enabled + "\n"
                    + "}";
        }
    }
    /**
     * Settings shared by all entries of the slot; PoolConfig passes this same object to
     * AdContext.create for each entry, so a setter called here affects every entry that keeps the
     * reference.
     */
    public static class VendorCommonConfig {
        public String adType;
        public boolean preCacheIcon;
        public boolean preCacheImage;
        public boolean preCacheVideo;
        public int delayClickableInMillisSecond;
        public PolicyConfig policy;
        public String tagId;
        public String strategyId;
        public AdContext.AdSize adSize;
        public AdContext.AdSize adStrategySize;
        public AdContext.FlashBubbleConfig flashBubbleConfig;

        public VendorCommonConfig(String adType,Map<String,?> config) {
            this.adType = adType;
            this.preCacheIcon = ConfigParser.getBoolean(config, false, new String[] {KEY_PRECACHE_ICON});
            this.preCacheImage = ConfigParser.getBoolean(config, false, new String[] {KEY_PRECACHE_SPLASH});
            this.preCacheVideo = ConfigParser.getBoolean(config, false, new String[] {KEY_PRECACHE_REWARDED_VIDEO});
            this.delayClickableInMillisSecond = ConfigParser.getInt(config, 0, new String[] {KEY_DELAY_CLICKABLE});
            this.policy = PolicyConfig.create(ConfigParser.getMap(config, KEY_POLICY));
            // applyConfig reads these two keys again into the slot's own fields from the same map.
            this.tagId = ConfigParser.getString(config, "", new String[]{"tagid"});
            this.strategyId = ConfigParser.getString(config, "", new String[]{"strategyId"});
            // Sizes and the flash-button settings are built only for these four types; for NATIVE
            // or any other type they stay null.
            if (adType.equals(AdType.REWARDED_VIDEO.getTypeName())
                    || adType.equals(AdType.INTERSTITIAL.getTypeName())
                    || adType.equals(AdType.EXPRESS.getTypeName())
                    || adType.equals(AdType.SPLASH.getTypeName())) {
                Map<String,?> size = ConfigParser.getMap(config, KEY_SIZE);
                this.adSize = createAdSize(size);
                // Both sizes are derived from the same size sub-map, but they apply different
                // fallbacks and minimums.
                this.adStrategySize = createAdStrategySize(size);
                this.flashBubbleConfig = createFlashBubbleConfig(ConfigParser.getMap(config,KEY_FLASH_BUBBLE_CONFIG));

            }
        }

        public String getAdType() {
            return adType;
        }

        /**
         * Static accessor used by WaterfallItem to read the type of a tier's first entry; a null
         * argument throws NullPointerException.
         */
        public static String adTypeOf (VendorCommonConfig vendorCommonConfig) {
            return vendorCommonConfig.adType;
        }

        public AdContext.AdSize getAdSize() {
            return adSize;
        }

        public PolicyConfig getPolicy() {
            return policy;
        }

        public String getTagId() {
            return tagId;
        }

        public boolean isPreCacheIcon() {
            return preCacheIcon;
        }

        public boolean isPreCacheImage() {
            return preCacheImage;
        }

        @Override
        public String toString() {
            return super.toString() + ": { \n"
                    + "\tisPreCacheIcon=" + preCacheIcon + "\n"
                    + "\tisPreCacheImage=" + preCacheImage + "\n"
                    + "\tisPreCacheVideo=" + preCacheVideo + "\n"
                    + "\tdelayClickableInMillisSecond=" + delayClickableInMillisSecond + "\n"
                    + "\tpolicyConfig=" + policy + "\n"
                    + "\tadSize=" + adSize + "\n"
                    + "\tadStrategySize=" + adStrategySize + "\n"
                    + "\tflashBubbleConfig=" + flashBubbleConfig + "\n"
                    + "\ttagId=" + tagId + "\n"
                    + "\tstrategyId=" + strategyId + "\n"
                    + "}";
        }

        /**
         * The defaults are width 320 for INTERSTITIAL, otherwise 300, and height 480 for EXPRESS,
         * otherwise 250. With no size map the result is 300 x 250 whatever the type; a negative
         * configured value falls back to the type default. For example, INTERSTITIAL with {height:
         * -5} gives 320 x 250.
         */
        public AdContext.AdSize createAdSize(Map<String, ?> config) {
            int defaultWidth = adType.equals(AdType.INTERSTITIAL.getTypeName()) ? 320 : 300;
            int defaultHeight = adType.equals(AdType.EXPRESS.getTypeName()) ? 480 : 250;
            int width = 300;
            int height = 250;
            if (config != null) {
                width = ConfigParser.getInt(config, defaultWidth, new String[] {KEY_WIDTH});
                if (width < 0) {
                    width = defaultWidth;
                }
                height = ConfigParser.getInt(config, defaultHeight, new String[] {KEY_HEIGHT});
                if (height < 0) {
                    height = defaultHeight;
                }
            }
            return new AdContext.AdSize(width, height);
        }

        public void setDelayClickableInMillisSecond(int delayClickableInMillisSecond) {
            this.delayClickableInMillisSecond = delayClickableInMillisSecond;
        }

        public void setPolicy(PolicyConfig policy) {
            this.policy = policy;
        }

        public void setAdSize(AdContext.AdSize adSize) {
            this.adSize = adSize;
        }

        public void setFlashBubbleConfig(AdContext.FlashBubbleConfig flashBubbleConfig) {
            this.flashBubbleConfig = flashBubbleConfig;
        }

        public void setPreCacheIcon(boolean preCacheIcon) {
            this.preCacheIcon = preCacheIcon;
        }

        public AdContext.AdSize getAdStrategySize() {
            return adStrategySize;
        }

        /**
         * enable defaults to true, while needBubble defaults to false. The animation count
         * defaults to -1 and the interval to 1000, read as an int and widened to long.
         */
        public AdContext.FlashBubbleConfig createFlashBubbleConfig(Map<String,?> config) {
            AdContext.FlashBubbleConfig flashBubbleConfig = new AdContext.FlashBubbleConfig();
            flashBubbleConfig.setEnable(ConfigParser.getBoolean(config,true, KEY_ENABLE));
            flashBubbleConfig.setNeedBubble(ConfigParser.getBoolean(config, false, new String[] {KEY_NEED_BUBBLE}));
            flashBubbleConfig.setAnimationCount(ConfigParser.getInt(config,-1,new String[]{KEY_ANIMATION_COUNT}));
            flashBubbleConfig.setAnimationInterval((long) ConfigParser.getInt(config,1000, KEY_ANIMATION_INTERVAL));
            return flashBubbleConfig;
        }

        public void setAdStrategySize(AdContext.AdSize adStrategySize) {
            this.adStrategySize = adStrategySize;
        }

        /**
         * With no size map the size starts from the screen dimensions reported by AdCaffeManager;
         * with a map it uses the configured or default values. Either way the result is raised to
         * at least 250 wide and 300 tall: EXPRESS with neither key gives 300 x 480, and a
         * configured 200 x 200 becomes 250 x 300.
         */
        public AdContext.AdSize createAdStrategySize(Map<String, ?> config) {
            int defaultWidth = adType.equals(AdType.INTERSTITIAL.getTypeName()) ? 320 : 300;
            int defaultHeight = adType.equals(AdType.EXPRESS.getTypeName()) ? 480 : 250;
            int w = AdCaffeManager.getInstance(AppContext.getContext()).getScreenWidth();
            int h = AdCaffeManager.getInstance(AppContext.getContext()).getScreenHeight();
            if (config != null) {
                w = ConfigParser.getInt(config, defaultWidth, new String[] {KEY_WIDTH});
                if (w < 0) {
                    w = defaultWidth;
                }
                h = ConfigParser.getInt(config, defaultHeight, new String[] {KEY_HEIGHT});
                if (h < 0) {
                    h = defaultHeight;
                }
            }
            return new AdContext.AdSize(w < 250 ? 250 : w, h < 300 ? 300 : h);
        }

        public AdContext.FlashBubbleConfig getFlashBubbleConfig() {
            return flashBubbleConfig;
        }

        public void setPreCacheVideo(boolean preCacheVideo) {
            this.preCacheVideo = preCacheVideo;
        }

        public void setPreCacheImage(boolean preCacheImage) {
            this.preCacheImage = preCacheImage;
        }
    }

    /**
     * One waterfall tier: its ad entries, its priority (lower values sort first), how many entries
     * to load in parallel, and a load timeout where a negative value is resolved lazily.
     */
    public static class WaterfallItem {
        /**
         * Makes the timeout resolution below run only once; after the first call of
         * getLoadTimeoutInMillisecond the returned value no longer changes through that method.
         */
        public boolean timeoutResolved = false;
        public List<AdContext> adItems;
        public int priority;
        public int parallelCount;
        public int loadTimeoutInMillisecond;

        /**
         * 动态创建只含一个广告的瀑布流层
         */
        public WaterfallItem(AdContext adItem,int priority){
            adItems = new ArrayList<AdContext>();
            adItems.add(adItem);
            this.priority = priority;
            this.parallelCount = 1;
            // -1 leaves the timeout to be resolved by getLoadTimeoutInMillisecond on first use.
            this.loadTimeoutInMillisecond = -1;
        }

        /**
         * On the first call, a negative timeout on a tier whose first entry is SPLASH becomes
         * 20000; any other negative value stays negative. Only the first entry's type is read, and
         * entries added after the first call do not change the result.
         */
        public int getLoadTimeoutInMillisecond() {
            if (! timeoutResolved) {
                timeoutResolved = true;
                if (loadTimeoutInMillisecond < 0) {
                    if (adItems != null && adItems.size() > 0) {
                        String adType = VendorCommonConfig.adTypeOf(adItems.get(0).getVendorCommonConfig());
                        if (adType.equals(AdType.SPLASH.getTypeName())) {
                            loadTimeoutInMillisecond = 20000;
                        }
                    }
                }
            }
            return loadTimeoutInMillisecond;
        }

        public void setParallelCount(int parallelCount) {
            this.parallelCount = parallelCount;
        }

        public List<AdContext> getAdItems() {
            return adItems;
        }

        public int getParallelCount() {
            return parallelCount;
        }

        public int getPriority() {
            return priority;
        }

        @Override
        public String toString() {
            return super.toString() + ": { \n"
                    + "\tpriority=" + priority + "\n"
                    + "\tparallelCount=" + parallelCount + "\n"
                    + "\tloadTimeoutInMillisecond=" + loadTimeoutInMillisecond + "\n"
                    + "}";
        }

        /**
         * Priority defaults to 0, the timeout to -1 and the parallel count to 1. A parallel count
         * of 0 or below is forced to 1, so a configured 0 becomes 1.
         */
        public WaterfallItem(Map<String, ?> config) {
            this.priority = ConfigParser.getInt(config, 0, new String[] {KEY_PRIORITY});
            this.loadTimeoutInMillisecond = ConfigParser.getInt(config, -1, new String[] {KEY_LOAD_TIMEOUT});
            adItems = new ArrayList<AdContext>();
            this.parallelCount = ConfigParser.getInt(config, 1, new String[] {KEY_PARALLEL_COUNT});
            if (this.parallelCount <= 0) {
                this.parallelCount = 1;
            }
        }

        /**
         * Called by parseWaterfall after each tier is added; it is empty here and can be
         * overridden.
         */
        public void onWaterfallChanged(List<WaterfallItem> waterfallItemList) {
        }

        /**
         * Returns the tier's live list, so callers such as addAdItem and removeAdCaffeAd change
         * the tier directly.
         */
        public static List<AdContext> adItemsOf(WaterfallItem firstWaterfall) {
            return firstWaterfall.adItems;
        }

        public static int priorityOf(WaterfallItem firstWaterfall) {
            return firstWaterfall.priority;
        }


    }

    /**
     * placementId is stored here as well as passed on, because applyConfig does not assign the
     * field itself.
     */
    public SlotConfig(String adtype,String placementId, Map<String, ?> config) {
        this.placementId = placementId;
        applyConfig(adtype,placementId,config);
    }

    /**
     * Rebuilds each section from the map. The method is public and can be called again, in which
     * case the EXPRESS-only fields keep their earlier values when the new type is not EXPRESS.
     */
    public void applyConfig(String adtype, String placementId, Map<String, ?> config) {
        this.preloadHigherCpm = false;
        bidPriceMultiplier = ConfigParser.getFloat(config, 1.0f, new String[] {KEY_BID_PRICE_MULTIPLIER});
        Logger.debug("bidPriceMultiplier","bidPriceMultiplier  " + bidPriceMultiplier);
        this.preloadConfig = PreloadConfig.create(ConfigParser.getMap(config, KEY_PRELOAD));
        this.preemptionConfig = new PreemptionConfig(ConfigParser.getMap(config, KEY_PREEMPTION));
        this.loadStrategyConfig = new LoadStrategyConfig(ConfigParser.getMap(config, KEY_LOADSTRATEGY));
        // Must run before createPoolConfig below, because the pool gives this object to every ad
        // entry it builds.
        this.vendorCommonConfig = createVendorCommonConfig(adtype, config);
        this.standbyConfig = new StandbyConfig(ConfigParser.getMap(config, KEY_STANDBY));
        this.poolConfig = createPoolConfig(placementId, config,vendorCommonConfig);
        this.deDuplicate = ConfigParser.getBoolean(config, false, new String[]{KEY_DEDUPLICATE});
        this.loaderDeDuplicate = ConfigParser.getBoolean(config,false,new String[]{KEY_LOADER_DEDUPLICATE});
        this.preloadOnlyInWifi = ConfigParser.getBoolean(config,false,new String[]{KEY_PRELOAD_ONLY_IN_WIFI});
        this.packageFilter = ConfigParser.getBoolean(config,false,new String[]{KEY_PACKAGE_FILTER});
        // Unlike the other flags, this one defaults to true when the key is absent.
        this.strictMinShowTime = ConfigParser.getBoolean(config,true,new String[] {KEY_STRICT_MIN_SHOW_TIME});
        // The type is compared with AdType type names such as "EXPRESS", not with config keys such
        // as "expressAds".
        if (adtype.equals(AdType.EXPRESS.getTypeName())) {
            this.autoRefreshConfig = AutoRefreshConfig.create(ConfigParser.getMap(config,KEY_AUTO_REFRESH));
            this.switchAnimationStyle = ConfigParser.getString(config,"SwitchStyle1", new String[] {KEY_ANIMATION_STYLE});
            this.needCompressImage = ConfigParser.getBoolean(config, false, new String[] {KEY_NEED_COMPRESS_IMAGE});
            this.showPreemptionConfig = new ShowPreemptionConfig(ConfigParser.getMap(config,KEY_SHOW_PREEMPTION));
        }
        this.adServerTimeoutInMillisecond = ConfigParser.getInt(config, -1, new String[] {KEY_ADSERVER_TIMEOUT});
        // An absent key leaves an empty string rather than null.
        this.tagId = ConfigParser.getString(config, "", new String[]{"tagid"});
        this.strategyId = ConfigParser.getString(config, "", new String[]{"strategyId"});
    }

    public int getAdServerTimeoutInMillisecond() {
        return adServerTimeoutInMillisecond;
    }

    public PoolConfig createPoolConfig(String placementId, Map<String, ?> config, VendorCommonConfig commonConfig) {
        return new PoolConfig(config,placementId,commonConfig);
    }

    public VendorCommonConfig createVendorCommonConfig(String adType, Map<String, ?> config) {
        return  new VendorCommonConfig(adType,config);
    }

    public boolean hasPreloadConfig() {
        return preloadConfig != null;
    }


    public boolean isStrictMinShowTime() {
        return strictMinShowTime;
    }

    public boolean isDeDuplicate() {
        return deDuplicate;
    }

    public boolean isLoaderDeDuplicate() {
        return loaderDeDuplicate;
    }

    public float getBidPriceMultiplier() {
        return bidPriceMultiplier;
    }



    public boolean isNeedCompressImage() {
        return needCompressImage;
    }

    public LoadStrategyConfig getLoadStrategyConfig() {
        return loadStrategyConfig;
    }

    public boolean isPackageFilter() {
        return packageFilter;
    }

    public String getPlacementId() {
        return placementId;
    }

    public PoolConfig getPoolConfig() {
        return poolConfig;
    }

    public PreemptionConfig getPreemptionConfig() {
        return preemptionConfig;
    }

    public PreloadConfig getPreloadConfig() {
        return preloadConfig;
    }

    public void setPreloadOnlyInWifi(boolean preloadOnlyInWifi) {
        this.preloadOnlyInWifi = preloadOnlyInWifi;
    }

    public StandbyConfig getStandbyConfig() {
        return standbyConfig;
    }

    public ShowPreemptionConfig getShowPreemptionConfig() {
        return showPreemptionConfig;
    }

    public void setShowPreemptionConfig(ShowPreemptionConfig showPreemptionConfig) {
        this.showPreemptionConfig = showPreemptionConfig;
    }

    public String getSwitchAnimationStyle() {
        return switchAnimationStyle;
    }

    public void setSwitchAnimationStyle(String switchAnimationStyle) {
        this.switchAnimationStyle = switchAnimationStyle;
    }

    public String getTagId() {
        return tagId;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public VendorCommonConfig getVendorCommonConfig() {
        return vendorCommonConfig;
    }


    /**
     * All three return false when there is no preload section; a section whose strategy is missing
     * or unknown counts as SESSION.
     */
    public boolean isSessionPreload() {
        return preloadConfig != null && preloadConfig.getStrategy() == PreloadConfig.PreloadStrategy.SESSION;
    }

    public boolean isAppPreload() {
        return preloadConfig != null && preloadConfig.getStrategy() == PreloadConfig.PreloadStrategy.APP;
    }

    public boolean isInitiativePreload() {
        return preloadConfig != null && preloadConfig.getStrategy() == PreloadConfig.PreloadStrategy.INITIATIVE;
    }

    public void setAdServerTimeoutInMillisecond(int adServerTimeoutInMillisecond) {
        this.adServerTimeoutInMillisecond = adServerTimeoutInMillisecond;
    }

    public void setDeDuplicate(boolean deDuplicate) {
        this.deDuplicate = deDuplicate;
    }

    public void setLoaderDeDuplicate(boolean loaderDeDuplicate) {
        this.loaderDeDuplicate = loaderDeDuplicate;
    }

    public void setBidPriceMultiplier(float bidPriceMultiplier) {
        this.bidPriceMultiplier = bidPriceMultiplier;
    }

    public void setPoolConfig(PoolConfig poolConfig) {
        this.poolConfig = poolConfig;
    }

    public void setAutoRefreshConfig(AutoRefreshConfig autoRefreshConfig) {
        this.autoRefreshConfig = autoRefreshConfig;
    }

    public void setNeedCompressImage(boolean needCompressImage) {
        this.needCompressImage = needCompressImage;
    }

    public void setLoadStrategyConfig(LoadStrategyConfig loadStrategyConfig) {
        this.loadStrategyConfig = loadStrategyConfig;
    }

    public void setPackageFilter(boolean packageFilter) {
        this.packageFilter = packageFilter;
    }

    public void setPreemptionConfig(PreemptionConfig preemptionConfig) {
        this.preemptionConfig = preemptionConfig;
    }

    public void setPreloadConfig(PreloadConfig preloadConfig) {
        this.preloadConfig = preloadConfig;
    }

    public void setStandbyConfig(StandbyConfig standbyConfig) {
        this.standbyConfig = standbyConfig;
    }

    public void setVendorCommonConfig(VendorCommonConfig vendorCommonConfig) {
        this.vendorCommonConfig = vendorCommonConfig;
    }

    public boolean isPreloadHigherCpm() {
        return preloadHigherCpm;
    }

    public boolean isPreloadOnlyInWifi() {
        return preloadOnlyInWifi;
    }

    /**
     * applyConfig assigns this field only for EXPRESS slots; setAutoRefreshConfig is the other way
     * it is set.
     */
    @NonNull
    public AutoRefreshConfig getAutoRefreshConfig() {
        return autoRefreshConfig;
    }

    /**
     * Returns null for a null or empty map, so callers must check the result; otherwise the
     * constructor parses the map.
     */
    public static SlotConfig create(String adType, String placementId, Map<String, ?> config) {
        if (config == null || config.size() == 0) {
            return null;
        }
        return new SlotConfig(adType,placementId, config);
    }

    @Override
    public String toString() {
        return super.toString() + ": { \n"
                + "\tpreloadHigherCpm=" + preloadHigherCpm + "\n"
                + "\tpreloadConfig=" + preloadConfig + "\n"
                + "\tpreemptionConfig=" + preemptionConfig + "\n"
                + "\tloadStrategyConfig=" + loadStrategyConfig + "\n"
                + "\tvendorCommonConfig=" + vendorCommonConfig + "\n"
                + "\tstandbyConfig=" + standbyConfig + "\n"
                + "\tpoolConfig=" + poolConfig + "\n"
                + "\tdeDuplicate=" + deDuplicate + "\n"
                + "\tloaderDeDuplicate=" + loaderDeDuplicate + "\n"
                + "\tpreloadOnlyInWifi=" + preloadOnlyInWifi + "\n"
                + "\tpackageFilter=" + packageFilter + "\n"
                + "\tstrictMinShowTime=" + strictMinShowTime + "\n"
                + "\tautoRefreshConfig=" + autoRefreshConfig + "\n"
                + "\tshowPreemptionConfig=" + showPreemptionConfig + "\n"
                + "\tswitchAnimationStyle=" + switchAnimationStyle + "\n"
                + "\tneedCompressImage=" + needCompressImage + "\n"
                + "\tadServerTimeoutInMillisecond=" + adServerTimeoutInMillisecond + "\n"
                + "}";
    }

    /**
     * Used by every nested config class except ShowPreemptionConfig, which declares its own key
     * with the same text.
     */
    private static String KEY_ENABLE = "enable";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_BID_PRICE_MULTIPLIER = "bidPriceMultiplier";
    private static final String KEY_ADSERVER_TIMEOUT = "adServerTimeoutInMillisecond";
    private static final String KEY_ANIMATION_STYLE = "switchAnimationStyle";
    private static final String KEY_NEED_COMPRESS_IMAGE = "needCompressImage";
    private static final String KEY_SHOW_PREEMPTION = "showPreemption";
    private static final String KEY_NEED_BUBBLE = "needBubble";
    private static final String KEY_ANIMATION_COUNT = "animationCount";
    private static final String KEY_ANIMATION_INTERVAL = "animationInterval";

    /**
     * true means the name is filtered out, which is why parseItems skips an entry when this
     * returns true.
     */
    public static boolean isAllowed(Map<String,?> config, String prefix, String name) {
        return isNameAllowed(config,prefix,name);
    }

    // 返回 true 表示 name 被过滤：有 Filter 列表时不匹配任何前缀，或无 Filter 列表时命中 Exception 列表
    public static boolean isNameAllowed(Map<String, ?> config,String prefixWhite, String name) {
        // For the prefix osVersion, the lists are read from osVersionFilter and osVersionException
        // in the same entry map.
        String white = prefixWhite + "Filter";
        String black = prefixWhite + "Exception";
        // Both the name and each list entry are upper-cased, so matching is a prefix test that
        // ignores case.
        name = name.toUpperCase(Locale.ENGLISH);
        List<?> whites = ConfigParser.getList(config, new String[] {white});
        List<?> blacks = ConfigParser.getList(config, new String[] {black});
        // A non-empty Filter list takes precedence, and the Exception list is then ignored
        // completely.
        if (whites == null || whites.size() <= 0) {
            if (blacks == null || blacks.size() <= 0) {
                return false;
            }
            // For example, osVersionException ["4"] filters "4.4" but not "5.0"; list entries that
            // are not strings never match.
            for (Object x : blacks) {
                if (x instanceof String && name.startsWith(((String)x).toUpperCase(Locale.ENGLISH))) {
                    return true;
                }
            }
            return false;
        }
        // For example, osVersionFilter ["8", "9"] with the name "10" matches neither entry, so the
        // name is filtered; with "9.0" it matches and is kept.
        for (Object x : whites) {
            if (x instanceof String && name.startsWith(((String)x).toUpperCase(Locale.ENGLISH))) {
                return false;
            }
        }
        return true;
    }
}
