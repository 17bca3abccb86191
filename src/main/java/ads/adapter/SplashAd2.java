/*
 * Base for splash ads whose vendor subclass loads in onLoad, while this class guards the load with
 * network checks and a timeout and relays display, click, dismiss and failure to a SplashListener
 * with statistics logging. The first of load completion, display or failure sets finished and
 * cancels the timeout; a failure arriving after that is ignored. Once failed is set, display,
 * click and dismiss events are dropped. Timestamps and the state string gathered along the way
 * feed the report from getETLVendor.
 */
package ads.adapter;

import android.app.Activity;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.Pair;
import android.view.ViewGroup;

import app.ads.splash.SplashListener;
import app.stats.etl.AdError2;
import app.stats.etl.AdReport;
import app.stats.etl.AppContext;
import app.stats.etl.EtlParamsUtils;
import app.stats.etl.Logger;
import app.ad.config.NetworkUtils;
import sdk.core.ads.adapter.stats.AdStatistics;
import app.ad.sdk.config.adapter.AdConfigReader;
import sdk.core.ads.common.task.DelayedTask;
import lib.cloud.ads.common.meta.AdMetaReporter;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import net.vallara.AcbAdsProvider;

public abstract class SplashAd2 extends BaseAd {

    /**
     * Fires notifyFailed with code 19 unless a finishing event cancels it first; null when not
     * scheduled.
     */
    public DelayedTask timeoutTimer;
    public boolean failed;
    /**
     * Set once by the first of notifyAdLoadFinished, notifyAdDisplayed or notifyFailed and never
     * reset in this class.
     */
    public boolean finished;
    public SplashListener adListener;

    public String adTitle;
    public String adDesc;

    public long loadStartTime;
    public long displayTime;
    /**
     * Report match status: default, match after notifyAdMatched, or the buildAdKey text after a
     * failure.
     */
    public String state = "default";

    public SplashAd2(AdContext context) {
        super(context);
    }

    /**
     * Instantiates the class mapped to the context's vendor type through its AdContext
     * constructor; a null context or any reflection or constructor failure yields null.
     */
    public static SplashAd2 createAcbSplashAd(AdContext context) {
        if (context == null) {
            return null;
        }
        Class<?> adClass = VendorClassLoader.classForVendorType(context.getVendorType());
        try {
            Constructor<?> constructor = adClass.getConstructor(AdContext.class);
            return (SplashAd2) constructor.newInstance(context);
        } catch (Throwable e) {
            try {
                e.printStackTrace();
            } catch (Throwable ignored) {
            }
            return null;
        }
    }

    /**
     * Joins code and message with '#' and cuts to 50 characters, e.g. code 19 with message timeout
     * gives 19#timeout; a null message becomes the text null.
     */
    public final String buildAdKey(AdError2 error) {
        String adKey = error.getCode() + "#" + error.getMessage();
        if (adKey.length() > 50) {
            adKey = adKey.substring(0, 50);
        }
        return adKey;
    }

    @Override
    public void doRelease() {
        super.doRelease();
        adListener = null;
    }

    @Override
    public boolean equalsAd(Object obj) {
        return this == obj;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public AdReport getETLVendor() {
        AdReport.Builder builder = AdReport.builder();
        Pair<String, String> vendorAndAdapter = VendorClassLoader.splitVendorType(getVendorConfig().getVendorType());
        builder.setVendorName(vendorAndAdapter.first);
        builder.setVendorSuffix(vendorAndAdapter.second);
        builder.setPlacementId(getVendorConfig().getPlacementId());
        builder.setEcpm((double) getVendorConfig().getEcpm());

        // Both timestamps are needed: a load rejected by the network checks sets displayTime in
        // notifyFailed but leaves loadStartTime at 0, so its report has no match fields.
        if (loadStartTime != 0 && displayTime != 0) {
            builder.setStartTime(loadStartTime);
            builder.setMatchTime(displayTime);
            builder.setMatchStatus(state);
        }

        return builder.build();
    }

    /**
     * Subclasses can override this to change the delay loadAd gives the timeout timer.
     */
    public int getLoadTimeout() {
        return AdConfigReader.getInt(6000, new String[0]);
    }

    public void loadAd(Activity activity, ViewGroup container, SplashListener adListener) {
        Logger.debug(vendorConfig.getName() + "   loadad");
        // Stored before any check so even an immediate network failure reaches the listener.
        this.adListener = adListener;

        // No network fails with code 12; missing network info or a type the vendor config does not
        // support fails with code 13. Neither path starts the timer or sets loadStartTime.
        if (!NetworkUtils.isNetworkAvailable()) {
            notifyFailed(AdapterErrors.fromCode(12));
        } else {
            NetworkInfo info = NetworkUtils.getActiveNetworkInfo();
            if (info == null || !vendorConfig.isNetworkSupported(info.getType())) {
                notifyFailed(AdapterErrors.fromCode(13));
            } else {
                // Scheduled before onLoad so a vendor that never reports back still ends in
                // failure code 19.
                timeoutTimer = new DelayedTask();
                timeoutTimer.schedule(new Runnable() {
                    @Override
                    public void run() {
                        notifyFailed(AdapterErrors.fromCode(19));
                    }
                }, getLoadTimeout());

                try {
                    HashMap<String, String> params = AdStatistics.getParams(vendorConfig);
                    params.put("ad_type", vendorConfig.getAdType());
                    loadStartTime = System.currentTimeMillis();
                    onLoad(activity, container);
                } catch (Exception e) {
                    // A synchronous exception from onLoad fails with code 9 and the stack trace;
                    // it is ignored if the ad already finished.
                    notifyFailed(AdapterErrors.build(9, "Unexpected exception " + Log.getStackTraceString(e)));
                }
            }
        }
    }

    public void notifyAdClicked(SplashAd2 ad) {
        if (failed) {
            return;
        }
        Logger.debug(vendorConfig.getName() + "   " + "AdClicked  ");
        HashMap<String, String> params = AdStatistics.getParams(vendorConfig);
        // clickTime is set before reportClick reads it; logClick uses the shownTime recorded at
        // display.
        clickTime = System.currentTimeMillis();
        params.put("ad_type", getVendorConfig().getAdType());
        EtlParamsUtils.logClick(waterfallId, placementId, sourceTag, shownTime, getVendorConfig(), strategyId);

        AcbAdsProvider.onAdClick();
        AdMetaReporter.reportClick(params, getAdMetaInfo(), clickTime);

        if (adListener != null) {
            adListener.onAdClick(ad);
        }
    }

    public void notifyAdDisplayed(SplashAd2 ad) {
        if (failed) {
            return;
        }
        Logger.debug(vendorConfig.getName() + "   " + "AdDisplayed  ");
        shownTime = System.currentTimeMillis();

        HashMap<String, String> params = AdStatistics.getParams(vendorConfig);
        params.put("ad_type", vendorConfig.getAdType());

        // Refreshed before both ETL log calls that take it.
        sourceTag = AppContext.getSourceTag();

        EtlParamsUtils.logShowRequest(waterfallId, sourceTag, placementId, getVendorConfig(), strategyId);
        displayTime = System.currentTimeMillis();

        shownTime = System.currentTimeMillis();

        EtlParamsUtils.logImpression(waterfallId, sourceTag, placementId, getVendorConfig(), strategyId);

        AcbAdsProvider.onAdShow();
        if (adListener != null) {
            adListener.onAdDisplayed(ad);
        }
        // The listener has already been told; when another event finished first, only the timer
        // cancel is skipped.
        if (finished) {
            return;
        }
        finished = true;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    public void notifyAdDissmissed(SplashAd2 ad) {
        // Dismissal is forwarded unless the ad failed.
        if (failed) {
            return;
        }
        Logger.debug(vendorConfig.getName() + "   " + "AdDissmissed  ");
        if (adListener != null) {
            adListener.onAdDismissed(ad);
        }
    }

    public void notifyAdLoadFinished() {
        // Only stops the timeout; any later notifyFailed then returns early.
        if (finished) {
            return;
        }
        finished = true;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    public void notifyAdMatched() {
        // A failure processed afterwards replaces this with the error key.
        state = "match";
    }

    public void notifyFailed(AdError2 error) {
        if (finished) {
            return;
        }
        finished = true;
        failed = true;

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        Logger.debug(vendorConfig.getName() + ", failed:  " + error);

        HashMap<String, String> params = AdStatistics.getParams(vendorConfig);

        params.put("ad_type", vendorConfig.getAdType());

        // Marks the failure moment so getETLVendor reports it with the error key in place of a
        // display.
        displayTime = System.currentTimeMillis();
        state = buildAdKey(error);

        if (adListener != null) {
            adListener.onAdFailed(error);
        }
    }

    /**
     * Vendor load, called by loadAd after the timer starts; if no finishing notify call follows,
     * the timeout fails the ad.
     */
    public abstract void onLoad(Activity activity, ViewGroup container);

    public void setAdChance(String adChance) {
        // Stored as the inherited placementId used by the ETL and click logging.
        placementId = adChance;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }
}
