// Stand-in for the Adcaffe ad service SDK class of this name (the parts the tree lacks): only what the tree calls; no network.
// A banner holding one ad built at creation; showAd draws it and reports onShow, a click reports onClick.
package com.ad.adcaffe.adview.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.ads.StandInAds;

public class BannerView extends FrameLayout {

    public interface BannerAdListener {
        void onNoAdAvailable(BannerView view);

        void onFail(Exception e);

        void onClick(BannerView view);

        void onShow(BannerView view);

        void onLoaded(BannerView view);
    }

    private BannerAdListener listener;

    public BannerView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(BannerView.this);
                }
            }
        });
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        removeAllViews();
        addView(StandInAds.view(getContext(), StandInAds.title("banner"), 0, StandInAds.dp(getContext(), 50)));
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShow(BannerView.this);
                }
            }
        });
    }
}
