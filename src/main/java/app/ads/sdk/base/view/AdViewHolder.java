/*
 * The order of calls matters. setContentView and the part setters come first. build then takes a
 * snapshot of the parts set so far. bind fills them from the ad, hands them to the ad for click
 * registration, and finally replaces the content view with the view that createAdView returns. A
 * part set after build is not a click view until build runs again.
 */
package app.ads.sdk.base.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ads.adapter.BaseNativeAd;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

/**
 * The view a native ad is shown in: the app sets its content layout and names the parts (title,
 * texts, action, icon, primary view, ad-choice corner, dislike), build collects the named parts,
 * then bind puts the ad's texts and images into them and hands the parts to the vendor for clicks
 * and exposure; fillNativeAd does both.
 */
public class AdViewHolder extends FrameLayout {
    private View contentView;
    private TextView adTitleView;
    private TextView adBodyView;
    private TextView adSubTitleView;
    private View adActionView;
    private ViewGroup adChoiceView;
    private AcbNativeAdIconView adIconView;
    private AcbNativeAdPrimaryView adPrimaryView;
    private ImageView adDislikeView;
    /**
     * Starts empty and build replaces it, so calling bind without build registers no click views.
     */
    private List<View> clickViews = new ArrayList<>();

    public AdViewHolder(Context context) {
        super(context);
    }

    public void setContentView(View contentView) {
        // Removes every child, including a view that an earlier bind added, not just the previous
        // content view.
        removeAllViews();
        this.contentView = contentView;
        if (contentView != null) {
            addView(contentView);
        }
    }

    public void setAdTitleView(TextView view) {
        adTitleView = view;
    }

    public void setAdBodyView(TextView view) {
        adBodyView = view;
    }

    public void setAdSubTitleView(TextView view) {
        adSubTitleView = view;
    }

    public void setAdActionView(View view) {
        adActionView = view;
    }

    public View getAdActionView() {
        return adActionView;
    }

    public void setAdChoiceView(ViewGroup view) {
        adChoiceView = view;
    }

    public ViewGroup getAdChoiceView() {
        return adChoiceView;
    }

    public void setAdIconView(AcbNativeAdIconView view) {
        adIconView = view;
    }

    public void setAdPrimaryView(AcbNativeAdPrimaryView view) {
        adPrimaryView = view;
    }

    public AcbNativeAdPrimaryView getAdPrimaryView() {
        return adPrimaryView;
    }

    public void setAdDislikeView(ImageView view) {
        adDislikeView = view;
    }

    public ImageView getAdDislikeView() {
        return adDislikeView;
    }

    /**
     * Shows the ad in the named parts; uiTag names the place the ad is shown for statistics.
     */
    public void fillNativeAd(BaseNativeAd ad, String uiTag) {
        build();
        bind(ad, uiTag);
    }

    /**
     * Collects the named text, action, icon and primary views as the views that take clicks.
     */
    public void build() {
        clickViews = new ArrayList<>();
        // The ad-choice and dislike views are left out, so bind never puts its click listener on
        // them.
        for (View view : new View[]{adTitleView, adBodyView, adSubTitleView, adActionView, adIconView, adPrimaryView}) {
            if (view != null) {
                clickViews.add(view);
            }
        }
    }

    /**
     * Shows the ad in the parts that build collected; uiTag names the place the ad is shown for
     * statistics.
     */
    public void bind(final BaseNativeAd ad, String uiTag) {
        Context context = getContext();
        ad.setUITag(uiTag);
        if (adTitleView != null) {
            adTitleView.setText(ad.getTitle());
        }
        if (adSubTitleView != null) {
            adSubTitleView.setText(ad.getSubtitle());
        }
        if (adBodyView != null) {
            adBodyView.setText(ad.getDescription());
        }
        // Only an action view that is a TextView gets text. Another kind, such as a FrameLayout,
        // keeps its own content but is still a click view.
        if (adActionView instanceof TextView) {
            ((TextView) adActionView).setText(ad.getCallToAction());
        }
        if (adIconView != null) {
            ad.bindIconView(context, adIconView);
        }
        if (adPrimaryView != null) {
            ad.bindPrimaryView(context, adPrimaryView);
        }
        // Runs even when no ad-choice view was set; the ad receives the holder itself.
        ad.bindAdChoice(this);
        // Runs after the texts and images are bound and before the click views are registered.
        ad.onPrepare();

        // With no content view, the holder itself is the root that gets registered.
        View content = contentView != null ? contentView : this;
        ad.registerClickViews(content, clickViews);
        // The listeners are set only when the ad says it can handle clicks. Each bind replaces the
        // listeners on the same views, so a click reports only to the latest ad.
        if (ad.canHandleClick(this)) {
            for (View view : clickViews) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.notifyAdClicked();
                    }
                });
            }
        }
        if (contentView != null) {
            // The content view is detached first so that createAdView can give it a new parent; a
            // View may have only one parent.
            removeView(contentView);
            View adView = ad.createAdView(this, context, contentView);
            // The returned view may still be attached somewhere, and addView throws
            // IllegalStateException for a view that already has a parent. createAdView must not
            // return null, or getParent throws.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            addView(adView);
        }
    }
}
