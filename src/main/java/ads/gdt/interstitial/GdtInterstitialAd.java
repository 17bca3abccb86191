/*
 * Wraps a loaded UnifiedInterstitialAD as a FullScreenAdapter. displayAd shows it either full
 * screen on the given Activity or through plain show(), chosen by the fullScreen flag set at
 * construction. doRelease destroys it, and notifyClicked and notifyDismissed forward clicks and
 * dismissals to the base adapter's handlers.
 */
package ads.gdt.interstitial;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import ads.adapter.AdContext;
import ads.adapter.FullScreenAdapter;

public class GdtInterstitialAd extends FullScreenAdapter {

    public Activity loadActivity;
    public UnifiedInterstitialAD interstitialAd;
    public boolean canShow;
    public boolean fullScreen;

    public GdtInterstitialAd(AdContext adcontext, UnifiedInterstitialAD interstitialAd, Activity loadActivity, boolean fullScreen) {
        super(adcontext);
        this.interstitialAd = interstitialAd;
        this.loadActivity = loadActivity;
        canShow = true;
        this.fullScreen = fullScreen;
    }

    @Override
    public void displayAd(Activity activity) {
        // Display needs canShow and a non-null ad; otherwise the call does nothing.
        if (canShow && interstitialAd != null) {
            if (fullScreen) {
                interstitialAd.showFullScreenAD(activity);
            } else {
                interstitialAd.show();
            }
        }
    }

    @Override
    public void doRelease() {
        super.doRelease();
        if (canShow && interstitialAd != null) {
            interstitialAd.destroy();
            // loadActivity is cleared only when the ad is destroyed, so getLoadActivity returns
            // null after that.
            loadActivity = null;
        }
    }

    @Override
    public Activity getLoadActivity() {
        return loadActivity;
    }

    public void notifyClicked() {
        handleAdClick();
    }


    public void notifyDismissed() {
        handleAdClose();
    }

}
