/*
 * Receives the Baidu interstitial SDK's events for one InterstitialLoadTask and turns them into
 * the adapter's load result. Only onAdFailed and onAdReady report anything; present, click and
 * dismiss events are only logged.
 */
package net.vallara.ads.adadapter.BaiducnInterstitialAdapter;

import e.f.b.g_2;
import e.f.b.h_2;

import ads.adapter.AdapterErrors;
import ads.interstitial.wrapper.InterstitialAd;
import app.stats.etl.Logger;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdListener implements h_2 {

    private final InterstitialLoadTask loadTask;

    public InterstitialAdListener(InterstitialLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onAdPresent() {
        Logger.debug("BaiducnInterstitialAdapter :onAdPresent");
    }

    @Override
    public void onAdClick(g_2 interstitialAd) {
        Logger.debug("BaiducnInterstitialAdapter :onAdClick");
    }

    @Override
    public void onAdDismissed() {
        Logger.debug("BaiducnInterstitialAdapter :onAdDismissed");
    }

    @Override
    public void onAdFailed(String message) {
        Logger.debug("BaiducnInterstitialAdapter :onAdFailed" + message);
        // The SDK's message goes into both the log line and the error.
        BaiducnInterstitialAdapter.failLoad(loadTask.adapter,
                AdapterErrors.internalError("BaiducnInterstitialAdapter", "onAdFailed" + message));
    }

    @Override
    public void onAdReady() {
        Logger.debug("BaiducnInterstitialAdapter :onAdReady");
        // Wraps the ad held in the adapter's field, using the task's activity and the adapter's
        // config.
        InterstitialAd interstitialAd = new InterstitialAd(loadTask.activity, BaiducnInterstitialAdapter.vendorConfigOf(loadTask.adapter), loadTask.adapter.interstitialAd);
        List<InterstitialAd> list = new ArrayList<>();
        list.add(interstitialAd);
        // The field is cleared once the wrapper holds the ad, so a later cancelLoad no longer
        // calls c() on it.
        loadTask.adapter.interstitialAd = null;
		BaiducnInterstitialAdapter.finishLoad(loadTask.adapter, list);
    }
}
