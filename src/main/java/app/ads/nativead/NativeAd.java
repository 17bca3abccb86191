/*
 * Holds one native ad behind a NativeAdAdapter and keeps its AdContext for rating, scale and
 * ad-list lookups. Built from a config, it has no source adapter. Built from an existing adapter,
 * it keeps that adapter as sourceAd and takes the config from it, which lets getRating use the
 * live bid price and lets attachAdInfo forward configs.
 */
package app.ads.nativead;

import android.content.Context;

import ads.adapter.AdAdapter;
import ads.adapter.AdContext;
import ads.adapter.BaseAd;
import app.ads.sdk.core.common.AdHolder;

import java.util.List;

public class NativeAd extends AdHolder {
    public AdContext adInfo;
    public AdAdapter sourceAd;

    public NativeAd(Context context, AdContext adCfg, String group, int priority) {
        super(new NativeAdAdapter(context, adCfg, group, priority));
        adInfo = adCfg;
    }

    public NativeAd(AdAdapter adapter) {
        super(new NativeAdAdapter(adapter));
        sourceAd = adapter;
        adInfo = adapter.getVendorConfigValue();
    }

    /**
     * Only forwards to the source adapter; adInfo keeps its old value, and ads built from a config
     * ignore the call.
     */
    public void attachAdInfo(AdContext adCfg) {
        if(sourceAd != null) {
            sourceAd.onVendorConfigReady(adCfg);
        }
    }

    public void setScale(float scale) {
        adInfo.setScale(scale);
    }

    public AdAdapter getSource() {
        return ((NativeAdAdapter) getAdapter()).getSourceAdapter();
    }

    public float getRating(){
        if(sourceAd != null && adInfo.isBiddingEnabled()) {
            return (float)sourceAd.getBidPrice();
        } else {
            return adInfo.getEcpm();
        }
    }

    public List<BaseAd> getAds(){
        return ((NativeAdAdapter) getAdapter()).getAds();
    }

    public AdContext getAdInfo() {
        return adInfo;
    }

    public void unbindSource(){
        ((NativeAdAdapter) getAdapter()).setSourceAdapter(null);
    }
}
