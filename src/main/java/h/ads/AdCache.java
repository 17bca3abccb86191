/*
 * Debug-only bookkeeping of ads handed out per placement id. It does nothing unless Logger reports
 * a debug build and enabled is set. cacheAds adds fetched ads under a placement and raises an
 * AssertionError once that placement already holds maxPerPlacement or more unreleased ads.
 * releaseAd removes an ad under its vendor config's placement id. Both methods work on the
 * singleton's shared adsByPlacement map without locking.
 */
package h.ads;

import ads.adapter.BaseAd;
import app.stats.etl.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdCache {

    public boolean enabled = false;
    public int maxPerPlacement = 2;
    /**
     * Keyed by placement id; each list holds ads that were cached and not yet released.
     */
    public Map<String, List<BaseAd>> adsByPlacement = new HashMap<>();

    public static class InstanceHolder {
        public final static AdCache INSTANCE = new AdCache();
        public static AdCache getInstance() {
            return INSTANCE;
        }
    }
    public static AdCache getInstance() {
        return InstanceHolder.getInstance();
    }

    public void releaseAd(BaseAd ad) {
        if (Logger.isDebug() && enabled) {
            if (!adsByPlacement.isEmpty()) {
                if(adsByPlacement.containsKey(ad.getVendorConfig().getPlacementId())){
                    if (!adsByPlacement.get(ad.getVendorConfig().getPlacementId()).isEmpty()){
                        // The ad is removed from a non-empty list, but the list itself stays under
                        // its key even when this empties it.
                        adsByPlacement.get(ad.getVendorConfig().getPlacementId()).remove(ad);
                    }else{
                        // An empty list is dropped only on a later release call for the same
                        // placement; that call removes the key and does not look for the ad.
                        adsByPlacement.remove(ad.getVendorConfig().getPlacementId());
                    }
                }
            }
        }
    }

    public void cacheAds(String placement, List<BaseAd> ads) {
        if (Logger.isDebug() && enabled) {

            if (!adsByPlacement.containsKey(placement)) {
                // A new list is made so that later addAll and remove calls never change the
                // caller's list.
                List<BaseAd> tList = new ArrayList<>();
                tList.addAll(ads);
                adsByPlacement.put(placement, tList);
            } else {
                // The size is checked before adding, so the limit can be passed by one batch. With
                // the limit at 2, a list of 1 that takes a batch of 3 grows to 4, and only the
                // next call for that placement throws.
                if(adsByPlacement.get(placement).size() < maxPerPlacement) {
                    adsByPlacement.get(placement).addAll(ads);
                } else {
                    throw new AssertionError("investigation needed, too many ads fetched by application not released yet:\n" +
                            "placement : " + placement);
                }
            }

        }

    }
}
