/*
 * Base class for full-screen ads that wraps a vendor-specific subclass with listener callbacks and
 * tracking. A show request goes from showAd through showAdWithPlacement to showAdWithMute, which
 * records tracking on the ThreadManager executor and then calls the subclass's displayAd. The
 * subclass reports events back through onAdLoaded, finishShow, handleAdClick and handleAdClose,
 * and each of these forwards to the listener if one is set before logging statistics. Tracking for
 * show, impression and click runs only when the lowercased vendor type ends in "interstitial" or
 * "banner". The placement, show time and source tag stored at show time are reused by the later
 * impression and click logs.
 */
package ads.adapter;

import android.app.Activity;
import android.text.TextUtils;

import sdk.core.ads.adapter.stats.AdStatistics;
import app.autopilot.LegacyAutopilot;
import app.stats.etl.AppContext;
import app.stats.etl.AppUtils;
import app.stats.etl.AdError2;
import app.stats.etl.EtlParamsUtils;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;
import lib.cloud.ads.common.analytics.EventLogger;
import lib.cloud.ads.common.meta.AdMetaReporter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.vallara.AcbAdsProvider;
import net.vallara.autopilot.core.serviceManager.service.isolated.eventLog.AutopilotEvent;

public abstract class FullScreenAdapter extends BaseAd {

    public interface FullScreenAdListener {

        void onAdLoaded(AdError2 error);

        void onAdClicked();

        void onAdShown();

        void onAdClosed();
    }

    /**
     * Can be null at any time, and doRelease sets it to null, so every callback checks it before
     * use.
     */
    public FullScreenAdListener listener;

    public FullScreenAdapter(AdContext adPlacement){
        super(adPlacement);
    }

    public void setListener(FullScreenAdListener listener) {
        this.listener = listener;
    }

    /**
     * Load statistics are recorded whether or not a listener is set, after the listener has seen
     * the error.
     */
    public void onAdLoaded(AdError2 error) {
        if (listener != null) {
            listener.onAdLoaded(error);
        }
        AdStatistics.recordLoad(getVendorConfig());
    }

    /**
     * Reuses the current placementId field, so a plain show keeps whatever placement the previous
     * show stored.
     */
    public void showAd(Activity activity) {
        showAdWithPlacement(activity, placementId);
    }

    public void showAdWithPlacement(final Activity activity, final String finalPlacement) {
        // Shows muted by default.
        showAdWithMute(activity, finalPlacement, true);
    }

    public void showAdWithMute(final Activity activity, final String finalPlacement, final boolean mute) {
        // The whole show runs on the executor, so this method returns before the ad is displayed.
        // Any exception is swallowed, including one from displayAd, so a failed show produces no
        // callback.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    setMuted(mute);

                    // If getVendor() or getType() returns null, the NullPointerException goes to
                    // the empty catch and displayAd is never called.
                    String lowerCasedVendorType = getVendor().getType().toLowerCase(Locale.ENGLISH);

                    if (!TextUtils.isEmpty(lowerCasedVendorType)){
                        // For example "FOOINTERSTITIAL" lowercases to "foointerstitial" and
                        // matches, and "FOONATIVEBANNER" matches through "banner", while
                        // "FOOREWARDEDVIDEO" skips tracking but still reaches displayAd.
                        if (lowerCasedVendorType.endsWith("interstitial") || lowerCasedVendorType.endsWith("banner")){
                            shownTime = System.currentTimeMillis();
                            // Stored before logging so that the later impression and click logs
                            // report this placement.
                            placementId = finalPlacement;

                            Map<String, Object> dataMap = new HashMap<>();
                            dataMap.put(getVendorConfig().getName(), "");

                            HashMap<String, String> adStatisticsArgument = AdStatistics.getParams(getVendorConfig());
                            adStatisticsArgument.put("ad_chance", placementId);

                            EtlParamsUtils.logShowRequest(waterfallId, sourceTag, finalPlacement, getVendorConfig(), strategyId);
                            shownTime = System.currentTimeMillis();
                            // Refreshed only after the show request was logged with the old tag,
                            // so the impression and click logs that follow carry the new one.
                            sourceTag = AppContext.getSourceTag();
                            AcbAdsProvider.onAdShow();
                        }
                    }
                    displayAd(activity);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Runs on the executor thread, not the caller's thread.
     */
    public abstract void displayAd(Activity activity);

    @Override
    public void doRelease() {
        super.doRelease();
        // Clears the listener so that no callbacks reach it after release.
        setListener(null);
    }

    @Override
    public boolean equalsAd(Object obj) {
        return this == obj;
    }

    public String getPlacement(){
        return placementId;
    }

    /**
     * Uses the same vendor-type filter as showAdWithMute and the placement and source tag stored
     * there. Errors are printed and never thrown, so the impression log never stops finishShow.
     */
    public final void reportAdChance() {
        try {
            String lowerCasedVendorType = getVendor().getType().toLowerCase(Locale.ENGLISH);

            if (!TextUtils.isEmpty(lowerCasedVendorType)){
                if (lowerCasedVendorType.endsWith("interstitial") || lowerCasedVendorType.endsWith("banner")){
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put(getVendorConfig().getName(), "");

                    HashMap<String, String> adStatisticsArgument = AdStatistics.getParams(getVendorConfig());
                    adStatisticsArgument.put("ad_chance", placementId);

                    EtlParamsUtils.logImpression(waterfallId, sourceTag, placementId, getVendorConfig(), strategyId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyAdShown(){
        if (listener != null) {
            listener.onAdShown();
        }
    }

    /**
     * The listener is told first, for every vendor type. Click tracking follows only for matching
     * types, and unlike showing it is not inside a try, so exceptions reach the caller.
     */
    public void handleAdClick(){
        if (listener != null) {
            listener.onAdClicked();
        }

        String lowerCasedVendorType = getVendor().getType().toLowerCase(Locale.ENGLISH);

        if (!TextUtils.isEmpty(lowerCasedVendorType)){
            if (lowerCasedVendorType.endsWith("interstitial") || lowerCasedVendorType.endsWith("banner")){
                Logger.log("AutopilotAdClick - " + lowerCasedVendorType);

                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put(getVendorConfig().getName(), "");

                EventLogger.logEvent("lib_3", dataMap);
                EventLogger.logEvent("lib_3", null);

                HashMap<String, String> clickParams = AdStatistics.getParams(getVendorConfig());
                clickParams.put("ad_chance", placementId);

                // The click time goes to the meta report, and the show time stored by
                // showAdWithMute goes to the click log.
                clickTime = System.currentTimeMillis();
                EtlParamsUtils.logClick(waterfallId, placementId, sourceTag, shownTime, getVendorConfig(), strategyId);
                AcbAdsProvider.onAdClick();
                AdMetaReporter.reportClick(clickParams, getAdMetaInfo(), clickTime);

                // The Autopilot call runs off the current thread and reads the vendor type again
                // when it runs.
                AppUtils.runAsync(new Runnable(){
                    @Override
                    public void run() {
                        LegacyAutopilot.onAdClick(AutopilotEvent.AdType.InterstitialAds, getVendor().getType());
                    }
                }, "Autopilot");
            }
        }
    }

    public void handleAdClose(){
        if (listener != null) {
            listener.onAdClosed();
        }

        // Counts one close for every vendor type, without the type filter.
        AdStatistics.report("ad_close", AdStatistics.getParams(getVendorConfig()), 1);
    }

    /**
     * The subclass calls this when the ad appears. The impression is logged before the listener
     * hears onAdShown.
     */
    public void finishShow() {
        reportAdChance();
        notifyAdShown();
    }
}
