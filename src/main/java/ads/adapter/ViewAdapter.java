/*
 * Base class for ads rendered as a View that the caller places in its own layout. showAd stores
 * the placement and show time, logs the show request, and returns the subclass's createView on the
 * caller's thread. The subclass then reports impressions, clicks and closes through reportAdShown,
 * handleAdClick and notifyAdClosed. Click and close callbacks are posted to the ThreadManager
 * handler, and the listener is read again when they run.
 */
package ads.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import sdk.core.ads.adapter.stats.AdStatistics;
import app.autopilot.LegacyAutopilot;
import app.stats.etl.AppContext;
import app.stats.etl.AppUtils;
import app.stats.etl.EtlParamsUtils;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;
import lib.cloud.ads.common.meta.AdMetaReporter;

import java.util.HashMap;
import java.util.Locale;

import net.vallara.AcbAdsProvider;
import net.vallara.autopilot.core.serviceManager.service.isolated.eventLog.AutopilotEvent;

public abstract class ViewAdapter extends BaseAd {

    public interface ViewAdListener {
        void onAdClicked(ViewAdapter adapter);

        void onAdClosed(ViewAdapter adapter);
    }

    /**
     * Cleared by doRelease. Posted callbacks read it through listenerOf at run time, so a release
     * before they run drops the callback.
     */
    public ViewAdListener listener;

    public ViewAdapter(AdContext adPlacement) {
        super(adPlacement);
    }

    /**
     * Unlike the full-screen path, this has no vendor-type filter, no background thread and no
     * try, so any exception from logging or createView reaches the caller.
     */
    public View showAd(Context context, String placement) {

        shownTime = System.currentTimeMillis();

        placementId = placement;
        HashMap<String, String> adStatisticsArgument = AdStatistics.getParams(getVendorConfig());
        adStatisticsArgument.put("ad_chance", placementId);

        EtlParamsUtils.logShowRequest(waterfallId, sourceTag, placementId, getVendorConfig(), strategyId);
        shownTime = System.currentTimeMillis();
        // The show request above was logged with the old tag, and the impression and click logs
        // that follow use the refreshed one.
        sourceTag = AppContext.getSourceTag();
        AcbAdsProvider.onAdShow();

        return createView(context);
    }

    public abstract View createView(Context context);

    public void setListener(ViewAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void doRelease() {
        super.doRelease();
        listener = null;
    }

    @Override
    public boolean equalsAd(Object obj) {
        return this == obj;
    }

    /**
     * Lets the posted runnables read the field as it stands when they run, not when they were
     * posted.
     */
    public static ViewAdListener listenerOf(ViewAdapter viewAdapter) {
        return viewAdapter.listener;
    }

    /**
     * Logs an impression for every vendor type using the stored placement. Errors are printed, not
     * thrown.
     */
    public final void reportAdChance() {
        try {
            AdStatistics.getParams(getVendorConfig()).put("ad_chance", placementId);
            EtlParamsUtils.logImpression(waterfallId, sourceTag, placementId, getVendorConfig(), strategyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The listener is checked now and again inside the runnable, because doRelease may clear it in
     * between.
     */
    public void notifyAdClosed(){
        if (listener != null) {
            ThreadManager.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listenerOf(ViewAdapter.this) != null) {
                        listenerOf(ViewAdapter.this).onAdClosed(ViewAdapter.this);
                    }
                }
            });
        }
    }



    /**
     * Only logs the impression, since ViewAdListener has no shown callback.
     */
    public void reportAdShown(){
        reportAdChance();
    }

    public void handleAdClick(){
        String lowerCasedVendorType = getVendor().getType().toLowerCase(Locale.ENGLISH);

        if (!TextUtils.isEmpty(lowerCasedVendorType)){
            // For example "FOOEXPRESS" and "FOONATIVEBANNER" match, while "FOONATIVE" gets no
            // click tracking but its listener is still notified below.
            if (lowerCasedVendorType.endsWith("express") || lowerCasedVendorType.endsWith("banner")){
                Logger.log("AutopilotAdClick - " + lowerCasedVendorType);

                HashMap<String, String> clickParams = AdStatistics.getParams(getVendorConfig());
                clickParams.put("ad_chance", placementId);

                clickTime = System.currentTimeMillis();
                // This path counts the click in AdStatistics, which the full-screen click path
                // does not.
                AdStatistics.report("ad_click", clickParams, 1);
                EtlParamsUtils.logClick(waterfallId, placementId, sourceTag, shownTime, getVendorConfig(), strategyId);
                AcbAdsProvider.onAdClick();
                AdMetaReporter.reportClick(clickParams, getAdMetaInfo(), clickTime);

                AppUtils.runAsync(new Runnable(){
                    @Override
                    public void run() {
                        LegacyAutopilot.onAdClick(AutopilotEvent.AdType.BannerAds, getVendor().getType());
                    }
                }, "Autopilot");
            }
        }
         // Posted after tracking and for every vendor type, so the listener hears the click on the
         // handler's thread.
         if (listener != null) {
             ThreadManager.getInstance().getHandler().post(new Runnable() {
                 @Override
                 public void run() {
                     if (listenerOf(ViewAdapter.this) != null) {
                         listenerOf(ViewAdapter.this).onAdClicked(ViewAdapter.this);
                     }
                 }
             });
         }
    }

}
