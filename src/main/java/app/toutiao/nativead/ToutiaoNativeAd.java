/*
 * Adapts a TTNativeAd to the shared native-ad base. Ads in image mode 5 render themselves:
 * bindPrimaryView inflates a holder layout and starts render, and on success it places the express
 * view in a frame that becomes the primary view's custom content. Other modes use the base binding
 * with a stretched image. Click and show callbacks from either listener become clicked and shown
 * notifications. Getters read from the wrapped ad, return empty strings or a fixed label once
 * doRelease has dropped it, and give no image URL in mode 5, where the express view supplies the
 * content.
 */
package app.toutiao.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdListener;
import com.bytedance.msdk.api.nativeAd.TTNativeExpressAdListener;

import ads.adapter.AdContext;
import ads.adapter.BaseNativeAd;
import app.ads.sdk.base.view.AdViewHolder;
import app.stats.etl.Logger;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.adadapter.ToutiaomdAdapter.R;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public class ToutiaoNativeAd extends BaseNativeAd {

    public View expressView;
    public TTNativeAd nativeAd;

    public ToutiaoNativeAd(AdContext adContext, TTNativeAd ttNativeAd) {
        super(adContext);
        nativeAd = ttNativeAd;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void bindPrimaryView(final Context context, final AcbNativeAdPrimaryView acbNativeAdPrimaryView) {
        // Image mode 5 is shown through the rendered express view
        if (nativeAd != null && nativeAd.getAdImageMode() == 5) {
            // The layout is inflated with the primary view as parent for its layout params but is
            // not attached; only the frame inside it is later handed over as the custom view.
            View layout = LayoutInflater.from(context).inflate(R.layout.listitem_ad_native_express, acbNativeAdPrimaryView, false);
            final FrameLayout frameLayout = (FrameLayout) layout.findViewById(R.id.iv_listitem_express);
            nativeAd.setTTNativeAdListener(new TTNativeExpressAdListener() {
                @Override
                public void onAdClick() {
                    Logger.debug("AcbToutiaomdNativeAd", "onAdClicked");
                    ToutiaoNativeAd.this.notifyAdClicked();
                }

                @Override
                public void onAdShow() {
                    Logger.debug("AcbToutiaomdNativeAd", "onAdShow");
                    ToutiaoNativeAd.this.notifyAdShown();
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    // A failed render only logs, so the primary view keeps whatever content it had
                    // and no failure is reported.
                    Logger.debug("AcbToutiaomdNativeAd", "onRenderFail");
                }

                @Override
                public void onRenderSuccess(View view, float expressWidth, float expressHeight) {
                    Logger.debug("AcbToutiaomdNativeAd", "onRenderSuccess");
                    expressView = nativeAd.getExpressView();
                    if (expressView != null) {
                        // An express view that already has a parent is left where it is and is not
                        // added a second time.
                        ViewParent parent = expressView.getParent();
                        if (parent != null) {
                            return;
                        }
                        if (parent != null && parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(expressView);
                        }

                        int width;
                        int height;
                        nativeAd.getExpressView();
                        // Only the exact pair of width -1 and height -2, the values of
                        // MATCH_PARENT and WRAP_CONTENT, selects match and wrap sizing. Any other
                        // size is scaled to the screen width, keeping its aspect ratio. For
                        // example, a 640 by 360 report on a 1080-pixel-wide screen gives width
                        // 1080 and height 1080 * 360 / 640 = 607.
                        if (expressWidth != -1.0F || expressHeight != -2.0F) {
                            width = UIUtils.getScreenWidth(context);
                            height = (int) (width * expressHeight / expressWidth);
                        } else {
                            width = ViewGroup.LayoutParams.MATCH_PARENT;
                            height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                        // Clearing the frame first keeps repeated render successes from stacking
                        // several express views.
                        frameLayout.removeAllViews();
                        frameLayout.addView(expressView, layoutParams);
                        View view1 = frameLayout;
                        acbNativeAdPrimaryView.setCustomView(view1);
                    }
                }
            });
            nativeAd.render();
        } else {
            // The base binding loads the image from getImageUrl, which is not forced empty in this
            // branch.
            super.bindPrimaryView(context, acbNativeAdPrimaryView);
            nativeAd.setTTNativeAdListener(new TTNativeAdListener() {
                @Override
                public void onAdClick() {
                    Logger.debug("AcbToutiaomdNativeAd", "onAdClicked");
                    ToutiaoNativeAd.this.notifyAdClicked();
                }

                @Override
                public void onAdShow() {
                    Logger.debug("AcbToutiaomdNativeAd", "onShow");
                    ToutiaoNativeAd.this.notifyAdShown();
                }
            });
            ImageView imageView = acbNativeAdPrimaryView.getNormalImageView();
            if (imageView != null) {
                // FIT_XY stretches the image to fill the view without keeping its aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }

    @Override
    public void registerClickViews(View view, List<View> clickViewList) {
        // After doRelease nothing is registered.
        if (nativeAd == null) {
            return;
        }
        // The whole ad view is registered as the creative area, and the caller's click views are
        // copied into a new list. The view must be a ViewGroup for the cast, and clickViewList
        // must be non-null for addAll.
        List<View> creative = new ArrayList<>();
        creative.add(view);
        List<View> clickViewAll = new ArrayList<>();
        clickViewAll.addAll(clickViewList);
        nativeAd.registerView((ViewGroup) view, creative, clickViewAll, null);
    }

    @Override
    public void bindAdChoice(AdViewHolder adViewHolder) {
        super.bindAdChoice(adViewHolder);
        ViewGroup adChoiceView = adViewHolder.getAdChoiceView();
        if (adChoiceView != null) {
            // Any content left by the base binding is removed and replaced by the bundled choice
            // icon at wrap-content size, and the container is made visible.
            adChoiceView.removeAllViews();
            adChoiceView.setVisibility(View.VISIBLE);
            ImageView adChoice = new ImageView(adViewHolder.getContext());
            adChoice.setImageResource(R.drawable.tt_choice_ic);
            adChoiceView.addView(adChoice, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public boolean canHandleClick(AdViewHolder adViewHolder) {
        return false;
    }

    @Override
    public void doRelease() {
        super.doRelease();
        if (nativeAd != null) {
            // Only the reference is dropped; after this every getter returns its fallback value.
            nativeAd = null;
        }
    }

    @Override
    public String getPackageName() {
        return nativeAd == null ? "" : nativeAd.getPackageName();
    }

    @Override
    public String getDescription() {
        return nativeAd == null ? "" : nativeAd.getDescription();
    }

    @Override
    public String getCallToAction() {
        if (nativeAd == null) {
            // The same default label is used when the ad gives a null or empty action text.
            return "开始下载";
        }
        String callToAction = nativeAd.getActionText();
        return TextUtils.isEmpty(callToAction) ? "开始下载" : callToAction;
    }

    @Override
    public String getIconUrl() {
        return nativeAd == null ? "" : nativeAd.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        if (nativeAd == null) {
            return "";
        }
        // Mode 5 ads are shown through the express view in bindPrimaryView, so they expose no
        // image URL.
        if (nativeAd.getAdImageMode() == 5) {
            return "";
        }
        return nativeAd.getImageUrl();
    }

    @Override
    public String getVideoUrl() {
        return "";
    }

    @Override
    public String getTitle() {
        return nativeAd == null ? "" : nativeAd.getTitle();
    }
}
