/*
 * Parses one waterfall item's config map into a vendor, network placement ids and numeric load
 * settings. The constructor fixes the vendor and ids and then calls refresh, which derives eCPM,
 * load count and expiry from the map and from adapter defaults that setCacheConfig may change
 * later. Other getters (app id, bidding, network types, package filters) read the map again on
 * each call. Format settings such as size and flash button come from the slot's common config and
 * are null or defaulted when there is none.
 */
package ads.adapter;

import android.net.ConnectivityManager;

import app.ad.config.SlotConfig;
import app.stats.etl.ConfigParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.vallara.common.utils.AppUtils.AppFilter;

/**
 * One vendor item of a placement's waterfall: which network and network placement ids to load,
 * how many ads, how long they stay valid, and the item's eCPM. Built from one "vendorIds" entry of
 * the slot config, for example
 * {"vendor":"TOUTIAO","placementIds":["123"],"ecpm":1.5,"loadCount":1}.
 */
public class AdContext {
    private static final String KEY_VENDOR = "vendor";
    private static final String KEY_PLACEMENT_IDS = "placementIds";
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_ECPM = "ecpm";
    private static final String KEY_CPM_INFO = "cpmInfo";
    private static final String KEY_LOAD_COUNT = "loadCount";
    private static final String KEY_EXPIRE_SECONDS = "expireSeconds";
    private static final String KEY_BIDDING = "bidding";
    private static final String KEY_NETWORK_TYPES = "networkTypes";
    private static final String KEY_INCLUDE_FILTER = "includeFilter";
    private static final String KEY_EXCLUDE_FILTER = "excludeFilter";

    /**
     * Kept as given and read again by several getters, so changes to this map show up in their
     * results.
     */
    private final Map<String, ?> config;
    private final String placementId;
    private final SlotConfig.VendorCommonConfig commonConfig;
    private final AdVendor vendor;
    private final String[] placementIds;
    /**
     * Only its presence is used here, by hasWaterfallGroup.
     */
    private SlotConfig.WaterfallItem waterfallItem;
    /**
     * When set, this overrides the configured ids in getAdId.
     */
    private String networkPlacementId;
    private float ecpm;
    private float cpmInfo;
    private float scale = 1f;
    private int loadCount;
    private int expireSeconds;
    /**
     * Without setCacheConfig, the load count is bounded only below, by 1.
     */
    private int maxLoadCount = Integer.MAX_VALUE;
    /**
     * The expiry in seconds used when the item gives none, until setCacheConfig replaces it.
     */
    private int defaultExpireSeconds = 3600;

    public AdContext(Map<String, ?> config, String placementId, SlotConfig.VendorCommonConfig commonConfig) {
        this.config = config;
        this.placementId = placementId;
        this.commonConfig = commonConfig;
        // A missing vendor key gives an empty name, and so a type made of the ad format alone.
        String name = ConfigParser.getString(config, "", KEY_VENDOR);
        // An item may name its own format ("adType": "BANNER" in an express slot).
        String adType = ConfigParser.getString(config, commonConfig == null ? "" : commonConfig.getAdType(), "adType");
        // For example, the name "toutiao" with the format "BANNER" gives the type "TOUTIAOBANNER";
        // AdVendor upper-cases the name on its own as well.
        this.vendor = new AdVendor(name, name.toUpperCase(Locale.ENGLISH) + (adType == null ? "" : adType));
        List<?> ids = ConfigParser.getList(config, KEY_PLACEMENT_IDS);
        List<String> list = new ArrayList<>();
        if (ids != null) {
            for (Object id : ids) {
                // Null and empty entries are skipped; any other entry is kept as its toString.
                if (id != null && !id.toString().isEmpty()) {
                    list.add(id.toString());
                }
            }
        }
        this.placementIds = list.toArray(new String[0]);
        // Must run after the fields above are set, since it reads config and the current defaults.
        refresh();
    }

    public static AdContext create(Map<String, ?> config, String placementId, SlotConfig.VendorCommonConfig commonConfig) {
        return new AdContext(config, placementId, commonConfig);
    }

    /**
     * Re-reads the numbers of the item, applying the adapter's defaults where the config names
     * none.
     */
    public void refresh() {
        ecpm = ConfigParser.getFloat(config, 0f, KEY_ECPM);
        // When the item has no cpmInfo, it equals the eCPM just read.
        cpmInfo = ConfigParser.getFloat(config, ecpm, KEY_CPM_INFO);
        // The result is clamped to the range 1 to maxLoadCount; for example, loadCount 5 with a
        // maximum of 3 gives 3, and 0 or a negative value gives 1.
        loadCount = Math.max(1, Math.min(maxLoadCount, ConfigParser.getInt(config, 1, KEY_LOAD_COUNT)));
        expireSeconds = ConfigParser.getInt(config, defaultExpireSeconds, KEY_EXPIRE_SECONDS);
    }

    /**
     * The adapter's defaults: expiry when the item sets none and the most ads one load may ask
     * for. The cache size in the middle is not read.
     */
    public void setCacheConfig(int expireSeconds, int cacheCapacity, int maxLoadCount) {
        this.defaultExpireSeconds = expireSeconds;
        this.maxLoadCount = maxLoadCount;
        // Needed so that an item without its own expireSeconds or with a large loadCount picks up
        // the new defaults right away.
        refresh();
    }

    public Map<String, ?> getConfigMap() {
        return config;
    }

    public String getAutoClickId() {
        return ConfigParser.getString(config, null, "autoClickId");
    }

    public SlotConfig.VendorCommonConfig getVendorCommonConfig() {
        return commonConfig;
    }

    public AdVendor getVendor() {
        return vendor;
    }

    /**
     * The vendor name followed by the ad format, for example "TOUTIAOBANNER".
     */
    public String getVendorType() {
        return vendor.getType();
    }

    /**
     * Returns the vendor type such as "TOUTIAOBANNER", the same as getVendorType; the bare vendor
     * name comes from getSourceTag.
     */
    public String getName() {
        return vendor.getType();
    }

    public String getAdType() {
        return commonConfig == null ? "" : commonConfig.getAdType();
    }

    /**
     * The network's placement ids of this item.
     */
    public String[] getPlacementIds() {
        return placementIds;
    }

    /**
     * The app's placement (slot) this item belongs to.
     */
    public String getPlacementId() {
        return placementId;
    }

    /**
     * The network placement id that reports name: the first configured one, or the one the
     * mediation SDK reported at show time.
     */
    public String getAdId() {
        if (networkPlacementId != null) {
            return networkPlacementId;
        }
        // Gives an empty string when the item lists no usable ids.
        return placementIds.length > 0 ? placementIds[0] : "";
    }

    public void setNetworkPlacementId(String networkPlacementId) {
        this.networkPlacementId = networkPlacementId;
    }

    public String getAppId() {
        return ConfigParser.getString(config, "", KEY_APP_ID);
    }

    public String getSourceTag() {
        return vendor.getName();
    }

    public boolean hasWaterfallGroup() {
        return waterfallItem != null;
    }

    public void setWaterfallItem(SlotConfig.WaterfallItem waterfallItem) {
        this.waterfallItem = waterfallItem;
    }

    public float getEcpm() {
        return ecpm;
    }

    public void setEcpm(float ecpm) {
        // Overridden again by the configured value whenever refresh runs, including through
        // setCacheConfig.
        this.ecpm = ecpm;
    }

    /**
     * The size factor the app draws this item's ads at.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getCpmInfo() {
        return cpmInfo;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public int getExpireSeconds() {
        return expireSeconds;
    }

    public boolean isBiddingEnabled() {
        return ConfigParser.getBoolean(config, false, KEY_BIDDING);
    }

    /**
     * Every network type is allowed unless the item lists the allowed ones ("wifi", "mobile").
     */
    public boolean isNetworkSupported(int networkType) {
        List<?> types = ConfigParser.getList(config, KEY_NETWORK_TYPES);
        if (types == null || types.isEmpty()) {
            return true;
        }
        // Any type other than wifi counts as "mobile"; for example, a list of ["wifi"] refuses a
        // mobile connection.
        String name = networkType == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        for (Object type : types) {
            // The match ignores case, so "WiFi" also allows wifi.
            if (name.equalsIgnoreCase(String.valueOf(type))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The code a load fails with when the vendor SDK did not initialise.
     */
    public int getInitErrorCode() {
        // Always 22, whatever the vendor.
        return 22;
    }

    /**
     * The packages whose presence lets this item load (see {@link AdUtils#isRequestAllowed}).
     */
    public AppFilter getRequirements() {
        AppFilter filter = new AppFilter();
        // A missing key passes null to the filter, because toStrings returns null rather than an
        // empty list.
        filter.setIncludeFilter(toStrings(ConfigParser.getList(config, KEY_INCLUDE_FILTER)));
        filter.setExcludeFilter(toStrings(ConfigParser.getList(config, KEY_EXCLUDE_FILTER)));
        return filter;
    }

    private static List<String> toStrings(List<?> list) {
        if (list == null) {
            return null;
        }
        List<String> result = new ArrayList<>();
        for (Object o : list) {
            // Non-string entries become their String.valueOf form, and null entries become "null".
            result.add(String.valueOf(o));
        }
        return result;
    }

    public AdSize getAdSize() {
        return commonConfig == null ? null : commonConfig.getAdSize();
    }

    public FlashBubbleConfig getFlashBubbleConfig() {
        return commonConfig == null ? null : commonConfig.getFlashBubbleConfig();
    }

    public boolean isFlashButtonEnabled() {
        FlashBubbleConfig flash = getFlashBubbleConfig();
        return flash != null && flash.isEnabled();
    }

    public int getFlashDuration() {
        FlashBubbleConfig flash = getFlashBubbleConfig();
        // -1 and 1000 are the values used when the slot has no flash config.
        return flash == null ? -1 : flash.getAnimationCount();
    }

    public long getFlashInterval() {
        FlashBubbleConfig flash = getFlashBubbleConfig();
        return flash == null ? 1000 : flash.getAnimationInterval();
    }

    @Override
    public String toString() {
        // The vendor part prints as its type.
        return "AdContext{" + vendor + ", placement=" + placementId + ", ecpm=" + ecpm + "}";
    }

    /**
     * An ad size in dp.
     */
    public static class AdSize {
        private final int width;
        private final int height;

        public AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * The flashing call-to-action settings of a slot ("flashButton").
     */
    public static class FlashBubbleConfig {
        private boolean enabled;
        private boolean needBubble;
        private int animationCount;
        private long animationInterval;

        public void setEnable(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setNeedBubble(boolean needBubble) {
            this.needBubble = needBubble;
        }

        public boolean isNeedBubble() {
            return needBubble;
        }

        public void setAnimationCount(int animationCount) {
            this.animationCount = animationCount;
        }

        public int getAnimationCount() {
            return animationCount;
        }

        public void setAnimationInterval(long animationInterval) {
            this.animationInterval = animationInterval;
        }

        public long getAnimationInterval() {
            return animationInterval;
        }
    }
}
