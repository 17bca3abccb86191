// Stand-in for the Adcaffe ad service SDK class of this name (the parts the tree lacks): only what the tree calls; no network.
package com.ad.adcaffe.adview;

public interface BidRequestListener {
    void onResponse(AdCaffeAd ad);

    void onFail(Exception e);
}
