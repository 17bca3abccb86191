/*
 * Wraps a vendor native ad in an adapter that builds and binds its view once, then can loop a
 * flashing call-to-action. The constructor picks the vendor config and routes the ad's click and
 * dislike callbacks to the adapter. createAdView chooses a layout, collects its child views into a
 * ViewHolder and hands them to bindAdViews, which registers them on an AdViewHolder wrapper that
 * is cached for later calls. Target sizes and the bitmap config take effect only if set before the
 * first createAdView. startBubble needs a bound FlashBubbleTextView action view, and doRelease
 * stops its repeat timer.
 */
package h.a.e.f.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ads.adapter.AdContext;
import ads.adapter.BaseAd;
import ads.adapter.BaseNativeAd;
import ads.adapter.ViewAdapter;
import ad.sdk.core.adapter.view.AdViewIds;
import app.ads.sdk.base.view.AdViewHolder;
import app.stats.etl.ConfigParser;
import app.stats.etl.Logger;
import app.ad.config.SlotConfig;

import net.vallara.ads.R;
import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import net.vallara.ads.expressad.UI.FlashBubbleTextView;

public class BubbleNativeAd extends ViewAdapter {
    /**
     * Zero means unset; bindAdViews applies the icon or primary size only when both dimensions of
     * that pair are positive.
     */
    public int iconWidthPx = 0;
    public int iconHeightPx = 0;
    public int primaryWidthPx = 0;
    public int primaryHeightPx = 0;
    /**
     * Null leaves the image views' own bitmap format.
     */
    public Bitmap.Config bitmapConfig;

    public final BaseNativeAd nativeAd;
    /**
     * Cached wrapper returned by createAdView; once non-null it is reused and never rebuilt.
     */
    public AdViewHolder contentView;

    /**
     * Per-build slots for the views found in the chosen layout; any slot stays null if the layout
     * lacks that id, and bindAdViews skips it.
     */
    public static class ViewHolder {
        public View titleView;
        public View subtitleView;
        public View bodyView;
        public View actionView;
        public View choiceView;
        public View iconView;
        public View primaryView;
        public View descriptionView;
        public View dislikeView;
    }

    /**
     * Counts finished flashes across all startBubble calls; it is never reset.
     */
    public int bubbleCount;
    /**
     * Set by doRelease; once true, startBubble does nothing.
     */
    public boolean released;
    public FlashBubbleTextView bubbleView;

    /**
     * Created by startBubble and nulled on release, so pending animation ends stop reposting.
     */
    public Handler handler;
    public Runnable hideTask;

    public BubbleNativeAd(BaseNativeAd nativeAd, SlotConfig slotConfig) {
        // Reuses the native ad's own config when its placement id matches the slot's; otherwise
        // builds a new context from the ad's config map with the slot's placement id and common
        // config.
        super(nativeAd.getVendorConfig().getPlacementId().equals(slotConfig.getPlacementId()) ? nativeAd.getVendorConfig() : AdContext.create(nativeAd.getVendorConfig().getConfigMap(),
                slotConfig.getPlacementId(), slotConfig.getVendorCommonConfig()));
        this.nativeAd = nativeAd;
        // Show events are ignored; clicks go through handleAdClick and a dislike is reported as
        // the ad closing.
        this.nativeAd.setAdListener(new BaseNativeAd.AdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick(BaseAd ad) {
                handleAdClick();
            }

            @Override
            public void onAdDislike(BaseAd ad) {
                notifyAdClosed();
            }
        });
    }

    /**
     * Returns null; callers must use createAdView to get the ad's view.
     */
    @Override
    public View createView(Context context) {
        return null;
    }

    /**
     * Builds the wrapper on the first call only; later calls return the cached wrapper and ignore
     * their arguments, so a different layout needs a new instance.
     */
    public View createAdView(Context context, AdViewIds layoutId, String subText) {
        if (contentView == null) {
            if (null == nativeAd) {
                Logger.log(BubbleNativeAd.class.getName(), "nativeAd is null");
                return null;
            }
            AdViewHolder wrapper = new AdViewHolder(context);

            View contentView = null;
            ViewHolder viewHolder = new ViewHolder();
            if (layoutId == null) {
                // Only the exact value 388x690 selects the tall layout; any other value uses the
                // default layout.
                String primaryImageSize = ConfigParser.getValue(nativeAd.getVendorConfig().getConfigMap(), "690x388", new String[]{"primaryImageSize"});
                if (primaryImageSize.equals("388x690")) {
                    contentView = LayoutInflater.from(context).inflate(R.layout.acb_expressad_native_layout_high_b, this.contentView, false);
                    if (contentView == null) {
                        Logger.log(BubbleNativeAd.class.getName(), "create contentView fail");
                        return null;
                    }
                    // The tall layout binds no icon, title or subtitle, and its dislike view keeps
                    // the visibility set in the layout.
                    viewHolder.actionView = contentView.findViewById(R.id.ad_call_to_action);
                    viewHolder.primaryView = contentView.findViewById(R.id.ad_cover_img);
                    viewHolder.choiceView = contentView.findViewById(R.id.ad_conner);
                    viewHolder.dislikeView = contentView.findViewById(R.id.ad_dislike);
                } else {
                    Logger.log(BubbleNativeAd.class.getName(), "AcbContentLayout null, try default view");
                    contentView = LayoutInflater.from(context).inflate(R.layout.acb_expressad_native_layout, this.contentView, false);
                    if (contentView == null) {
                        Logger.log(BubbleNativeAd.class.getName(), "create contentView fail");
                        return null;
                    }
                    viewHolder.iconView = contentView.findViewById(R.id.ad_icon);
                    viewHolder.titleView = contentView.findViewById(R.id.ad_title);
                    viewHolder.subtitleView = contentView.findViewById(R.id.ad_subtitle);
                    viewHolder.actionView = contentView.findViewById(R.id.ad_call_to_action);
                    viewHolder.primaryView = contentView.findViewById(R.id.ad_cover_img);
                    viewHolder.choiceView = contentView.findViewById(R.id.ad_conner);
                    viewHolder.dislikeView = contentView.findViewById(R.id.ad_dislike);

                    // The dislike control is shown only for vendors whose name starts with one of
                    // the listed prefixes and hidden for all others.
                    if (viewHolder.dislikeView != null) {
                        if (nativeAd.getVendor().getName().startsWith("TOUTIAOMD") || nativeAd.getVendor().getName().startsWith("TOUTIAO")) {
                            viewHolder.dislikeView.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.dislikeView.setVisibility(View.GONE);
                        }
                    }
                }
                bindAdViews(wrapper, contentView, viewHolder, nativeAd, subText);
            } else {
                // A caller-supplied layout is inflated against the wrapper so its root gets layout
                // params, which bindAdViews reads to pick the wrapper's height.
                contentView = LayoutInflater.from(context).inflate(layoutId.getLayoutId(), wrapper, false);
                if (contentView == null) {
                    Logger.log(BubbleNativeAd.class.getName(), "create contentView fail");
                    return null;
                }
                viewHolder.actionView = contentView.findViewById(layoutId.getActionId());
                // The layout's subtitle id fills descriptionView, so bindAdViews decides at bind
                // time whether it shows the subtitle or the body text.
                viewHolder.descriptionView = contentView.findViewById(layoutId.getSubtitleId());
                viewHolder.iconView = contentView.findViewById(layoutId.getIconId());
                viewHolder.primaryView = contentView.findViewById(layoutId.getPrimaryViewId());
                viewHolder.titleView = contentView.findViewById(layoutId.getTitleId());
                viewHolder.choiceView = contentView.findViewById(layoutId.getChoiceId());
                viewHolder.dislikeView = contentView.findViewById(layoutId.getDislikeId());

                if (viewHolder.dislikeView != null) {
                    if (nativeAd.getVendor().getName().startsWith("TOUTIAOMD") || nativeAd.getVendor().getName().startsWith("TOUTIAO")) {
                        viewHolder.dislikeView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.dislikeView.setVisibility(View.GONE);
                    }
                }
                bindAdViews(wrapper, contentView, viewHolder, nativeAd, subText);
            }
            // Stored only after a successful bind, so a failed inflate leaves the cache empty and
            // the next call tries again.
            this.contentView = wrapper;
        }
        return this.contentView;
    }

    /**
     * Must be called before the first createAdView, since sizes are read only while binding.
     */
    public void setTargetSizes(int iconWidthPx, int iconHeightPx, int primaryWidthPx, int primaryHeightPx) {
        this.iconWidthPx = iconWidthPx;
        this.iconHeightPx = iconHeightPx;
        this.primaryWidthPx = primaryWidthPx;
        this.primaryHeightPx = primaryHeightPx;
    }

    public void setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
    }

    public final void bindAdViews(AdViewHolder wrapper, View contentView, ViewHolder holder, BaseNativeAd nativeAd, String subTitle) {
        // Width is always match-parent; height is match-parent only when the content's own params
        // ask for it, otherwise wrap-content, including when the content has no params.
        wrapper.setLayoutParams(contentView.getLayoutParams() != null && contentView.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT ? new ViewGroup.LayoutParams
                (
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));

        wrapper.setContentView(contentView);

        // A title view that is not a TextView is skipped, as are the other views below whose type
        // does not match.
        if (holder.titleView instanceof TextView) {
            wrapper.setAdTitleView((TextView) holder.titleView);
        }

        // 有副标题时作为副标题显示，否则作为正文显示
        if (holder.descriptionView instanceof TextView) {
            // A blank subtitle counts as none: a subtitle of three spaces trims to empty, so the
            // view is registered as body text instead.
            if (TextUtils.isEmpty(nativeAd.getSubtitle()) || TextUtils.isEmpty(nativeAd.getSubtitle().trim())) {
                wrapper.setAdBodyView((TextView) holder.descriptionView);
            } else {
                wrapper.setAdSubTitleView((TextView) holder.descriptionView);
            }
        } else {
            if (holder.bodyView instanceof TextView) {
                wrapper.setAdBodyView((TextView) holder.bodyView);
            }

            if (holder.subtitleView instanceof TextView) {
                if (TextUtils.isEmpty(nativeAd.getSubtitle()) || TextUtils.isEmpty(nativeAd.getSubtitle().trim())) {
                    wrapper.setAdBodyView((TextView) holder.subtitleView);
                } else {
                    wrapper.setAdSubTitleView((TextView) holder.subtitleView);
                }
            }
        }

        // Any view type can act as the call-to-action.
        if (holder.actionView != null) {
            wrapper.setAdActionView(holder.actionView);
        }

        if (holder.choiceView instanceof ViewGroup) {
            wrapper.setAdChoiceView((ViewGroup) holder.choiceView);
        }

        View iconView = holder.iconView;
        // An empty icon URL hides the icon view and leaves it unregistered; with a URL, the view
        // is registered only if it is an AcbNativeAdIconView.
        if (TextUtils.isEmpty(nativeAd.getIconUrl())) {
            if (iconView != null) {
                iconView.setVisibility(View.GONE);
            }
        } else if (iconView instanceof AcbNativeAdIconView) {
            // Example: sizes of 0 by 120 leave the view's own target size, since both must be
            // positive.
            if (iconHeightPx > 0 && iconWidthPx > 0) {
                ((AcbNativeAdIconView) iconView).setTargetSizePX(iconWidthPx, iconHeightPx);
            }
            if (bitmapConfig != null) {
                ((AcbNativeAdIconView) iconView).setBitmapConfig(bitmapConfig);
            }

            wrapper.setAdIconView((AcbNativeAdIconView) iconView);
        }

        View primaryView = holder.primaryView;
        // Unlike the icon, the primary view is registered whatever the image URL.
        if (primaryView instanceof AcbNativeAdPrimaryView) {
            if (primaryWidthPx > 0 && primaryHeightPx > 0) {
                ((AcbNativeAdPrimaryView) primaryView).setTargetSizePX(primaryWidthPx, primaryHeightPx);
            }
            if (bitmapConfig != null) {
                ((AcbNativeAdPrimaryView) primaryView).setBitmapConfig(bitmapConfig);
            }
            // For one vendor name, matched case-insensitively, the image is fitted inside the view
            // instead of using its default scaling.
            if (nativeAd.getVendorConfig().getVendor().getName().equalsIgnoreCase("facebooknative")) {
                ((AcbNativeAdPrimaryView) primaryView).setImageViewScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            wrapper.setAdPrimaryView((AcbNativeAdPrimaryView) primaryView);
        }

        // Read back from the wrapper after registration; startBubble animates only when this cast
        // succeeds.
        if (wrapper.getAdActionView() instanceof FlashBubbleTextView) {
            bubbleView = (FlashBubbleTextView) wrapper.getAdActionView();
        }

        View dislikeView = holder.dislikeView;
        if (dislikeView instanceof ImageView) {
            wrapper.setAdDislikeView((ImageView) dislikeView);
        }
        // Runs last so the wrapper fills every view registered above with the ad's content.
        wrapper.fillNativeAd(nativeAd, subTitle);
    }

    @Override
    public void doRelease() {
        super.doRelease();
        released = true;
        if (handler != null) {
            handler.removeCallbacks(hideTask);
            handler = null;
        }
    }

    /**
     * Does nothing unless createAdView found a FlashBubbleTextView, the adapter is not released
     * and the bubble config is enabled. The first flash starts at once; the Handler binds to the
     * calling thread's looper, so repeats run on that thread.
     */
    public void startBubble() {
        if (!released && bubbleView != null) {
            final AdContext.FlashBubbleConfig bubbleConfig = getVendorConfig().getFlashBubbleConfig();
            if (bubbleConfig.isEnabled()) {
                bubbleView.setNeedBubble(bubbleConfig.isNeedBubble());
                bubbleView.startFlash();
                handler = new Handler();
                // Each repeat restarts the flash, and its end fires the listener again, forming
                // the loop.
                hideTask = new Runnable() {
                    @Override
                    public void run() {
                        bubbleView.startFlash();
                    }
                };
                bubbleView.setAnimationStateListener(new FlashBubbleTextView.AnimationStateListener() {
                    // Example with an animation count of 3: the first two ends repost the flash
                    // after the interval, the third makes bubbleCount 3 and stops, giving three
                    // flashes; a count of 0 gives one flash, and a negative count skips the
                    // increment and repeats without end.
                    @Override
                    public void onAnimationEnd() {
                        // 最大次数小于0表示不限次数
                        if (bubbleConfig.getAnimationCount() < 0 || ++bubbleCount < bubbleConfig.getAnimationCount()) {
                            // Null after doRelease, which ends the loop.
                            if (handler != null) {
                                handler.postDelayed(hideTask, bubbleConfig.getAnimationInterval());
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void release() {
        // Releases the wrapped ad before the adapter's own release.
        if (null != nativeAd) {
            nativeAd.release();
        }
        super.release();
    }
}
