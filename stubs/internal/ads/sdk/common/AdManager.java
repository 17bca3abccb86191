// Stand-in for an internal part of the Adcaffe ad service SDK (renamed internal.ads.sdk in the tree): only what the tree calls; no network.
// Keeps the won bid of each placement. Without a bid server, a placement that has none gets one built from
// the request (rewarded video format, the stand-in eCPM); an empty placement id gets none.
package internal.ads.sdk.common;

import android.text.TextUtils;

import com.ad.adcaffe.Model.Ad;

import java.util.HashMap;
import java.util.Map;

import standin.ads.StandInAds;

public class AdManager {

    private static final AdManager INSTANCE = new AdManager();
    private final Map<String, AdEventData> bids = new HashMap<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** An ad of the given format (1 banner … 5 rewarded video) for the placement. */
    public static Ad buildAd(String placementId, int adformat) {
        Ad ad = new Ad();
        ad.adformat = adformat;
        ad.price = StandInAds.ECPM;
        ad.buyertype = 2;
        ad.adm = "<html><body><h1>" + StandInAds.title(placementId) + "</h1></body></html>";
        return ad;
    }

    public synchronized AdEventData getEventData(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }
        AdEventData data = bids.get(placementId);
        if (data == null || data.isConsumed()) {
            data = new AdEventData(buildAd(placementId, 5), "rewardedvideo");
            bids.put(placementId, data);
        }
        return data;
    }

    private synchronized void add(String placementId, AdEventData data) {
        bids.put(placementId, data);
    }

    public void addBannerAd(String placementId, AdEventData data) {
        add(placementId, data);
    }

    public void addInterstitialAd(String placementId, AdEventData data) {
        add(placementId, data);
    }

    public void addNativeAd(String placementId, AdEventData data) {
        add(placementId, data);
    }

    public void addSplashAd(String placementId, AdEventData data) {
        add(placementId, data);
    }

    public void addRewardedVideoAd(String placementId, AdEventData data) {
        add(placementId, data);
    }
}
