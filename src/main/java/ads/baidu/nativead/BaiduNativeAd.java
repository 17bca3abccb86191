/*
 * Adapts an h_2 native ad to the BaseNativeAd text and image model. The title, description, icon
 * and image come straight from the h_2 object, and the call to action depends on whether it is a
 * download ad. registerClickViews wires every given view so that a tap goes to the ad and is then
 * reported through handleClick. A callback registered for each view reports exposure through
 * handleShow. bindAdChoice puts a logo icon into the holder's ad choice container.
 */
package ads.baidu.nativead;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import e.f.a.a.h_2;

import ads.adapter.AdContext;
import ads.adapter.BaseNativeAd;
import app.ads.sdk.base.view.AdViewHolder;

import app.stats.etl.Logger;

import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;

public class BaiduNativeAd extends BaseNativeAd {
    public h_2 nativeAd;

    public BaiduNativeAd(AdContext adcontext, @NonNull h_2 nativeAd) {
        super(adcontext);
        this.nativeAd = nativeAd;
    }

    @Override
    public void onPrepare() {

    }

    public void handleClick() {
        Logger.debug("testOnShow:", "onAdClick");
        notifyAdClicked();
    }

    public void handleShow() {
        Logger.debug("testOnShow:", "onShow");
        notifyAdShown();
    }

    @Override
    public void registerClickViews(View containerView, List<View> clickViews) {
        // One listener is shared by all click views. It passes the tapped view to the ad before
        // notifying the base class.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAd.handleClick(v);
                handleClick();

            }
        };

        for (View view : clickViews) {
            view.setOnClickListener(clickListener);
            // A separate callback is registered for each view, and only its onADExposed does
            // anything: it reports the show through handleShow.
            nativeAd.a(view, new h_2.a() {
                @Override
                public void onAdClick() {

                }

                @Override
                public void onADExposed() {
                    handleShow();
                }

                @Override
                public void onADStatusChanged() {

                }
            });
        }
    }

    @Override
    public boolean canHandleClick(AdViewHolder adViewHolder) {
        return false;
    }

    @Override
    public void bindAdChoice(AdViewHolder holder) {
        super.bindAdChoice(holder);
        ViewGroup adChoiceContainer = holder.getAdChoiceView();
        // The container is emptied before the icon is added, so binding the same holder again
        // still leaves a single icon.
        if (adChoiceContainer != null) {
            adChoiceContainer.removeAllViews();
            adChoiceContainer.setVisibility(View.VISIBLE);
            AcbNativeAdIconView adIconView = new AcbNativeAdIconView(holder.getContext());
            adIconView.loadImage(holder.getContext(),nativeAd.getBaiduLogoUrl());
            adChoiceContainer.addView(adIconView);
        }
    }

    @Override
    public String getPackageName() {
        return nativeAd.b();
    }

    @Override
    public String getDescription() {
        return this.nativeAd.getDesc();
    }

    @Override
    public String getCallToAction() {
        // Download ads show 下载 (download) and all other ads show 查看 (view).
        return nativeAd.isDownloadApp() ? "下载" : "查看";
    }

    @Override
    public String getIconUrl() {
        return this.nativeAd.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return nativeAd.getImageUrl();
    }

    @Override
    public String getSourceName() {
        return null;
    }

    @Override
    public String getTitle() {
        return this.nativeAd.getTitle();
    }
}
