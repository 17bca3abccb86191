/*
 * Wraps a vendor interstitial view as a full-screen adapter. The constructor registers the
 * listener at once, so events reach this adapter from its creation onward. displayAd shows the ad
 * only when the view reports it is loaded. If showing throws, the trace is printed and the error
 * built from code 9 goes to onAdLoaded. The listener maps show to finishShow, click to
 * handleAdClick and dismiss to handleAdClose.
 */
package app.ads.adcaffe.interstitial;

import android.app.Activity;

import com.ad.adcaffe.adview.interstitial.InterstitialView;

import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import ads.adapter.FullScreenAdapter;
import app.stats.etl.Logger;

public class AdcaffeInterstitialAd extends FullScreenAdapter {
    public InterstitialView interstitialView;

    public AdcaffeInterstitialAd(AdContext context, InterstitialView interstitialView) {
        super(context);
        this.interstitialView = interstitialView;
        // The view is dereferenced here, so it must be non-null at construction even though
        // displayAd checks for null later.
        interstitialView.setInterstitialAdListener(adListener);
    }

    @Override
    public void displayAd(Activity activity) {
        Logger.info("AcbAdcaffepandaNativeAd", "show(), interstitialView = " + interstitialView);

        if (interstitialView == null) {
            return;
        }

        Logger.info("AcbAdcaffepandaNativeAd", "showAd(), interstitialAd.isLoaded() = " + interstitialView.isAdLoaded());
        try {
            // When the ad is not loaded yet, nothing is shown and no callback is raised, so the
            // caller gets no signal from this call.
            if (interstitialView.isAdLoaded()) {
                interstitialView.showAd();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            onAdLoaded(AdapterErrors.fromCode(9));
        }
    }

    /**
     * Event listener of interstitial ad.
     */
    public InterstitialView.InterstitialAdListener adListener = new InterstitialView.InterstitialAdListener() {

        @Override
        public void onNoAdAvailable(InterstitialView interstitialAd) {
        }

        @Override
        public void onFail(Exception e) {
        }

        @Override
        public void onClick(InterstitialView interstitialAd) {
            handleAdClick();
        }

        @Override
        public void onShow(InterstitialView interstitialAd) {
            // The vendor's show event is what completes the show flow on the base adapter, not the
            // showAd call itself.
            finishShow();
        }

        @Override
        public void onDismiss(InterstitialView interstitialAd) {
            // Dismissal is reported as a close, which is the only close signal this adapter sends.
            handleAdClose();
        }

        @Override
        public void onLoaded(InterstitialView interstitialAd) {
        }
    };
}
