/*
 * Adapts one NativeUnifiedADData item to BaseNativeAd. The constructor reads videoStartMuted from
 * the ad config and sets the SDK event listener, which turns exposures and clicks into
 * notifyAdShown and notifyAdClicked. It also registers Application-wide Activity lifecycle
 * callbacks that resume or destroy the ad for activities known to NativeAdManager. createAdView
 * reads clickViews, stored by registerClickViews, and mediaView, created by bindPrimaryView, so
 * both must run before it for their values to be bound. doRelease unregisters the callbacks and
 * destroys the ad.
 */
package ads.gdt.nativead;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import app.ads.nativeloader.NativeAdManager;
import app.stats.etl.AppContext;
import app.stats.etl.ConfigParser;
import app.stats.etl.Logger;

import ads.adapter.AdContext;
import ads.adapter.BaseNativeAd;
import app.ads.sdk.base.view.AdViewHolder;

import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public class GdtNativeAd extends BaseNativeAd {

    /**
     * Starts as true and is overwritten from the config in the constructor; buildVideoOption uses
     * it as the auto-play-muted setting.
     */
    public boolean videoStartMuted = true;
    public NativeUnifiedADData nativeAdData;
    public List<View> clickViews;
    /**
     * Created by bindPrimaryView only for pattern type 2 and bound in createAdView. It is cleared
     * on release or when a registered activity is destroyed.
     */
    public MediaView mediaView;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public GdtNativeAd(AdContext adContext, NativeUnifiedADData data) {
        super(adContext);
        videoStartMuted = ConfigParser.getBoolean(adContext.getConfigMap(), true, new String[]{"videoStartMuted"});
        this.nativeAdData = data;
        nativeAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Logger.debug("testOnShow:", "onShow");
                notifyAdShown();
            }

            @Override
            public void onADClicked() {
                Logger.debug("AcbGdtNativeAd", "AcbGdtNativeAd onADClicked");
                notifyAdClicked();
            }

            @Override
            public void onADError(AdError adError) {

            }

            @Override
            public void onADStatusChanged() {

            }
        });

        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The check uses the activity's class name only, so the ad is resumed from any
                // registered activity. Exceptions from resume are swallowed.
                if (NativeAdManager.getInstance().isAdapterRegistered(activity.getComponentName().getClassName())) {
                    try {
                        if (nativeAdData != null) {
                            nativeAdData.resume();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The same class-name check applies here, so destroying any registered activity
                // destroys this ad even before doRelease.
                if (NativeAdManager.getInstance().isAdapterRegistered(activity.getComponentName().getClassName())) {
                    if (nativeAdData != null) {
                        nativeAdData.destroy();
                    }
                    if (mediaView != null) {
                        mediaView = null;
                    }
                }
            }
        };
        // The callbacks stay registered on the Application until doRelease, which unregisters them
        // only while nativeAdData is still set.
        AppContext.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public View createAdView(AdViewHolder holder, Context context, View adRenderedView) {

        // When the holder asks for the default view, the base class builds it and none of the SDK
        // binding below happens.
        if (useDefaultAdView(holder)) {
            return super.createAdView(holder, context, adRenderedView);
        }

        NativeAdContainer container = new NativeAdContainer(context);
        ViewGroup.LayoutParams params = adRenderedView.getLayoutParams();
        // Inside the container the rendered view keeps its own width and height, or wraps content
        // when it has no layout params.
        container.addView(adRenderedView, (params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.width)
                , params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height);
        if (nativeAdData != null) {
            nativeAdData.bindAdToView(context, container, null, clickViews);
            // The MediaView is bound only for pattern type 2 and when the holder has a primary
            // view, with mobile data off and contentType 1.
            if (holder.getAdPrimaryView() != null && nativeAdData.getAdPatternType() == 2) {
                nativeAdData.bindMediaView(mediaView, buildVideoOption(false, 1), mediaListener);
            }

        }
        return container;
    }

    // Returns null when mobileData is set, so the SDK default options apply
    @Nullable
    public VideoOption buildVideoOption(boolean mobileData, int contentType) {
        // For example, buildVideoOption(false, 1) with videoStartMuted true sets auto-play policy
        // 1 and a muted start. A contentType other than 0 or 1 leaves the policy unset.
        VideoOption videoOption = null;
        if (!mobileData) {
            VideoOption.Builder builder = new VideoOption.Builder();
            if (contentType == 0) {
                builder.setAutoPlayPolicy(0);
            } else if (contentType == 1) {
                builder.setAutoPlayPolicy(1);
            }
            builder.setAutoPlayMuted(videoStartMuted);
            videoOption = builder.build();
        }
        return videoOption;
    }

    @Override
    public void bindPrimaryView(Context context, AcbNativeAdPrimaryView primaryView) {

        // Pattern type 2 puts a new MediaView into the primary view. Every other type uses the
        // base image view, stretched with FIT_XY.
        if (nativeAdData != null && nativeAdData.getAdPatternType() == 2) {
            mediaView = new MediaView(context);
            primaryView.setCustomView(mediaView);
        } else {
            super.bindPrimaryView(context, primaryView);
            ImageView normalImageView = primaryView.getNormalImageView();
            if (normalImageView != null) {
                normalImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }

    @Override
    public void registerClickViews(View containerView, List<View> clickViews) {
        // With no ad data nothing is stored, and createAdView skips all binding in that case.
        if (nativeAdData == null) {
            return;
        }
        this.clickViews = clickViews;
    }

    @Override
    public void bindAdChoice(AdViewHolder holder) {
        super.bindAdChoice(holder);
    }

    @Override
    public boolean canHandleClick(AdViewHolder adViewHolder) {
        return false;
    }


    @Override
    public void doRelease() {
        super.doRelease();
        // The listener is set to null before destroy. Nulling nativeAdData then makes the text
        // getters return empty strings and the call to action return an ellipsis.
        if (nativeAdData != null) {
            AppContext.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            nativeAdData.setNativeAdEventListener(null);
            nativeAdData.destroy();
            nativeAdData = null;
        }
        if (mediaView != null) {
            mediaView = null;
        }


    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public String getDescription() {
        return nativeAdData == null ? "" : nativeAdData.getDesc();
    }

    @Override
    public String getCallToAction() {
        if (nativeAdData == null) {
            return "……";
        }

        if (nativeAdData.isAppAd()) {
            int appStatus = nativeAdData.getAppStatus();
            String buttonText;
            // App ads map the status to a label: 0 download, 1 launch, 2 update, 4 downloading, 8
            // download complete, 16 failed with retry, and anything else view details. For
            // example, status 4 with progress 37 gives 下载中37%, while progress 0 gives plain 下载中.
            switch (appStatus) {
                case 0:
                    buttonText = "点击下载";
                    break;
                case 1:
                    buttonText = "点击启动";
                    break;
                case 2:
                    buttonText = "点击更新";
                    break;
                case 4:
                    int progress = nativeAdData.getProgress();
                    buttonText = progress > 0 ? "下载中" + progress + "%" : "下载中";
                    break;
                case 8:
                    buttonText = "下载完成";
                    break;
                case 16:
                    buttonText = "下载失败,点击重试";
                    break;
                default:
                    buttonText = "查看详情";
                    break;
            }
            return buttonText;
        } else {
            return "查看详情";
        }

    }

    @Override
    public String getIconUrl() {
        return nativeAdData == null ? "" : nativeAdData.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return nativeAdData == null ? "" : nativeAdData.getImgUrl();
    }

    @Override
    public String getSourceName() {
        return "";
    }

    @Override
    public String getTitle() {
        return nativeAdData == null ? "" : nativeAdData.getTitle();
    }

    /**
     * Every media callback is empty, so video events passed through bindMediaView cause no
     * reaction here.
     */
    public NativeADMediaListener mediaListener = new NativeADMediaListener() {
        @Override
        public void onVideoInit() {

        }

        @Override
        public void onVideoLoading() {

        }

        @Override
        public void onVideoReady() {

        }

        @Override
        public void onVideoLoaded(int i) {

        }

        @Override
        public void onVideoStart() {

        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void onVideoResume() {

        }

        @Override
        public void onVideoCompleted() {

        }

        @Override
        public void onVideoError(AdError adError) {

        }

        @Override
        public void onVideoStop() {

        }

        @Override
        public void onVideoClicked() {

        }
    };
}
