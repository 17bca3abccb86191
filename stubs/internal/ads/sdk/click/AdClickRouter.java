// Stand-in for an internal part of the Adcaffe ad service SDK (renamed internal.ads.sdk in the tree): only what the tree calls; no network.
package internal.ads.sdk.click;

import android.content.Context;

import com.ad.adcaffe.Model.Ad;

import internal.ads.sdk.common.AdLoadError;

/** Routes an ad click; the stand-in opens nothing (no browser, no network). */
public class AdClickRouter {

    public interface BuyerTypeListener {
        void onBuyerTypeThreeClick();
    }

    public AdClickRouter(Context context, AdLoadError tracker) {
    }

    /** Buyer type 3 clicks go through a redirect, which the listener shows progress for. */
    public void handleClick(Ad ad, BuyerTypeListener listener) {
        if (ad != null && ad.buyertype == 3 && listener != null) {
            listener.onBuyerTypeThreeClick();
        }
    }

    /** True: the URL is handled here (not loaded by the web view). */
    public boolean handleUrl(Ad ad, String url, boolean firstLoad) {
        return true;
    }
}
