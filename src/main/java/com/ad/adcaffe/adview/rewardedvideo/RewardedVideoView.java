/*
 * Hosts a rewarded video ad. A bid taken from the shared AdManager event store is attached with
 * requestBid, marked loaded by preload, and handed to RewardedVideoActivity by showAd through a
 * static field. Calls must go in that order: preload fails without an attached ad, and showAd
 * reports no ad unless preload set adLoaded. Inside the inflated layout a WebView runs the
 * creative with JavaScript and exposes this object as "adcaffejava", so page scripts can drive the
 * close button, countdown and reward through the activity passed to setActivity. Taps on the image
 * and navigations in the page go through AdClickRouter, and release clears the per-ad state so the
 * view can be reused.
 */
package com.ad.adcaffe.adview.rewardedvideo;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.AdcaffeRewardedVideoWebViewBridge;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.utils.AdCaffeView;
import com.ad.adcaffe.network.AdCaffeManager;
import com.google.gson.Gson;

import internal.ads.sdk.display.presenter.AdPresenter;
import internal.ads.sdk.display.model.AdType;
import internal.ads.sdk.click.AdClickRouter;
import internal.ads.sdk.common.AdConstants;
import internal.ads.sdk.common.AdEnvironment;
import internal.ads.sdk.common.AdEventData;
import internal.ads.sdk.common.AdLoadError;
import internal.ads.sdk.common.AdManager;
import internal.ads.sdk.common.AdPropertyReader;
import com.bumptech.glide.Glide;

import java.util.UUID;

import net.vallara.ads.R;

/**
 * Serves both as the ad handle the host app drives and as the JavaScript bridge object for its own
 * WebView.
 */
public class RewardedVideoView extends AdCaffeView implements AdCaffeAd, AdcaffeRewardedVideoWebViewBridge {

    public Ad adDisplayed;
    public double price;
    public boolean adLoaded = false;
    public boolean adClicked = false;

    public boolean rewardGiven = false;
    public RelativeLayout progressBarContainer;
    public ImageView progressImage;
    public TextView progressInfo;
    /**
     * Zero means the next image tap is reported; the click listener raises it to 1 so later taps
     * are ignored until setClickCount or release lowers it again.
     */
    public int clickCount = 0;
    public RewardedvideoAdListener adListener;
    public RewardedVideoActivity activity;
    public WebView webView;

    public BidRequestListener bidRequestListener;
    public AdPropertyReader helper;
    public AdClickRouter clickHandler;
    public AdLoadError tracker;
    /**
     * Lets the anonymous listener and client classes below pass this view to callbacks, where a
     * bare this would mean the inner object.
     */
    public RewardedVideoView self = this;
    public int buyerType;
    public AdPresenter adPlayer;

    public ImageButton closeButton;
    public Button timerImage;
    /**
     * Regenerated on every showAd call and reused by showPreloadedAd, so the show tracking and the
     * presenter share one id per showing.
     */
    public String sessionId = "";
    public ImageView imageView;

    public String placementId = "";

    public interface RewardedvideoAdListener {

        void onLoaded(RewardedVideoView ad);

        void onNoAdAvailable(RewardedVideoView ad);

        void onClick(RewardedVideoView adView);

        void onShow(RewardedVideoView ad);

        void onReward(RewardedVideoView ad);

        void onDismiss(RewardedVideoView ad);

        void onFail(Exception e);

    }

    public RewardedVideoView(Context context) {
        this(context, null);
    }

    public RewardedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new AdEnvironment.Listener() {};
        type = AdType.REWARDEDVIDEO;
        init(context, attrs);
    }

    public Ad getAdDisplayed() {
        return adDisplayed;
    }

    public AdPropertyReader getHelper() {
        return helper;
    }

    public RewardedvideoAdListener getRewardedvideoAdListener() {
        return adListener;
    }

    public ImageButton getCloseButton() {
        return closeButton;
    }

    public AdLoadError getTracker() {
        return tracker;
    }

    public Button getTimer_image() {
        return timerImage;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public double getPrice() {
        return price;
    }

    public String getmPlacementID() {
        return placementId;
    }

    public WebView getImageWebView() {
        return webView;
    }

    @SuppressWarnings("unused")
    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void setRewardedvideoAdListener(RewardedvideoAdListener rewardedvideoAdListener) {
        this.adListener = rewardedvideoAdListener;
    }


    public void setAdDisplayed(Ad adDisplayed) {
        this.adDisplayed = adDisplayed;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }


    //used by rewardedvideo activity when it's created/destroyed
    public void setActivity(RewardedVideoActivity activity) {
        this.activity = activity;
    }

    public final void init(Context context, AttributeSet attrs) {

        if (context == null) {
            throw new NullPointerException("Context cannot be null when Initialize a BannerView");
        }
        // Only the application context is kept, which is why showAd must start the activity with
        // FLAG_ACTIVITY_NEW_TASK.
        mContext = context.getApplicationContext();
        tracker = new AdLoadError(mContext);
        Gson gson = new Gson();


        //disable scrollbars and stay hidden until shown
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        // The view stays GONE here; nothing in this class makes it visible, since showing happens
        // in RewardedVideoActivity.
        this.setVisibility(GONE);

        final AdEnvironment environment = new AdEnvironment(mContext);

        clickHandler = new AdClickRouter(mContext, tracker);

        try {
            // Inflating with this as root attaches the layout's children to the view. Any
            // exception in this block leaves isInitSuccess false, and requestBid, preload and
            // showAd then refuse to run.
            View view = FrameLayout.inflate(context, R.layout.rewardedvideo_layout, this);
            imageView = (ImageView) view.findViewById(R.id.rewardedvideo_View);
            imageView.setOnClickListener(clickListener);

            webView = (WebView) view.findViewById(R.id.rewardedvideo_webview);
            webView.getSettings().setJavaScriptEnabled(true);
            // 100 * 1024 * 1024 gives a 104,857,600 byte app cache kept under the application's
            // cache directory.
            webView.getSettings().setAppCacheMaxSize(100 * 1024 * 1024);
            webView.getSettings().setAppCachePath(mContext.getApplicationContext().getCacheDir().getAbsolutePath());
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setDomStorageEnabled(true);

            webView.setWebViewClient(webViewClient);
            webView.setVerticalScrollBarEnabled(false);

            // Lets the creative's video start without a user tap; the call is guarded to API 17
            // and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }

            //Hook webview to this class so we can invoke methods.
            webView.addJavascriptInterface(this, "adcaffejava");
            closeButton = (ImageButton) view.findViewById(R.id.rewardedvideo_close_button);
            timerImage = (Button) view.findViewById(R.id.rewardedvideo_timer_image);
            progressImage = (ImageView) view.findViewById(R.id.progress_image);
            progressInfo = (TextView) view.findViewById(R.id.progress_info);
            progressBarContainer = (RelativeLayout) view.findViewById(R.id.progress_bar_container);

            // A Glide failure is caught on its own so that a missing loading animation does not
            // mark the whole init as failed.
            try {
                Glide.with(mContext)
                        .load(R.drawable.loading).into(progressImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            isInitSuccess = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            isInitSuccess = false;
        }

    }

    /**
     * Reports only through bidRequestListener, so requestBid must set that listener first. A null
     * event for the placement becomes onFail; otherwise the ad, its price and its buyer type are
     * copied onto this view before onResponse.
     */
    public void fetchServerBid() {

        try {
            AdEventData eventData = AdManager.getInstance().getEventData(placementId);
            if (eventData == null) {
                bidRequestListener.onFail(new Exception("No reward video ad bid"));
                return;
            }

            adDisplayed = eventData.getAd();
            price = adDisplayed.price;
            buyerType = adDisplayed.buyertype;
            // Consumed only after its ad has been copied, so a failure while reading the ad leaves
            // the event unconsumed.
            eventData.consume();
            bidRequestListener.onResponse(self);
        } catch (Exception e) {
            e.printStackTrace();
            bidRequestListener.onFail(e);
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (adDisplayed == null) return;

                // Only the first tap per ad goes to the router and to adListener.onClick. A second
                // tap sees clickCount 1 and does nothing.
                if (clickCount == 0) {
                    clickCount++;
                    clickHandler.handleClick(adDisplayed, new AdClickRouter.BuyerTypeListener() {
                        @Override
                        public void onBuyerTypeThreeClick() {
                            progressBarContainer.setVisibility(VISIBLE);
                            progressInfo.setText("");
                            showProgressSpinner();
                        }
                    });
                    adListener.onClick(self);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                adListener.onFail(ex);
            }
        }
    };



    /*
    * Requests a bid for the placement and reports it to the listener.
    * */
    public void requestBid(String placementID, BidRequestListener requestListener) {

        if (!isInitSuccess) {
            Log.e(AdConstants.TAG, "rewardedvideo View init failed.");
            requestListener.onFail(new Exception("Rewardedvideo view init failed"));
            return;
        }

        // Both are stored before fetching, because fetchServerBid reads placementId and answers
        // through bidRequestListener.
        this.bidRequestListener = requestListener;
        this.placementId = placementID;

        fetchServerBid();

    }

    /**
     * Turns an attached bid into a loaded ad without any network work here. Every outcome is
     * reported through adListener, so a listener must be set before calling.
     */
    public void preload() {
        if (!isInitSuccess) {
            Log.e(AdConstants.TAG, "Rewardedvideo View init failed.");
            adListener.onFail(new Exception("rewardedvideo view init failed"));
            return;
        }

        if(adDisplayed == null) {
            Log.e(AdConstants.TAG, "Bid not attached. Call requestBid() before preload.");
            adListener.onFail(new Exception("Bid not attached"));
            return;
        }

        // Buyer types 1, 2 and 3 all mark the ad loaded, and only type 2 records a load event with
        // the tracker. For example, buyertype 5 matches no branch, and if adLoaded was still
        // false, onFail follows.
        if (adDisplayed.buyertype == 1) {
            buyerType = 1;
            adLoaded = true;
            adListener.onLoaded(self);
        } else if (adDisplayed.buyertype == 2) {
            buyerType = 2;
            adLoaded = true;
            tracker.trackLoaded(adDisplayed);
            adListener.onLoaded(self);
        }
        else if (adDisplayed.buyertype == 3) {
            buyerType = 3;
            adLoaded = true;
            adListener.onLoaded(self);
        }

        if (!adLoaded) {
            adListener.onFail(new Exception("Load rewardedvideo ad fail"));
        }
    }

    /**
     * Launches the full-screen activity rather than drawing the ad in place. A show is tracked as
     * soon as the loaded check passes, before the init check runs.
     */
    public void showAd() {
        if (!adLoaded) {
            Log.e(AdConstants.TAG, "No Ad Loaded. Please load Ad before invoke show method.");
            adListener.onNoAdAvailable(self);
            return;
        }
        // A fresh random id per showing, so the show tracking and a later showPreloadedAd refer to
        // the same session.
        sessionId = UUID.randomUUID().toString();
        try {

            int screenHeight = AdCaffeManager.getInstance(mContext).getScreenHeight();
            int screenWidth = AdCaffeManager.getInstance(mContext).getScreenWidth();

            tracker.trackShow(0, screenWidth, screenHeight, sessionId, placementId);

            if (!isInitSuccess) {
                Log.e(AdConstants.TAG, "Rewardedvideo View init failed.");
                adListener.onNoAdAvailable(self);
                return;
            }

            if (!adLoaded) {
                Log.e("AdCaffe2", "No Ad Loaded. Please load Ad before invoke show method.");
                adListener.onNoAdAvailable(self);
                return;
            }

            if (adPlayer == null) adPlayer = new AdPresenter(mContext, this);

            Log.e(AdConstants.TAG, "buyertype" + adDisplayed.buyertype);
            if (buyerType == 1) {

                // The static field is how the activity finds this view, so only one rewarded view
                // can be handed over at a time.
                RewardedVideoActivity.sharedView = self;
                Intent i = new Intent(mContext, RewardedVideoActivity.class);
                // NEW_TASK is needed because mContext is the application context, not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);

                return;


            } else if (buyerType == 2) {

                RewardedVideoActivity.sharedView = self;
                Intent i = new Intent(mContext, RewardedVideoActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);

                return;
            } else if (buyerType == 3) {

                RewardedVideoActivity.sharedView = self;
                Intent i = new Intent(mContext, RewardedVideoActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);

                return;
            }

            // Reached only when buyerType is outside 1 to 3, which preload does not normally leave
            // behind once adLoaded is true.
            Log.e(AdConstants.TAG, "buyertype:" + adDisplayed.buyertype + ",");
            adListener.onNoAdAvailable(self);

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(AdConstants.TAG, "Internal error when showing rewardedvideo ad");
            adListener.onFail(ex);
        }


    }

    /**
     * Uses the sessionId from the last showAd, which is still empty if showAd never ran. The
     * presenter is created lazily and kept for later calls.
     */
    public void showPreloadedAd(String placementId) {

        if (adPlayer == null) {
            adPlayer = new AdPresenter(mContext, this);
        }
        adPlayer.present(sessionId, placementId);
    }


    /**
     * Resets the per-ad state so the view can take another bid. Both listeners become null, so a
     * new adListener must be set before the next preload or showAd, since those call it directly.
     */
    public void release() {
        //hide spinner if any
        self.hideProgressSpinner();
        adDisplayed = null;
        price = 0;
        adLoaded = false;
        clickCount = 0;
        progressInfo.setText("");
        adListener = null;
        bidRequestListener = null;
    }

    /**
     * Fills the text under the spinner; the buyer type 3 click path clears it first.
     */
    public void setRedirectHint(String redirectHint) {
        progressInfo.setText(redirectHint);
    }

    public void showProgressSpinner() {
        progressImage.setVisibility(VISIBLE);
    }

    public void hideProgressSpinner() {
        progressImage.setVisibility(GONE);
    }

    /**
     * Called by page script through the "adcaffejava" bridge. The duration goes unchanged to the
     * activity, and the call is dropped when no activity is attached.
     */
    @JavascriptInterface
    public void startCountDownCloseButton(long duration) {
        if (activity != null) {
            activity.startCloseCountdown(duration);
        }
    }

    @Override
    @JavascriptInterface
    public void showClose() {
        if (activity != null) {
            activity.showCloseButton();
        }
    }

    @Override
    @JavascriptInterface
    public void onPlayEnd() {

    }

    @Override
    @JavascriptInterface
    public void onReward() {
        if (activity != null) {
            activity.notifyReward();
        }
    }

    @JavascriptInterface
    public void resumeVideo() {
        // The page calls this on the bridge thread; the web view is used on its own thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {

                    // Calls back into the page's own resumeVideoPlay function; errors are only
                    // printed.
                    webView.loadUrl("javascript:resumeVideoPlay()");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void pasueVideo() {
        // The page calls this on the bridge thread; the web view is used on its own thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {

                    // Asks the page to run its pauseVideo function; errors are only printed.
                    webView.loadUrl("javascript:pauseVideo()");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sees every navigation the ad page attempts and routes it through the click router instead of
     * letting the WebView follow it freely.
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        }

        // Counts navigations for the life of this client, across ads, because release does not
        // reset it.
        int loadCount = 0;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            try {
                // With no ad attached, false lets the WebView load the URL itself.
                if (adDisplayed == null) return false;

                // Only the first navigation is reported as a click, and only when a listener is
                // set.
                if (loadCount < 1) {
                    if (adListener != null) {
                        adListener.onClick(self);
                        adClicked = true;
                    }
                }
                loadCount++;
                // The flag is true only on the first navigation: the count goes 0 to 1, and 1 < 2
                // is true. On the second it reaches 2, so false is passed.
                return clickHandler.handleUrl(adDisplayed, url, loadCount < 2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // If the router throws, false hands the URL back to the WebView.
            return false;
        }
    };

}
