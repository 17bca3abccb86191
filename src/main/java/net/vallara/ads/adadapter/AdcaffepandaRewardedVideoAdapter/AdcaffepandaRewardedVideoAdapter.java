/*
 * Wraps a rewarded video SDK in the AdAdapter lifecycle as a bid first, load second flow.
 * onBidStart builds a RewardedVideoView on the main thread and asks for a bid. The bid response,
 * handled on the worker thread, stores the returned view, reports its price and cancels any
 * pending timeoutTask. doLoad needs that stored view: it marks it as loading, records its price
 * and preloads it with adListener. When the ad loads, it is wrapped with that price and posted as
 * a one-item list, while rewardLoading stops cancelLoad from releasing a view that has started
 * preloading.
 */
package net.vallara.ads.adadapter.AdcaffepandaRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.rewardedvideo.RewardedVideoView;

import ads.adapter.AdUtils;
import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;
import ad.sdk.init.AdcaffepandaInit;
import app.adcaffe.reward.AdcaffeRewardedAd;

import java.util.ArrayList;
import java.util.List;

import ads.adapter.AdAdapter;

public class AdcaffepandaRewardedVideoAdapter extends AdAdapter {
    /**
     * The view is shared across threads: it is created on the main thread, replaced on the worker
     * thread by the bid response, and read on the main thread by doLoad and releaseRewardedVideo.
     */
    private RewardedVideoView rewardedVideo;
    private AdcaffeRewardedAd wrapper;
    /**
     * Set to true when doLoad's runnable starts preloading and never reset here, so after that
     * point releaseRewardedVideo leaves the view alone.
     */
    private boolean rewardLoading = false;

    public AdcaffepandaRewardedVideoAdapter(Context context, AdContext adContext) {
        super(context, adContext);
    }

    @Override
    public boolean isBidSupported() {
        return true;
    }

    @Override
    public boolean isSdkReady() {
        return AdcaffepandaInit.isInitialized();
    }

    public static void initializeSDK(Application application, Runnable onSuccess) {
        AdcaffepandaInit.initAsync(application, onSuccess, ThreadManager.getInstance().getMainHandler());
    }

    /**
     * The Context is never read; the result is false only when the API level is below 15, and true
     * otherwise.
     */
    public static boolean initSDK(Context context) {
        if (Build.VERSION.SDK_INT < 15) {
            Logger.debug("AdcaffepandaNativeAdapter", "create Ad, Adcaffe, SDK_INT < ICE_CREAM_SANDWICH_MR1, Return false!");
            return false;
        }
        return true;
    }

    /**
     * Captured in doLoad just before preload, then copied into the wrapper as both its eCPM and
     * its real-time bidding price.
     */
    private double price;

    @Override
    public void onBidStart() {
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Only the first placement id is used for the bid.
                rewardedVideo = new RewardedVideoView(context);
                rewardedVideo.requestBid(vendorConfig.getPlacementIds()[0], bidRequestListener);
            }
        });


    }

    private BidRequestListener bidRequestListener = new BidRequestListener() {
        @Override
        public void onResponse(final AdCaffeAd adCaffeAd) {
            ThreadManager.getInstance().getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The view returned with the bid replaces the one made in onBidStart, so later
                    // loads preload the bid's own view.
                    rewardedVideo = (RewardedVideoView) adCaffeAd;
                    postBidSuccess(rewardedVideo.getPrice());
                    try {
                        // A pending timeoutTask is cancelled once the bid succeeds, and failures
                        // while cancelling are only printed.
                        if (timeoutTask != null) {
                            timeoutTask.cancel();
                            timeoutTask = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        @Override
        public void onFail(final Exception e) {
            // Not posted to a handler, so the failure, with code 90, is reported on whatever
            // thread the SDK uses for this callback.
            failAdapter(AdapterErrors.build(90, e.getMessage()));
        }
    };

    /**
     * Base cancel runs first; the view itself is released later on the main thread.
     */
    @Override
    public void cancelLoad() {
        super.cancelLoad();
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                releaseRewardedVideo();

            }
        });

    }


    @Override
    public void doLoad() {
        // rewardedVideo is set only by onBidStart, so a load without a prior bid fails with code
        // 1.
        if (rewardedVideo == null) {
            Logger.error("Adcaffepanda interstitial adapter should bid before loading");
            postLoadFailed(AdapterErrors.build(1, "Adcaffepanda interstitial adapter should bid before loading"));
            return;
        }
        // An empty placement list fails with code 15.
        if (vendorConfig.getPlacementIds().length <= 0) {
            Logger.error("Adcaffe RewardedVideo Adapter onLoad() must have plamentId");
            postLoadFailed(AdapterErrors.fromCode(15));
            return;
        }


        // Requirements in the vendor config that this device or context does not meet fail the
        // load with code 14 before anything is posted.
        if (!AdUtils.isRequestAllowed(context, vendorConfig.getRequirements())) {
            postLoadFailed(AdapterErrors.fromCode(14));
            return;
        }

        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked again because cancelLoad or another post may have run between doLoad
                    // and this runnable.
                    if (rewardedVideo == null) {
                        postLoadFailed(AdapterErrors.build(91, "adcaffe must bidding"));
                        return;
                    }
                    rewardLoading = true;

                    // The win is reported before preloading starts, and price is read from the
                    // same view that is then preloaded.
                    onBidWon();
                    price = rewardedVideo.getPrice();
                    rewardedVideo.setRewardedvideoAdListener(adListener);
                    rewardedVideo.preload();
                } catch (Throwable e) {
                    // Any throwable from the listener setup or preload becomes error 9 carrying
                    // the full stack trace text.
                    postLoadFailed(AdapterErrors.build(9, "Unexpected exception " + Log.getStackTraceString(e)));
                }
            }
        });
    }

    private RewardedVideoView.RewardedvideoAdListener adListener = new RewardedVideoView.RewardedvideoAdListener() {
        @Override
        public void onFail(Exception e) {
            Logger.debug("AdcaffepandaNativeAdapter", "onLoadFailed");

            // SDK load failures become an internal error tagged "Adcaffe RewardedVideo" with the
            // exception's message.
            postLoadFailed(AdapterErrors.internalError("Adcaffe RewardedVideo", e.getMessage()));

        }

        @Override
        public void onLoaded(final RewardedVideoView ad) {

            // Result handling is moved to the main thread, so wrapper and the posted result are
            // always produced there.
            ThreadManager.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (Logger.isDebug()) {
                        Logger.debug("AdcaffepandaNativeAdapter", "onAdLoaded(), ad = " + ad);
                    }

                    if (ad == null) {
                        Logger.debug("AdcaffepandaNativeAdapter", "onAdLoaded(), Load Success, But The ad is Null, Return!");
                        // A null ad from a success callback is treated as a failure with code 20.
                        postLoadFailed(AdapterErrors.fromCode(20));
                    } else {
                        Logger.debug("AdcaffepandaNativeAdapter", "onAdLoaded(), Load Success, Adcaffe!");
                        wrapper = new AdcaffeRewardedAd(vendorConfig, ad);
                        // The double price is narrowed to float, so a bid of 1.25 becomes 1.25f
                        // for both the eCPM and the real-time price.
                        wrapper.setEcpm((float) price);

                        Logger.log("Single:[RealtimeBiddingPrice]=" + price);
                        wrapper.setRealtimeBiddingPrice((float) price);

                        List adWrapperList = new ArrayList<>();
                        adWrapperList.add(wrapper);
                        postLoadFinished(adWrapperList);
                    }
                }
            });
        }

        @Override
        public void onNoAdAvailable(RewardedVideoView rewardedVideoView) {
            // Only logs; no load result is posted from this callback.
            Logger.debug("AdcaffepandaNativeAdapter", "onNoAdAvailable");

        }

        @Override
        public void onClick(RewardedVideoView rewardedVideoView) {

        }

        @Override
        public void onDismiss(RewardedVideoView rewardedVideoView) {

        }

        @Override
        public void onReward(RewardedVideoView rewardedVideoView) {

        }

        @Override
        public void onShow(RewardedVideoView rewardedVideoView) {


        }
    };

    @Override
    public void initAdapter() {
        // Cache settings are applied to the vendor config each time the adapter is initialised.
        vendorConfig.setCacheConfig(1800, 100,5);

    }

    // A view that has already started loading is left alone.
    private void releaseRewardedVideo() {

        // The release happens only when a view exists and preloading has not begun.
        if (rewardedVideo != null && !rewardLoading) {
            rewardedVideo.release();
        }

    }

}
