/*
 * Builds the views for native interstitial screens along two paths. inflateNativeInterstitial uses
 * caller-supplied NativeLayoutIds and AdViewIds, while inflateNativeEffect uses a NativeEffect
 * layout pair with fixed view ids and then adjusts each effect. Both wrap the ad layout through
 * bindNativeAdView, which registers each matching subview with an AdViewHolder and binds the ad.
 * The holder is itself a FrameLayout and is the view added to the screen. Close buttons finish the
 * hosting activity. The static customTitle and landscapeHideIcon fields take effect only when
 * Logger.isDebug() is true.
 */
package ad.interstitial.nativead.layout;

import android.app.Activity;
import android.support.percent.PercentLayoutHelper;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.interstitial.nativead.NativeInterstitialAd;

import ads.adapter.BaseNativeAd;
import app.ads.sdk.base.view.AdViewHolder;
import ad.sdk.core.adapter.view.AdViewIds;

import app.stats.etl.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import net.vallara.ads.R;
import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import net.vallara.ads.interstitialad.NativeInterstitial.UI.FlashButton;
import net.vallara.ads.interstitialad.NativeInterstitial.UI.FlashButtonForEffect7;

public class NativeInterstitialViews {

    /**
     * Debug-only override for the ad title in inflateNativeEffect; it is ignored when empty.
     */
    public static String customTitle;
    /**
     * Debug-only switch that hides the icon in the EFFECT_LAND layout.
     */
    public static boolean landscapeHideIcon;

    public static View inflateNativeInterstitial(final Activity activity, ViewGroup parent, NativeLayoutIds layoutIds, AdViewIds viewIds, NativeInterstitialAd ad) {
        LayoutInflater inflater = LayoutInflater.from(activity);

        // Inflated without attaching; the caller attaches the returned view.
        ViewGroup topView = (ViewGroup) inflater.inflate(layoutIds.getLayoutId(), parent, false);

        ViewGroup container = topView.findViewById(layoutIds.getContainerId());

        // Inflated against container only for its layout params. The view actually added is the
        // holder returned by bindNativeAdView, which wraps this layout.
        ViewGroup adView = (ViewGroup) inflater.inflate(viewIds.getLayoutId(), container, false);

        adView = bindNativeAdView(activity, adView, viewIds, ad);

        container.addView(adView);

        View closeView = topView.findViewById(layoutIds.getCloseId());
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        // Raises the close view above its siblings so the ad content does not cover it.
        topView.bringChildToFront(closeView);

        // Title and subtitle come from the NativeInterstitialAd's own fields, not from the native
        // ad. They are set only on views that are TextViews.
        View title = topView.findViewById(layoutIds.getTitleId());
        if (null != title && title instanceof TextView) {
            TextView tv = (TextView) title;
            tv.setText(ad.getTitle());
        }

        View subtitle = topView.findViewById(layoutIds.getSubtitleId());
        if (null != subtitle && subtitle instanceof TextView) {
            TextView tv = (TextView) subtitle;
            tv.setText(ad.getSubtitle());
        }


        return topView;
    }


    public static View inflateNativeEffect(Activity activity, ViewGroup topParent, NativeEffect effectId, CloseButtonStyle style,
                                           NativeInterstitialAd ad) {
        LayoutInflater inflater = LayoutInflater.from(activity);

        ViewGroup rootView = (ViewGroup) inflater.inflate(effectId.getLayoutRes(), topParent, false);

        // Inflated against rootView for its params but not attached; the holder wrapping it is
        // added to rootView instead.
        ViewGroup adImplView = (ViewGroup) inflater.inflate(effectId.getContentLayoutRes(), rootView, false);

        // Because these ids are fixed, every content layout must use R.id.title, subtitle, action
        // and the rest. An id missing from a layout leaves that slot unregistered.
        AdViewIds adViewIds = new AdViewIds(effectId.getLayoutRes());
        adViewIds.setTitleId(R.id.title);
        adViewIds.setSubtitleId(R.id.subtitle);
        adViewIds.setActionId(R.id.action);
        adViewIds.setChoiceId(R.id.choice);
        adViewIds.setIconId(R.id.icon);
        adViewIds.setPrimaryViewId(R.id.primary_view);
        adViewIds.setDislikeId(R.id.ad_dislike);
        FrameLayout adView = bindNativeAdView(activity, adImplView, adViewIds, ad);
        rootView.addView(adView);

        ImageView dislikeView = rootView.findViewById(R.id.ad_dislike);

        // These effects keep the close button inside the ad content view.
        AppCompatImageView closeButton;
        // Names are compared as strings, so only a constant whose name matches exactly reads
        // close_btn from adView. Every other effect reads it from rootView.
        if (effectId.name().equals("EFFECT_388_690_B") || effectId.name().equals("EFFECT_388_690_C")) {
               closeButton = adView.findViewById(R.id.close_btn);
        } else {
            closeButton = rootView.findViewById(R.id.close_btn);
        }

        if (null != closeButton) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.finish();
                }
            });
            // Runs after bindNativeAdView has bound the ad, so the debug title replaces the bound
            // text instead of being overwritten by it.
            if (Logger.isDebug() && !TextUtils.isEmpty(customTitle)) {
                TextView tv = adView.findViewById(R.id.title);
                tv.setText(customTitle);
            }

            rootView.bringChildToFront(closeButton);
        }

        // TYPE_0 carries icon 0, so it hides the button with INVISIBLE: the button keeps its space
        // but is not drawn or tappable. Other styles set their icon.
        if (CloseButtonStyle.getIconRes(style) == 0) {
            closeButton.setVisibility(View.INVISIBLE);
        } else {
            closeButton.setImageResource(CloseButtonStyle.getIconRes(style));
        }

        // The dislike button is only shown for Toutiao ads.
        if (null != dislikeView) {
            // A prefix test on "TOUTIAO" already matches names starting with "TOUTIAOMD". GONE
            // also removes the view's space from the layout.
            if (ad.getVendor().getName().startsWith("TOUTIAOMD")
                    || ad.getVendor().getName().startsWith("TOUTIAO")) {
                dislikeView.setVisibility(View.VISIBLE);
            } else {
                dislikeView.setVisibility(View.GONE);
            }
        }

        // In the portrait effects, the top-margin and height percentages add to one, so the ad
        // fills exactly the area below the header: 0.20+0.8, 0.211+0.789, 0.28+0.72 and 0.11+0.89.
        // The cast requires adView's layout params to be PercentRelativeLayout.LayoutParams.
        PercentRelativeLayout.LayoutParams percentParams;
        PercentLayoutHelper.PercentLayoutInfo info;
        switch (effectId) {
            case EFFECT_4:
                // EFFECT_4 shows both title and subtitle in its own header views; EFFECT_5 and
                // EFFECT_6 show only the title.
                TextView title = rootView.findViewById(R.id.custom_title);
                TextView subtitle = rootView.findViewById(R.id.custom_subtitle);

                title.setText(ad.getTitle());
                subtitle.setText(ad.getSubtitle());

                percentParams = (PercentRelativeLayout.LayoutParams) adView.getLayoutParams();
                info = percentParams.getPercentLayoutInfo();
                info.topMarginPercent = 0.20f;
                info = percentParams.getPercentLayoutInfo();
                info.heightPercent = 0.8f;
                adView.setLayoutParams(percentParams);
                break;
            case EFFECT_5:
                TextView title5 = rootView.findViewById(R.id.custom_title);

                title5.setText(ad.getTitle());

                percentParams = (PercentRelativeLayout.LayoutParams) adView.getLayoutParams();
                info = percentParams.getPercentLayoutInfo();
                info.topMarginPercent = 0.211f;
                info = percentParams.getPercentLayoutInfo();
                info.heightPercent = 0.789f;
                adView.setLayoutParams(percentParams);
                break;
            case EFFECT_6:
                TextView title6 = rootView.findViewById(R.id.custom_title);
                title6.setText(ad.getTitle());

                percentParams = (PercentRelativeLayout.LayoutParams) adView.getLayoutParams();
                info = percentParams.getPercentLayoutInfo();
                info.topMarginPercent = 0.28f;
                info = percentParams.getPercentLayoutInfo();
                info.heightPercent = 0.72f;
                adView.setLayoutParams(percentParams);
                break;

            case EFFECT_7:
                percentParams = (PercentRelativeLayout.LayoutParams) adView.getLayoutParams();
                info = percentParams.getPercentLayoutInfo();
                info.topMarginPercent = 0.11f;
                info = percentParams.getPercentLayoutInfo();
                info.heightPercent = 0.89f;
                adView.setLayoutParams(percentParams);
                break;
            case EFFECT_LAND:
                // -1, -1 is MATCH_PARENT in both directions, so in landscape the ad fills the
                // root.
                adView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                // nextInt(1000) yields 0 to 999, so the count runs from 4000 to 4999; for example,
                // a draw of 237 shows "4237 Reviews".
                int msg = new Random().nextInt(1000) + 4000;
                View reviews = rootView.findViewById(R.id.reviews);
                if (null != reviews && reviews instanceof TextView) {
                    ((TextView) reviews).setText(msg + " Reviews");
                }

                View icon = adView.findViewById(adViewIds.getIconId());

                // && binds tighter than ||, so the icon is hidden when the debug switch is on, or
                // when the ad has no call-to-action text and the icon view exists.
                if (Logger.isDebug() && landscapeHideIcon
                        || TextUtils.isEmpty(ad.getAd().getCallToAction()) && icon != null) {
                    icon.setVisibility(View.GONE);
                }

            // EFFECT_LAND falls through to here, and the default case does nothing further.
            default:
        }
        return rootView;
    }

    /**
     * Wraps parent in a new AdViewHolder and registers every found view whose type fits its slot.
     * It then applies vendor-specific choices (dislike, image scale, flash), builds the holder and
     * binds the native ad for the ad's placement.
     */
    public static AdViewHolder bindNativeAdView(Activity activity, View parent, AdViewIds viewIds, NativeInterstitialAd context) {
        AdViewHolder viewHolder = new AdViewHolder(activity);
        viewHolder.setContentView(parent);
        View title = parent.findViewById(viewIds.getTitleId());
        if (null != title && title instanceof TextView) {
            viewHolder.setAdTitleView((TextView) title);
        }

        View subtitle = parent.findViewById(viewIds.getSubtitleId());
        if (null != subtitle && subtitle instanceof TextView) {
            viewHolder.setAdSubTitleView((TextView) subtitle);
        }

        BaseNativeAd ad = context.getAd();
        // When the body is empty or only whitespace, the subtitle view moves to the body slot and
        // the subtitle slot is cleared.
        if (TextUtils.isEmpty(ad.getBody()) || TextUtils.isEmpty(ad.getBody().trim())) {
            viewHolder.setAdBodyView((TextView) subtitle);
            viewHolder.setAdSubTitleView(null);
        }

        View action = parent.findViewById(viewIds.getActionId());

        // Any view type can serve as the action view. The choice slot needs a ViewGroup, and the
        // icon and primary slots need their specific view classes.
        if (null != action) {
            viewHolder.setAdActionView(action);
        }

        View choice = parent.findViewById(viewIds.getChoiceId());

        if (null != choice && choice instanceof ViewGroup) {
            viewHolder.setAdChoiceView((ViewGroup) choice);
        }

        View icon = parent.findViewById(viewIds.getIconId());
        if (null != icon && icon instanceof AcbNativeAdIconView) {
            viewHolder.setAdIconView((AcbNativeAdIconView) icon);
        }

        View primaryView = parent.findViewById(viewIds.getPrimaryViewId());
        if (null != primaryView && primaryView instanceof AcbNativeAdPrimaryView) {
            viewHolder.setAdPrimaryView((AcbNativeAdPrimaryView) primaryView);
        }

        View dislike = parent.findViewById(viewIds.getDislikeId());
        if (null != dislike && dislike instanceof ImageView) {
            // Dislike is registered only for Toutiao vendors, which matches the visibility that
            // inflateNativeEffect sets.
            if (context.getVendor().getName().startsWith("TOUTIAOMD")
                    || context.getVendor().getName().startsWith("TOUTIAO")) {
                viewHolder.setAdDislikeView((ImageView) dislike);
            }
        }

        if (null != primaryView && primaryView instanceof AcbNativeAdPrimaryView) {
            AcbNativeAdPrimaryView adPrimaryView = (AcbNativeAdPrimaryView) primaryView;
            // Vendor type "facebooknative", in any case, gets FIT_CENTER so the whole image shows.
            // Others get CENTER_CROP, which fills the view and crops the overflow.
            boolean isFacebook = ad.getVendorConfig().getVendorType().equalsIgnoreCase("facebooknative");
            adPrimaryView.setImageViewScaleType(isFacebook ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        }

        // Flash starts from a global layout listener, which runs after layout, when the button has
        // its size. The listener stays registered, so startFlash runs again on every later layout
        // pass. FlashButton takes its duration and interval from the vendor config;
        // FlashButtonForEffect7 takes no arguments.
        if (context.getVendorConfig().isFlashButtonEnabled()) {
            if (action instanceof FlashButton) {
                final FlashButton flashButton = (FlashButton) action;

                ViewTreeObserver vto = viewHolder.getViewTreeObserver();

                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        flashButton.startFlash(context.getVendorConfig().getFlashDuration(), context.getVendorConfig().getFlashInterval());
                    }
                });
            } else if (action instanceof FlashButtonForEffect7) {
                final FlashButtonForEffect7 flashButton = (FlashButtonForEffect7) action;

                ViewTreeObserver vto = viewHolder.getViewTreeObserver();

                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        flashButton.startFlash();
                    }
                });
            }
        }

        // All slots are registered before build(); bind then fills them from the ad for the
        // placement.
        viewHolder.build();
        viewHolder.bind(ad, context.getPlacement());
        return viewHolder;
    }


    /**
     * Each effect pairs an outer screen layout with the content layout that bindNativeAdView
     * wraps.
     */
    public enum NativeEffect {
        EFFECT_4(R.layout.acb_native_interstitial_effect_4, R.layout.acb_native_interstitial_effect_4_content),
        EFFECT_5(R.layout.acb_native_interstitial_effect_5, R.layout.acb_native_interstitial_effect_5_content),
        EFFECT_6(R.layout.acb_native_interstitial_effect_6, R.layout.acb_native_interstitial_effect_6_content),
        EFFECT_7(R.layout.acb_native_interstitial_effect_7, R.layout.acb_native_interstitial_effect_7_content),

        EFFECT_388_690_C(R.layout.acb_native_interstitial_effect_388_690_c, R.layout.acb_native_interstitial_effect_388_690_c_content),
        EFFECT_LAND(R.layout.acb_native_interstitial_effect_land, R.layout.acb_native_interstitial_effect_land_content);
        public int layoutRes;
        public int contentLayoutRes;

        public int getContentLayoutRes() {
            return contentLayoutRes;
        }

        public int getLayoutRes() {
            return layoutRes;
        }

        NativeEffect(int layoutRes, int contentLayoutRes) {
            this.layoutRes = layoutRes;
            this.contentLayoutRes = contentLayoutRes;
        }

        /**
         * Keys are lowercase constant names such as "effect_land", filled by the static block
         * below when the enum loads.
         */
        public static final HashMap<String, NativeEffect> byName = new HashMap<String, NativeEffect>();

        // Unknown names fall back to EFFECT_4.
        public static NativeEffect fromName(String name) {
            // name must be non-null; Locale.ENGLISH keeps the lowercasing independent of the
            // device locale.
            NativeEffect effect = byName.get(name.toLowerCase(Locale.ENGLISH));
            return effect == null ? NativeInterstitialViews.NativeEffect.EFFECT_4 : effect;
        }

        static {
            NativeInterstitialViews.NativeEffect[] effects = values();
            int count = effects.length;

            for (int i = 0; i < count; ++i) {
                NativeInterstitialViews.NativeEffect e = effects[i];
                byName.put(e.toString().toLowerCase(Locale.ENGLISH), e);
            }

        }
    }


    /**
     * iconRes 0 on TYPE_0 means no icon, and inflateNativeEffect then hides the close button.
     */
    public enum CloseButtonStyle {
        TYPE_0(0), TYPE_1(R.mipmap.acb_native_interstitial_closebutton_translucent), TYPE_2(R.mipmap.acb_native_interstitial_closebutton),
        TYPE_3(R.mipmap.acb_native_interstitial_closebutton_gray);
        public int iconRes;

        public static int getIconRes(CloseButtonStyle style) {
            return style.iconRes;
        }

        CloseButtonStyle(int res) {
            this.iconRes = res;
        }

        public static final HashMap<String, NativeInterstitialViews.CloseButtonStyle> byName = new HashMap<String, NativeInterstitialViews.CloseButtonStyle>();

        // Unknown names fall back to the translucent button for Facebook ads, otherwise to no icon.
        public static NativeInterstitialViews.CloseButtonStyle fromNameAndVendor(String name, String vendor) {

            NativeInterstitialViews.CloseButtonStyle style;
            // "TYPE_2" finds TYPE_2. An unknown "type_9" gives TYPE_1 with vendor "facebooknative"
            // and TYPE_0 with any other vendor. vendor is read only when the name misses.
            style = byName.get(name.toLowerCase(Locale.ENGLISH));

            if (style == null) {
                if (vendor.equalsIgnoreCase("FacebookNative")) {
                    style = NativeInterstitialViews.CloseButtonStyle.TYPE_1;
                } else {
                    style = NativeInterstitialViews.CloseButtonStyle.TYPE_0;
                }
            }
            return style;
        }


        static {
            NativeInterstitialViews.CloseButtonStyle[] styles = NativeInterstitialViews.CloseButtonStyle.values();
            int count = styles.length;

            for (int i = 0; i < count; ++i) {
                NativeInterstitialViews.CloseButtonStyle e = styles[i];
                byName.put(e.toString().toLowerCase(Locale.ENGLISH), e);
            }

        }
    }
}
