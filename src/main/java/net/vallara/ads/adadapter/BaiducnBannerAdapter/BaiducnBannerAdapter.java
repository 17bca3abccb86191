/*
 * Loads a Baidu banner-style ad for the ad framework inside a task posted to the thread manager's
 * handler, and picks one of two SDK paths from the "bannerType" config value. Before branching it
 * checks placement IDs, request requirements and the current activity. Either path then calls
 * onBidWon and starts a request whose callbacks end in postLoadFinished with one BaiduFeedAd or in
 * postLoadFailed. The native-list path wraps the first returned item. The banner-view path builds
 * bannerView inside bannerLayout and forwards show and click events to the wrapped ad, and
 * cancelLoad releases bannerView when one exists.
 */
package net.vallara.ads.adadapter.BaiducnBannerAdapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.baidu.mobads.AppActivity;

import e.f.a.a.b;
import e.f.a.a.g_2;
import e.f.a.a.h_2;
import e.f.b.c_2;
import e.f.b.d_2;
import e.f.b.j_2;

import h.ads.AdsManager;

import ads.adapter.AdapterErrors;
import ads.adapter.AdUtils;
import ads.adapter.AdContext;
import ads.baidu.feed.BaiduFeedAd;
import ads.adapter.AdAdapter;
import ads.adapter.BaseAd;
import app.stats.etl.ConfigParser;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaiducnBannerAdapter extends AdAdapter {

    /**
     * Created only on the banner-view path and stays null on the native-list path; cancelLoad
     * calls b() on it when it is set.
     */
    public c_2 bannerView;
    /**
     * Container built on the banner-view path to hold bannerView; this class only builds it and
     * never adds it to the activity's views.
     */
    public RelativeLayout bannerLayout;


    @Override
    public void doLoad() {
        // All checks and SDK calls run inside a posted task, so doLoad returns at once and the
        // result arrives later through postLoadFinished or postLoadFailed.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Fails with code 15 when no placement ID is configured; only the first ID is used
                // below.
                if (vendorConfig.getPlacementIds().length < 1) {
                    Logger.error("Baidu native Adapter onLoad() must have plamentId");
                    postLoadFailed(AdapterErrors.fromCode(15));
                    return;
                }

                // The configured requirements are checked against the context before any SDK
                // object is built, and a refusal reports code 14.
                if (!AdUtils.isRequestAllowed(context, vendorConfig.getRequirements())) {
                    postLoadFailed(AdapterErrors.fromCode(14));
                    return;
                }

                try {
                    final String placementId = vendorConfig.getPlacementIds()[0];
                    final Activity activity = AdsManager.getInstance().getCurrentActivity();

                    // A null current activity fails with code 23, since both paths build objects
                    // from the activity.
                    if (activity == null) {
                        postLoadFailed(AdapterErrors.fromCode(23));
                        return;
                    }

                    String bannerType = ConfigParser.getString(vendorConfig.getConfigMap(), "youxuannative",
                            new String[]{"bannerType"});

                    boolean canLPShowWhenLocked = ConfigParser.getBoolean(vendorConfig.getConfigMap(), false,
                            new String[]{"canLpShowWhenLocked"});

                    AppActivity.a(canLPShowWhenLocked);
                    j_2.b(true);
                    j_2.a(true);

                    // The match is exact and case-sensitive, so "youxuannative" takes the
                    // native-list path and any other value, for example "YouxuanNative", takes the
                    // banner-view path.
                    if (bannerType.equals("youxuannative")) {

                        b loader = new b(context, placementId, new b.b_2() {

                            @Override
                            public void onNativeLoad(List<h_2> list) {
                                // A null or empty list is reported as code 20 rather than as a
                                // finished load with no ads.
                                if (list == null || list.isEmpty()) {
                                    Logger.debug("baidu ad is null or empty");
                                    postLoadFailed(AdapterErrors.fromCode(20));
                                } else {
                                    List<BaseAd> viewAdapterList = new ArrayList<>();
                                    // Only the first item is wrapped; any further items in the
                                    // list are dropped.
                                    viewAdapterList.add(new BaiduFeedAd(vendorConfig, list.get(0), activity));
                                    postLoadFinished(viewAdapterList);
                                }
                            }

                            @Override
                            public void onNativeFail(g_2 reason) {
                                Logger.debug("onNativeFail reason:" + reason.name());
                                // The failure reason's enum name is appended to both the log line
                                // and the error message.
                                postLoadFailed(AdapterErrors.internalError("BaiducnNativeAdapter", "onAdFailed" + reason.name()));
                            }
                        });
                        e.f.a.a.j_2.a builder = new e.f.a.a.j_2.a();
                        builder.a(1);
                        e.f.a.a.j_2 requestParameters = builder.a();

                        // onBidWon is reported before the request is sent, so it fires even when
                        // the load later fails.
                        onBidWon();

                        loader.a(requestParameters);

                    } else {
                        onBidWon();

                        bannerView = new c_2(activity, placementId);
                        bannerView.setListener(new d_2() {
                            // Shared by the callbacks below: onAdReady sets it, and onAdShow and
                            // onAdClick do nothing until it is set.
                            BaiduFeedAd feedAd;
                            @Override
                            public void onAdReady(c_2 bannerView) {
                                Logger.debug("BaiducnBannerAdapter :onAdReady");
                                feedAd = new BaiduFeedAd(vendorConfig, bannerView, activity);
                                List<BaseAd> list = new ArrayList<>();
                                list.add(feedAd);
                                postLoadFinished(list);
                            }

                            @Override
                            public void onAdShow(JSONObject jsonObject) {
                                Logger.debug("BaiducnBannerAdapter :onAdShow");
                                if (feedAd != null) {
                                    feedAd.reportAdShown();
                                }
                            }

                            @Override
                            public void onAdClick(JSONObject jsonObject) {
                                Logger.debug("BaiducnBannerAdapter :onAdClick");
                                if (feedAd != null) {
                                    feedAd.onViewClicked();
                                }
                            }

                            @Override
                            public void onAdFailed(String message) {
                                Logger.debug("BaiducnBannerAdapter :onAdFailed");
                                // The SDK's message is not used here; the error carries only the
                                // fixed text.
                                postLoadFailed(AdapterErrors.internalError("BaiducnBannerAdapter", "onAdFailed"));
                            }

                            @Override
                            public void onAdSwitch() {
                                Logger.debug("BaiducnBannerAdapter :onAdSwitch");
                            }

                            @Override
                            public void onAdClose(JSONObject jsonObject) {
                                Logger.debug("BaiducnBannerAdapter :onAdClose");
                            }
                        });

                        bannerLayout = new RelativeLayout(activity);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        WindowManager windowManager = (WindowManager) activity.
                                getSystemService(Context.WINDOW_SERVICE);
                        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

                        // The width is the smaller screen side in either orientation and the
                        // height is two thirds of it; a 1080 by 1920 display gives 1080 by 720
                        // pixels, and the integer division rounds down.
                        int adWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                        int adHeight = adWidth * 2 / 3;

                        RelativeLayout.LayoutParams relayoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);

                        // The banner sits at the bottom of bannerLayout.
                        relayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        bannerLayout.addView(bannerView, relayoutParams);
                    }
                } catch (Exception exception) {
                    // Any exception during setup, including one from an SDK constructor, becomes
                    // code 9 with the full stack trace in the message.
                    postLoadFailed(AdapterErrors.build(
                            9,
                            "Unexpected exception " +
                                    Log.getStackTraceString(exception)
                    ));
                }
            }
        });

    }

    @Override
    public void cancelLoad() {
        // The base cancel runs first; only the banner-view path leaves an object here to release.
        super.cancelLoad();

        if (bannerView != null) {
            bannerView.b();
        }
    }

    @Override
    public void initAdapter() {
        // The interstitial adapter uses the same cache settings.
        vendorConfig.setCacheConfig(3600, 20, 1);
    }

    public BaiducnBannerAdapter(Context context, AdContext adContext) {
        super(context, adContext);
    }

    /**
     * The Baidu SDK needs no start-up; the callback, if any, runs at once.
     */
    public static void initializeSDK(Application application, Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Only Android versions below Gingerbread fail, with the minimum version logged; the context
     * is not used.
     */
    public static boolean initSDK(Context context) {
        boolean initSuccess;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! Baidu support version is " +
                     Build.VERSION_CODES.GINGERBREAD);
            initSuccess = false;
            return initSuccess;
        }

        initSuccess = true;
        return initSuccess;
    }
}
