/*
 * Adapts a Toutiao feed ad or plain native ad to the app's native-ad base class. It supplies
 * title, description, call-to-action, icon and image from whichever ad the constructor received.
 * It binds the ad into the primary view and registers click views so SDK click and show events
 * become notifyAdClicked and notifyAdShown. It also fills in an ad-choice badge and a dislike
 * button. isNativeAd, set only by the native constructor, picks the field that registerClickViews
 * and most getters read. bindAdChoice uses feedAd's nullness instead. doRelease drops the ad
 * reference, after which the getters fall back to defaults.
 */
package toutiao.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import ads.adapter.AdContext;
import ads.adapter.BaseNativeAd;
import app.ads.sdk.base.view.AdViewHolder;

import app.stats.etl.Logger;

import h.ads.AdsManager;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.adadapter.ToutiaoAdapter.R;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public class ToutiaoNativeAd extends BaseNativeAd
{

    public TTFeedAd feedAd;
    public TTNativeAd nativeAd;
    /**
     * True only for instances built from a TTNativeAd; the getters branch on this flag rather than
     * on which field is null.
     */
    public boolean isNativeAd;
    /**
     * Caches the SDK-made feed view, so repeated binds reuse one instance instead of asking the
     * SDK again.
     */
    public View feedAdView;

    public ToutiaoNativeAd(AdContext context,TTFeedAd ad)
    {
        super(context);
        feedAd =ad;
    }

    public ToutiaoNativeAd(AdContext context,TTNativeAd ad)
    {
        super(context);
        nativeAd =ad;
        isNativeAd = true;
    }


    @Override
    public void onPrepare()
    {

    }

    @Override
    public void bindPrimaryView(Context context, AcbNativeAdPrimaryView view)
    {
        // Image mode 5 and draw feed ads supply their own ad view
        if ((feedAd != null && feedAd.getImageMode() == 5) || feedAd instanceof TTDrawFeedAd) {
            // Fetched only once, then reused from feedAdView on every later bind.
            if(feedAdView==null) {
                feedAdView = feedAd.getAdView();
            }
            if (feedAdView == null) return;
            // A View can have only one parent, so it is detached from any previous container
            // before being handed to setCustomView.
            ViewParent viewParent = feedAdView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(feedAdView);
            }
            view.setCustomView(feedAdView);
        } else {
            // Ads built from a TTNativeAd always take this branch, since feedAd is null for them.
            // The base binding's normal image is stretched with FIT_XY.
            super.bindPrimaryView(context, view);
            ImageView imageView = view.getNormalImageView();
            if (imageView != null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }

    @Override
    public void registerClickViews(View container, List<View> clickViews)
    {
        // Both branches pass one copied click list as both the click and creative views. The
        // container must be a ViewGroup for the cast to succeed. Events are forwarded only when
        // the SDK supplies a non-null ad.
        if(isNativeAd){
            if(nativeAd==null){
                return;
            }
            List<View> creativeList =  new ArrayList<>();
            creativeList.add(container);
            List<View> clickList = new ArrayList<>();
            clickList.addAll(clickViews);
            nativeAd.registerViewForInteraction((ViewGroup) container,clickList, clickList, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    Logger.debug("AcbToutiaoNativeAd", "onAdClicked");
                    if (ad != null) {
                        notifyAdClicked();
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    Logger.debug("AcbToutiaoNativeAd", "onAdCreativeClick");
                    if (ad != null) {
                        notifyAdClicked();
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    if (ad != null) {
                        Logger.info("AcbToutiaoNativeAd", "onShow");
                        notifyAdShown();
                    }
                }
            });
            return;
        }
        // The feed-ad branch mirrors the native one; with no feed ad nothing is registered.
        if(feedAd==null){
            return;
        }
        List<View> creativeList =  new ArrayList<>();
        creativeList.add(container);
        List<View> clickList = new ArrayList<>();
        clickList.addAll(clickViews);
        feedAd.registerViewForInteraction((ViewGroup) container,clickList, clickList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Logger.debug("AcbToutiaoNativeAd", "onAdClicked");
                if (ad != null) {
                    notifyAdClicked();
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                Logger.debug("AcbToutiaoNativeAd", "onAdCreativeClick");
                if (ad != null) {
                    notifyAdClicked();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    Logger.info("AcbToutiaoNativeAd", "onShow");
                    notifyAdShown();
                }
            }
        });
    }

    /**
     * Gets the dislike dialog from AdsManager's current activity. If the SDK returns none, the
     * dislike view gets no click listener. Picking an option in the dialog calls notifyAdDisliked,
     * while cancel and show are ignored.
     */
    public final void setupDislike(TTNativeAd nativeAd, ImageView adDislikeView) {
        final TTAdDislike adDislike = nativeAd.getDislikeDialog(AdsManager.getInstance().getCurrentActivity());
        if (adDislike == null) {
            return;
        }
        adDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Logger.debug("AcbToutiaoBannerAd", "onSelected");
                notifyAdDisliked();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });

        // Tapping the dislike view opens the SDK dialog; a null view throws here, which
        // bindAdChoice catches.
        adDislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adDislike.showDislikeDialog();
            }
        });
    }

    @Override
    public void bindAdChoice(AdViewHolder viewHolder)
    {
        super.bindAdChoice(viewHolder);
        // Clears the ad-choice container and puts in the Toutiao badge image, replacing anything
        // the base binding placed there.
        ViewGroup adChoice = viewHolder.getAdChoiceView();
        if (adChoice != null) {
            adChoice.removeAllViews();
            adChoice.setVisibility(View.VISIBLE);
            ImageView chioceImageView = new ImageView(viewHolder.getContext());
            chioceImageView.setImageResource(R.drawable.tt_choice_ic);
            adChoice.addView(chioceImageView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ImageView dislike = viewHolder.getAdDislikeView();
        if(dislike!=null){
            dislike.setVisibility(View.VISIBLE);
            dislike.setImageResource(R.drawable.ad_dislike);
        }
        // Wrapped because the dislike view or the ad may be null. Either failure just leaves the
        // dislike button without a dialog, instead of breaking the rest of the binding.
        try {
            // Uses feedAd when present, otherwise nativeAd; after doRelease both can be null and
            // setupDislike throws.
            TTNativeAd ad = feedAd == null ? nativeAd : feedAd;
            setupDislike(ad, dislike);
        }catch (Exception e){}
    }

    @Override
    public boolean canHandleClick(AdViewHolder adViewHolder) {
        return false;
    }

    @Override
    public void doRelease()
    {
        super.doRelease();
        // Clears only the field that is set. The getters then return their empty or default
        // values, because they null-check it.
        if(feedAd!=null) {
            feedAd = null;
        }else if(nativeAd!=null){
            nativeAd = null;
        }
    }

    @Override
    public String getPackageName()
    {
        return "";
    }

    @Override
    public String getDescription()
    {
        // A released or missing ad yields an empty string; otherwise the SDK's description is
        // passed through.
        if(isNativeAd) {
            return nativeAd == null ? "" : nativeAd.getDescription();
        }
        return feedAd == null ? "" : feedAd.getDescription();
    }

    @Override
    public String getCallToAction()
    {
        // The same fixed fallback label is returned when the ad is missing and when its button
        // text is null or empty. Either way the caller always gets some button text.
        if(isNativeAd) {
            if(nativeAd==null){
                return "\u5f00\u59cb\u4e0b\u8f7d";
            }
            String cta = nativeAd.getButtonText();
            if(TextUtils.isEmpty(cta)){
                return "\u5f00\u59cb\u4e0b\u8f7d";
            }
            return cta;
        }
        if(feedAd==null){
            return "\u5f00\u59cb\u4e0b\u8f7d";
        }
        String cta = feedAd.getButtonText();
        if(TextUtils.isEmpty(cta)){
            return "\u5f00\u59cb\u4e0b\u8f7d";
        }
        return cta;
    }


    @Override
    public String getIconUrl()
    {
        // A missing ad or icon yields an empty string; the icon's URL itself is passed through
        // unchanged.
        if(isNativeAd){
            if(nativeAd==null){
                return "";
            }
            TTImage icon = nativeAd.getIcon();
            if(icon==null){
                return "";
            }
            return icon.getImageUrl();
        }
        if(feedAd==null){
            return "";
        }
        TTImage icon = feedAd.getIcon();
        if(icon==null){
            return "";
        }
        return icon.getImageUrl();
    }

    @Override
    public String getImageUrl()
    {
        // Image mode 5 yields an empty string, matching bindPrimaryView, which shows the SDK's own
        // view for such feed ads. Otherwise only the first image is used: with three images, the
        // first URL is returned, and a null URL becomes empty.
        if(isNativeAd){
            if(nativeAd==null){
                return "";
            }
            if (nativeAd.getImageMode() == 5) {
                return "";
            }
            List<TTImage> images = nativeAd.getImageList();
            if(images == null || images.isEmpty()){
                return "";
            }
            String url =  images.get(0).getImageUrl();
            return url == null ? "" : url;

        }
        if(feedAd==null){
            return "";
        }
        if (feedAd.getImageMode() == 5) {
            return "";
        }
        List<TTImage> images = feedAd.getImageList();
        if(images == null || images.isEmpty()){
            return "";
        }
        String url =  images.get(0).getImageUrl();
        return url == null ? "" : url;

    }

    @Override
    public String getPrivacyUrl()
    {
        return "";
    }

    @Override
    public String getTitle()
    {
        // Like getDescription, a missing or released ad gives an empty title instead of null.
        if(isNativeAd) {
            return nativeAd == null ? "" : nativeAd.getTitle();
        }
        return feedAd == null ? "" : feedAd.getTitle();
    }
}
