/*
 * Loads a Kuaishou splash screen ad and places its view into a container the caller supplies,
 * reporting the outcome through the SplashAd2 notify methods. onLoad first requires a Kuaishou
 * splash appid in the adapter config and at least one placement id. It does the rest on the main
 * handler: it starts the SDK and checks that it is initialized and that an activity was given. It
 * then parses the first placement id into a KsScene and requests the splash ad. Once loaded, the
 * ad's view replaces the container's contents; its callbacks map show start to displayed, click to
 * clicked, and both skip and show end to dismissed.
 */
package net.vallara.ads.adadapter.KuaishouSplashAd;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import ad.sdk.init.KuaishouInit;
import ads.adapter.AdContext;
import ads.adapter.AdapterErrors;
import ads.adapter.SplashAd2;
import app.ads.splash.SplashAds;
import app.stats.etl.AdError2;
import app.stats.etl.ConfigParser;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;

public class KuaishouSplashAd extends SplashAd2{

    public KuaishouSplashAd(AdContext placement) {
        super(placement);
    }

    @Override
    public void onLoad(final Activity activity,final ViewGroup container) {
        // The appid is read from the nested keys kuaishousplash then appid of the splash adapter
        // config, defaulting to an empty string, so a missing key and an empty value both fail
        // here with code 15.
        String kuiShouSplashAppId = ConfigParser.getString(SplashAds.getAdapterConfig(), "", new String[]{"kuaishousplash", "appid"});
        if (TextUtils.isEmpty(kuiShouSplashAppId)) {
            Logger.warn("Kuaishou Splash Adapter onLoad() must have appId");
            notifyFailed(AdapterErrors.fromCode(15));
            return;
        }

        if (vendorConfig.getPlacementIds().length <= 0) {
            Logger.warn("Kuaishou Splash Adapter onLoad() must have plamentId");
            notifyFailed(AdapterErrors.fromCode(15));
            return;
        }

        // Everything below runs later on the main handler, so onLoad returns before any SDK call;
        // activity and container are final so the runnable and listeners can capture them.
        ThreadManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // initSdk is called with null arguments on every load, and success is judged only
                // by isInitialized afterwards; if that is false, the placement's own init error
                // code is reported.
                KuaishouInit.initSdk(null, null);
                Logger.info("KuaishouAdCommon.isAlreadyInit()   " + KuaishouInit.isInitialized());
                if (!KuaishouInit.isInitialized()) {
                    reportFailure(AdapterErrors.fromCode(getPlacement().getInitErrorCode()));
                    return;
                }
                // The activity is checked only after the SDK step, and a null one fails with code
                // 23, since getView below needs it.
                if (activity == null) {
                    reportNoActivity(AdapterErrors.fromCode(23));
                    return;
                }
                // posId starts at zero only to satisfy definite assignment; a parse failure
                // returns before the value is used.
                long posId = 0;
                try {
                    posId = Long.parseLong(getPlacementInfo().getPlacementIds()[0]);
                } catch (Throwable e) {
                    reportParseError(AdapterErrors.internalError("KuaishouSplash", "Long.parseLong Throwable"));
                    return;
                }
                Logger.info("AcbKuaishouSplashAd" + "posId : " + posId);
                final KsScene scene = new KsScene.Builder(posId).build();
                if (KsAdSDK.getLoadManager() == null) {
                    return;
                }
                // The listener is created for each load and captures activity and container, so
                // each load draws into the container passed to that onLoad call.
                KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        Logger.info("Kuaishou Splash onError ====> errorCode = " + code + " , errorMsg = " + msg);
                        reportLoadError(AdapterErrors.internalError("KuaishouSplash", msg));
                    }

                    @Override
                    public void onRequestResult(int i) {

                    }

                    @Override
                    public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {

                        // A null ad is treated like an ad that is not enabled, since the parameter
                        // is marked nullable.
                        final KsSplashScreenAd splashScreenAd = ksSplashScreenAd;
                        // 在onSplashScreenAdLoad中调用一次splashScreenAd.isAdEnable()来判断广告是否可下发
                        if (splashScreenAd != null && splashScreenAd.isAdEnable()) {
                            // getView builds the splash view from the activity and this listener,
                            // whose callbacks reach the SplashAd2 notify methods through the
                            // report helpers.
                            View splashView = splashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    Logger.info("AcbKuaishouSplashAd", "onAdClicked");
                                    reportClick(KuaishouSplashAd.this);
                                }

                                @Override
                                public void onAdShowEnd() {
                                    Logger.info("AcbKuaishouSplashAd", "onAdShowEnd");
                                    reportShowEnd(KuaishouSplashAd.this);

                                }

                                @Override
                                public void onAdShowError(int i, String s) {
                                    Logger.info("AcbKuaishouSplashAd", "onAdShowError");

                                }

                                @Override
                                public void onAdShowStart() {
                                    Logger.info("AcbKuaishouSplashAd", "onAdShowStart");
                                    reportDisplayed(KuaishouSplashAd.this);
                                }

                                @Override
                                public void onSkippedAd() {
                                    Logger.info("AcbKuaishouSplashAd", "onSkippedAd");
                                    reportSkipped(KuaishouSplashAd.this);

                                }
                            });
                            // 将广告展示View添加到容器中
                            container.removeAllViews();
                            // The view is sized to fill the container, which was emptied just
                            // above, so it ends up as the container's only child.
                            splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            container.addView(splashView);

                        } else {
                            Logger.info("Kuaishou Splash onError ====> 快手的广告不可用");
                            // This branch only reports failure through notifyFailed, so the
                            // container keeps whatever it held before.
                            reportUnavailable(AdapterErrors.internalError("KuaishouSplash", "Kuaishou Splash onError ====> 快手的广告不可用"));
                        }
                    }
                });
            }
        });
    }
    protected void reportDisplayed(KuaishouSplashAd ad) {
        notifyAdDisplayed(ad);
    }

    protected void reportClick(KuaishouSplashAd ad) {
        notifyAdClicked(ad);
    }

    /**
     * reportFailure, reportNoActivity, reportUnavailable, reportLoadError and reportParseError all
     * forward to notifyFailed; only their call sites tell them apart.
     */
    protected void reportFailure(AdError2 result) {
        notifyFailed(result);
    }

    protected void reportNoActivity(AdError2 result) {
        notifyFailed(result);
    }

    protected void reportUnavailable(AdError2 result) {
        notifyFailed(result);
    }

    protected void reportLoadError(AdError2 result) {
        notifyFailed(result);
    }

    protected void reportParseError(AdError2 result) {
        notifyFailed(result);
    }

    /**
     * Skipping and reaching the end of the show both count as dismissal, so a caller sees the same
     * dismissed event either way.
     */
    protected void reportSkipped(KuaishouSplashAd ad) {
        notifyAdDissmissed(ad);
    }

    protected void reportShowEnd(KuaishouSplashAd ad) {
        notifyAdDissmissed(ad);
    }

    protected AdContext getPlacementInfo() {
        return vendorConfig;
    }
    protected AdContext getPlacement() {
        return vendorConfig;
    }
}
