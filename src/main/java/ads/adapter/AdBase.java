/*
 * Base of rewarded ads built on BaseAd. A vendor subclass implements showAd and calls the notify
 * methods as its SDK reports events. Each notify method first records a timestamp or statistic and
 * then forwards to the listener when one is set, so statistics are kept even without a listener.
 * doRelease clears the listener, so events arriving after release only reach the statistics.
 */
package ads.adapter;

import android.app.Activity;

import app.stats.etl.AdError2;
import app.stats.etl.Logger;

import java.util.Map;

import net.vallara.AcbAdsProvider;
import sdk.core.ads.adapter.stats.AdStatistics;

/**
 * Base of the rewarded (full-screen video) ads: the vendor wrapper shows the ad and reports its
 * events through the notify methods, which record statistics and tell the listener.
 */
public abstract class AdBase extends BaseAd {

    /**
     * Events of a shown rewarded ad.
     */
    public interface AdEventListener {
        void onAdClicked();

        void onAdError(AdError2 error);

        void onAdShown();

        void onAdClosed();

        void onRewarded(int amount);
    }

    public final AdContext adContext;
    public AdEventListener eventListener;

    public AdBase(AdContext adContext) {
        super(adContext);
        this.adContext = adContext;
    }

    public void setAdEventListener(AdEventListener listener) {
        this.eventListener = listener;
    }

    public abstract void showAd(Activity activity);

    public void notifyAdShown() {
        // The time is stored before onAdImpression runs, so anything that reads shownTime during
        // the impression sees this show.
        shownTime = System.currentTimeMillis();
        onAdImpression();
        AcbAdsProvider.onAdShow();
        if (eventListener != null) {
            eventListener.onAdShown();
        }
    }

    public void notifyAdClicked() {
        clickTime = System.currentTimeMillis();
        AdStatistics.report("ad_click", AdStatistics.getParams(vendorConfig), 1);
        AcbAdsProvider.onAdClick();
        if (eventListener != null) {
            eventListener.onAdClicked();
        }
    }

    public void notifyRewarded() {
        AdStatistics.report("ad_rewarded", AdStatistics.getParams(vendorConfig), 1);
        if (eventListener != null) {
            // The reward amount is always 1, whatever the vendor reported.
            eventListener.onRewarded(1);
        }
    }

    public void notifyAdClosed() {
        AdStatistics.report("ad_close", AdStatistics.getParams(vendorConfig), 1);
        if (eventListener != null) {
            eventListener.onAdClosed();
        }
    }

    /**
     * The ad could not be shown.
     */
    public void notifyAdFailed(AdError2 error) {
        // The params map returned for the vendor config is modified in place by adding the failure
        // reason to it.
        Map<String, String> params = AdStatistics.getParams(vendorConfig);
        // A null error is reported with the reason "errornull", but the listener still receives
        // null.
        params.put("reason", error == null ? "errornull" : AdapterErrors.describe(error));
        AdStatistics.report("ad_show_failed", params, 1);
        if (eventListener != null) {
            eventListener.onAdError(error);
        }
    }

    /**
     * The download and install events are only logged; they reach neither the statistics nor the
     * listener.
     */
    public void notifyDownloadActive(String fileName, String appName) {
        Logger.log("AcbAdDownload", "active " + fileName + " " + appName);
    }

    public void notifyDownloadFinished(String fileName, String appName) {
        Logger.log("AcbAdDownload", "finished " + fileName + " " + appName);
    }

    public void notifyAppInstalled(String fileName, String appName) {
        Logger.log("AcbAdDownload", "installed " + fileName + " " + appName);
    }

    @Override
    public void doRelease() {
        super.doRelease();
        // Cleared after the base release, so later notify calls skip the listener.
        eventListener = null;
    }

    @Override
    public boolean equalsAd(Object object) {
        // Two wrappers count as the same ad only when they are the same object.
        return this == object;
    }
}
