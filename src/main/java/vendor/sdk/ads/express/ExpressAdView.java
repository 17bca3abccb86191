/*
 * Loads and shows one ad at a time inside a FrameLayout. setLoadListener starts prepare(), which
 * takes an already loaded ad from ExpressProvider or otherwise loads one through a Placement.
 * Either way, onAdLoaded stores the ad as readyAd and tells the LoadListener its eCPM or the
 * error. display() renders readyAd, releases the ad shown before, moves readyAd into shownAd and
 * replaces the child view. destroy() cancels the load and releases both ads, and the destroyed
 * flag makes any later result release its ad instead of keeping it.
 */
package vendor.sdk.ads.express;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ads.adapter.BaseAd;
import ads.adapter.BaseNativeAd;
import ads.adapter.ViewAdapter;
import app.ad.config.Ad2;
import app.ad.config.Placement;
import app.ads.sdk.base.view.AdViewHolder;
import app.stats.etl.AdError2;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import sdk.ads.core.express.ExpressProvider;
import vendor.sdk.ads.base.view.AdCustomLayout;

import java.util.List;

/**
 * The express strip: gets one ad of its placement (a ready one from ExpressProvider, else a load)
 * once a LoadListener is set, and shows it on display(): a view ad as the vendor draws it, a
 * native ad in the app's custom layout.
 */
public class ExpressAdView extends FrameLayout {

    public interface ExpressAdViewListener {
        void onAdShown(ExpressAdView view);

        void onAdClicked(ExpressAdView view);

        void onAdDislike(ExpressAdView view);
    }

    public interface LoadListener {
        void onAdReady(ExpressAdView view, float ecpm);

        void onPrepareAdFailed(ExpressAdView view, AdError2 error);
    }

    public final String placementId;
    public int gravity;
    public AdCustomLayout customLayout;
    public ExpressAdViewListener viewListener;
    public LoadListener loadListener;
    public int autoSwitchSeconds;
    public Placement placement;
    /**
     * readyAd is loaded but not yet shown, and shownAd is on screen; each is released when it is
     * replaced or on destroy().
     */
    public BaseAd readyAd;
    public BaseAd shownAd;
    public boolean destroyed;

    public ExpressAdView(Context context, String placementId, String uiTag) {
        super(context);
        this.placementId = placementId;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setCustomLayout(AdCustomLayout customLayout) {
        this.customLayout = customLayout;
    }

    public void setExpressAdViewListener(ExpressAdViewListener listener) {
        this.viewListener = listener;
    }

    public void setAutoSwitchAd(int seconds) {
        this.autoSwitchSeconds = seconds;
    }

    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
        // Every call runs prepare() again, so each new listener starts another fetch or load.
        prepare();
    }

    public void prepare() {
        List<BaseAd> ready = ExpressProvider.getInstance().fetchAds(placementId, 1);
        // A ready ad from the provider skips the load and is reported at once, with a null error.
        if (!ready.isEmpty()) {
            onAdLoaded(ready.get(0), null);
            return;
        }
        // The placement builds its ads and adapter through ExpressProvider for this placement id,
        // and it is kept so destroy() can cancel the load.
        placement = new Placement(placementId) {
            @Override
            public BaseAd createAd() {
                return ExpressProvider.getInstance().createAd(placementId);
            }

            @Override
            public Ad2 getAdapter() {
                return ExpressProvider.getInstance().createAdFor(context, placementId);
            }
        };
        placement.load(1, new Placement.PlacementListener() {
            @Override
            public void onLoaded(Placement p, List<BaseAd> ads) {
                // Only ads that pass the provider's filter count, and only the first of them is
                // kept; a later onLoaded call replaces it.
                List<BaseAd> usable = ExpressProvider.getInstance().filterAds(ads);
                if (!usable.isEmpty()) {
                    readyAd = usable.get(0);
                }
            }

            @Override
            public void onFinished(Placement p, AdError2 error) {
                // onFinished reports whatever onLoaded kept, so a load with no usable ad reports
                // null and reaches onPrepareAdFailed.
                onAdLoaded(readyAd, error);
            }
        });
    }

    public void onAdLoaded(BaseAd ad, AdError2 error) {
        // No field will hold an ad that arrives after destroy(), so it is released here.
        if (destroyed) {
            if (ad != null) {
                ad.release();
            }
            return;
        }
        // The ad is kept even when no listener is set, so display() can still show it.
        readyAd = ad;
        if (loadListener == null) {
            return;
        }
        if (ad == null) {
            loadListener.onPrepareAdFailed(this, error);
        } else {
            loadListener.onAdReady(this, ad.getEcpm());
        }
    }

    public void display() {
        // A second display() without a new load also returns here, because readyAd is cleared
        // below once shown.
        if (readyAd == null || destroyed) {
            return;
        }
        View view = render(readyAd);
        // An ad that cannot be rendered, such as a native ad with no custom layout, stays in
        // readyAd, and the old ad stays on screen.
        if (view == null) {
            return;
        }
        if (shownAd != null) {
            // The previous ad is released only once the new view exists.
            shownAd.release();
        }
        shownAd = readyAd;
        readyAd = null;
        removeAllViews();
        // A view still attached to another parent is detached first, because addView throws for a
        // child that already has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The view fills the width, takes its content height and is placed by gravity, which is 0
        // unless setGravity was called.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        if (viewListener != null) {
            viewListener.onAdShown(this);
        }
    }

    public View render(BaseAd ad) {
        // View ads draw themselves; their click and close callbacks are forwarded as clicked and
        // dislike.
        if (ad instanceof ViewAdapter) {
            ((ViewAdapter) ad).setListener(new ViewAdapter.ViewAdListener() {
                @Override
                public void onAdClicked(ViewAdapter adapter) {
                    if (viewListener != null) {
                        viewListener.onAdClicked(ExpressAdView.this);
                    }
                }

                @Override
                public void onAdClosed(ViewAdapter adapter) {
                    if (viewListener != null) {
                        viewListener.onAdDislike(ExpressAdView.this);
                    }
                }
            });
            return ((ViewAdapter) ad).showAd(getContext(), placementId);
        }
        // A native ad is rendered only when a custom layout is set; otherwise null comes back and
        // display() does nothing.
        if (ad instanceof BaseNativeAd && customLayout != null) {
            BaseNativeAd nativeAd = (BaseNativeAd) ad;
            nativeAd.setAdListener(new BaseNativeAd.AdListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClick(BaseAd a) {
                    if (viewListener != null) {
                        viewListener.onAdClicked(ExpressAdView.this);
                    }
                }

                @Override
                public void onAdDislike(BaseAd a) {
                    if (viewListener != null) {
                        viewListener.onAdDislike(ExpressAdView.this);
                    }
                }
            });
            AdViewHolder holder = new AdViewHolder(getContext());
            // attachToRoot is false, so the holder only supplies layout params here and
            // setContentView does the attaching.
            View content = LayoutInflater.from(getContext()).inflate(customLayout.layoutId, holder, false);
            holder.setContentView(content);
            // A part the layout lacks, or one of the wrong view type, is passed to the holder as
            // null.
            View title = content.findViewById(customLayout.titleId);
            View body = content.findViewById(customLayout.bodyId);
            View image = content.findViewById(customLayout.imageId);
            View choice = content.findViewById(customLayout.adChoiceId);
            holder.setAdTitleView(title instanceof TextView ? (TextView) title : null);
            holder.setAdBodyView(body instanceof TextView ? (TextView) body : null);
            holder.setAdActionView(content.findViewById(customLayout.actionId));
            holder.setAdPrimaryView(image instanceof AcbNativeAdPrimaryView ? (AcbNativeAdPrimaryView) image : null);
            holder.setAdChoiceView(choice instanceof ViewGroup ? (ViewGroup) choice : null);
            holder.fillNativeAd(nativeAd, placementId);
            // The shown notice goes out while rendering, before display() adds the view.
            nativeAd.notifyAdShown();
            return holder;
        }
        return null;
    }

    public float getAdDisplayedCpmInfo() {
        // Both getters give 0 before any ad was shown and after destroy().
        return shownAd == null ? 0 : shownAd.getCpmInfo();
    }

    public float getAdDisplayedEcpm() {
        return shownAd == null ? 0 : shownAd.getEcpm();
    }

    public void destroy() {
        // The flag is set first so a load that finishes later releases its ad in onAdLoaded.
        destroyed = true;
        if (placement != null) {
            placement.cancel();
        }
        if (readyAd != null) {
            readyAd.release();
            readyAd = null;
        }
        if (shownAd != null) {
            shownAd.release();
            shownAd = null;
        }
        removeAllViews();
    }
}
