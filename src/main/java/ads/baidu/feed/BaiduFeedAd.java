/*
 * Wraps one loaded feed ad for display through ViewAdapter, in one of two modes fixed by the
 * constructor used. In native mode an h_2 item is rendered into a new FeedNativeView; in banner
 * mode a prebuilt c_2 view is returned as is. Taps on the native view go to the ad and then
 * through onViewClicked to the base class's handleAdClick. doRelease drops both ad references on
 * the ThreadManager handler after the base release.
 */
package ads.baidu.feed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.component.FeedNativeView;

import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;

import ads.adapter.AdContext;
import ads.adapter.ViewAdapter;

import e.f.a.a.h_2;
import e.f.a.a.m_2;
import e.f.b.c_2;

public class BaiduFeedAd extends ViewAdapter {
    public c_2 bannerView;
    public Activity loadActivity;
    public boolean nativeMode; //是否是信息流样式广告，否就是 Banner 样式广告
    public h_2 nativeAd;

    public BaiduFeedAd(AdContext adContext, @NonNull h_2 nativeAd, Activity loadActivity) {
        super(adContext);
        this.nativeAd = nativeAd;
        this.nativeMode = true;
        this.loadActivity = loadActivity;
    }

    public BaiduFeedAd(AdContext adContext, c_2 bannerView, Activity loadActivity) {
        super(adContext);
        this.bannerView = bannerView;
        this.loadActivity = loadActivity;
        this.nativeMode = false;
    }

    @Override
    public View createView(Context context) {
        Logger.log("AcbBaiducn : isNativeAd" + nativeMode);
        if (nativeMode) {
            Logger.log("AcbBaiducn : native : onAdShow");
            // A fresh FeedNativeView is built on each call, using the load Activity rather than
            // the Context passed in.
            FeedNativeView feedNativeView = new FeedNativeView(loadActivity);
            if (feedNativeView.getParent() != null) {
                ((ViewGroup) feedNativeView.getParent()).removeView(feedNativeView);
            }
            if (nativeAd != null) {
                feedNativeView.setAdData((m_2) nativeAd);

            }
            // The tap is passed to the native ad first and then reported through onViewClicked, so
            // the base adapter also records the click.
            feedNativeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("AcbBaiducn : onAdClick");
                    nativeAd.handleClick(v);
                    onViewClicked();
                }
            });
            return feedNativeView;
        } else {
            Logger.log("AcbBaiducn : banner : onAdShow");

            if (bannerView != null) {
                return bannerView;
            }
        }
        // Reached only in banner mode when no banner view was given, so the caller gets null.
        return null;
    }

    @Override
    public void doRelease() {
        super.doRelease();
        // The references are cleared inside a posted Runnable, so they stay set until the handler
        // runs it.
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null) {
                    bannerView = null;
                }
                if (nativeAd != null) {
                    nativeAd = null;
                }
            }
        });
    }

    @Override
    public Activity getLoadActivity() {
        return loadActivity;
    }

    @Override
    public boolean isExpired() {
        return super.isExpired();
    }

    public void onViewClicked() {
        super.handleAdClick();
    }
}
