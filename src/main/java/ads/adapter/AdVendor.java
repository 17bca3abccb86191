/*
 * Names an item's ad network and its vendor type, and counts the shows reported for it.
 */
package ads.adapter;

import java.util.Locale;

/**
 * The ad network of one waterfall item: its name (for example "TOUTIAO") and its vendor type, the
 * name followed by the ad format (for example "TOUTIAOINTERSTITIAL").
 */
public class AdVendor {
    private final String name;
    private final String type;
    private int showCount;

    public AdVendor(String name, String type) {
        // The name is upper-cased while the type is kept as given; null for either becomes "".
        this.name = name == null ? "" : name.toUpperCase(Locale.ENGLISH);
        this.type = type == null ? "" : type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * Counts one more shown ad of this vendor.
     */
    public synchronized void reportShow() {
        // Synchronized so that calls from several threads do not lose counts.
        showCount++;
    }

    @Override
    public String toString() {
        return type;
    }
}
