/*
 * Adapts a Kuaishou KsNativeAd to the shared BaseNativeAd contract. The constructor hooks a
 * download listener that shows a toast when an app download starts and logs the other stages.
 * bindPrimaryView puts either the SDK video view or the base image into the primary view.
 * registerClickViews hands the root view to the SDK, which turns its click and show callbacks into
 * notifyAdClicked and notifyAdShown. The text getters read from nativeAd and fall back to empty
 * strings or a fixed call-to-action label when it is null or lacks a value. After doRelease clears
 * nativeAd, bindPrimaryView takes the image path and registerClickViews does nothing.
 */
package adapter.kuaishou.nativead;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.Toast;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;

import ads.adapter.AdContext;
import ads.adapter.BaseNativeAd;
import app.ads.sdk.base.view.AdViewHolder;
import app.stats.etl.ConfigParser;
import app.stats.etl.Logger;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public class KuaishouNativeAd extends BaseNativeAd {

    /**
     * Set in the constructor and cleared by doRelease, so any code that reads it after release
     * must expect null.
     */
    public KsNativeAd nativeAd;
    /**
     * Activity context given at construction, used for the download-start toast and to create the
     * video view; it is separate from the Context parameter of bindPrimaryView.
     */
    public Context context;
    /**
     * Cached SDK video view, created on the first video bind and reused on later binds of the same
     * ad.
     */
    public View videoView;

    public KuaishouNativeAd(AdContext context, KsNativeAd nativeAd, Context activity) {
        super(context);
        this.nativeAd = nativeAd;
        this.context = activity;

        // Registered at construction, so download events are observed even before any view is
        // bound. Only the start event reaches the user, as a short toast naming the app; every
        // other stage is just logged.
        this.nativeAd.setDownloadListener(new KsAppDownloadListener() {
            @Override
            public void onIdle() {
                Logger.debug("AcbKuaishouNativeAd", "onIdle");
            }

            @Override
            public void onDownloadStarted() {
                Toast.makeText(KuaishouNativeAd.this.context, "正在下载 " + KuaishouNativeAd.this.nativeAd.getAppName(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgressUpdate(int i) {
                Logger.debug("AcbKuaishouNativeAd", "onProgressUpdate" + i);
            }

            @Override
            public void onDownloadFinished() {
                Logger.debug("AcbKuaishouNativeAd", "onDownloadFinished");
            }

            @Override
            public void onInstalled() {
                Logger.debug("AcbKuaishouNativeAd", "onInstalled");
            }

            @Override
            public void onDownloadFailed() {
                Logger.debug("AcbKuaishouNativeAd", "onDownloadFailed");
            }
        });
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void bindPrimaryView(Context context, AcbNativeAdPrimaryView primaryView) {
        // material type 1 is a video ad
        if (nativeAd != null && nativeAd.getMaterialType() == 1) {
            if (videoView == null) {
                // Sound is enabled only when videoStartMuted is false. With the key absent, the
                // default of true leaves the video muted. Autoplay on mobile data is always on.
                boolean videoConfig = !ConfigParser.getBoolean(adContext.getConfigMap(), true, new String[]{"videoStartMuted"});
                KsAdVideoPlayConfig config1 = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(videoConfig)
                        .dataFlowAutoStart(true)
                        .build();
                videoView = nativeAd.getVideoView(this.context, config1);
            }

            // getVideoView can yield null, and then the primary view is left untouched.
            if (videoView == null) {
                return;
            }

            // A reused view may still sit in the container of an earlier bind, and Android throws
            // if a view that already has a parent is added again, so it is detached first.
            ViewParent parent = videoView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(videoView);
            }

            primaryView.setCustomView(videoView);
        } else {
            super.bindPrimaryView(context, primaryView);
            ImageView normalImageView = primaryView.getNormalImageView();
            if (normalImageView != null) {
                // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
                normalImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }

    @Override
    public void registerClickViews(View rootView, List<View> clickViews) {
        if (nativeAd == null) {
            return;
        }

        // Only the root view is registered as clickable. The clickViews argument is not passed to
        // the SDK, so the whole ad area takes clicks.
        List<View> viewList = new ArrayList<>();
        viewList.add(rootView);
        // The cast requires rootView to be a ViewGroup; any other view throws ClassCastException.
        nativeAd.registerViewForInteraction((ViewGroup) rootView, viewList, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                Logger.debug("AcbKuaishouNativeAd", "onAdClicked");

                // Callbacks that arrive after doRelease has cleared nativeAd are dropped instead
                // of reported.
                if (nativeAd != null) {
                    notifyAdClicked();
                }

            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                if (nativeAd != null) {
                    Logger.info("AcbKuaishouNativeAd", "onAdShow");
                    notifyAdShown();
                }

            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener listener) {
                // Returning false declines to handle the download dialog here.
                return false;
            }
        });
    }

    @Override
    public void bindAdChoice(final AdViewHolder holder) {
        super.bindAdChoice(holder);
        ViewGroup adChoiceContainer = holder.getAdChoiceView();
        if (adChoiceContainer != null) {
            // The container is emptied and made visible, then filled with a wrap-content ImageView
            // showing the SDK logo bitmap.
            adChoiceContainer.removeAllViews();
            adChoiceContainer.setVisibility(View.VISIBLE);
            ImageView imageView = new ImageView(holder.getContext());

            imageView.setImageBitmap(nativeAd.getSdkLogo());
            adChoiceContainer.addView(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    @Override
    public boolean canHandleClick(AdViewHolder holder) {
        return false;
    }

    @Override
    public void doRelease() {
        super.doRelease();
        if (nativeAd != null) {
            nativeAd = null;
        }
    }

    /**
     * Title and package name are always empty for this network, whatever the ad holds.
     */
    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getPackageName() {
        return "";
    }

    @Override
    public String getSourceName() {
        return nativeAd == null ? "" : nativeAd.getAdSource();
    }

    @Override
    public String getDescription() {
        return nativeAd == null ? "" : nativeAd.getAdDescription();
    }

    @Override
    public String getCallToAction() {
        // A null ad and an empty or null action description both fall back to the same fixed
        // label.
        if (nativeAd == null) {
            return "开始下载";
        }

        String actionDescription = nativeAd.getActionDescription();
        return TextUtils.isEmpty(actionDescription) ? "开始下载" : actionDescription;
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null) {
            return "";
        }

        String appIconUrl = nativeAd.getAppIconUrl();
        return appIconUrl == null ? "" : appIconUrl;
    }

    @Override
    public String getImageUrl() {
        if (nativeAd == null) {
            return "";
        }

        // Only the first image of the list is used. A null or empty list, or a null URL, gives an
        // empty string.
        List<KsImage> imageList = nativeAd.getImageList();
        if (imageList == null || imageList.isEmpty()) {
            return "";
        }

        String url = imageList.get(0).getImageUrl();
        return url == null ? "" : url;
    }

}
