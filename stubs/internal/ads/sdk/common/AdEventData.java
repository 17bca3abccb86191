// Stand-in for an internal part of the Adcaffe ad service SDK (renamed internal.ads.sdk in the tree): only what the tree calls; no network.
package internal.ads.sdk.common;

import com.ad.adcaffe.Model.Ad;

/** A won bid kept for its placement until an ad view takes it (consume). */
public class AdEventData {

    private final Ad ad;
    private final String format;
    private boolean consumed;

    public AdEventData(Ad ad, String format) {
        this.ad = ad;
        this.format = format;
    }

    public Ad getAd() {
        return ad;
    }

    public void consume() {
        consumed = true;
    }

    boolean isConsumed() {
        return consumed;
    }
}
