// Stand-in for an internal part of the Adcaffe ad service SDK (renamed internal.ads.sdk in the tree): only what the tree calls; no network.
package internal.ads.sdk.common;

import android.content.Context;
import android.util.Log;

import com.ad.adcaffe.Model.Ad;

/** The event tracker of an ad view (load, show, reward, close); here it only logs. */
public class AdLoadError {

    public AdLoadError(Context context) {
    }

    public void trackLoaded(Ad ad) {
        Log.d(AdConstants.TAG, "loaded");
    }

    public void trackShow(int position, int width, int height, String sessionId, String placementId) {
        Log.d(AdConstants.TAG, "show " + placementId + " " + width + "x" + height + " session " + sessionId);
    }

    public void trackReward(Ad ad) {
        Log.d(AdConstants.TAG, "reward");
    }

    public void trackClose(Ad ad) {
        Log.d(AdConstants.TAG, "close");
    }
}
