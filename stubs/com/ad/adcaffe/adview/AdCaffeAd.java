// Stand-in for the Adcaffe ad service SDK class of this name (the parts the tree lacks): only what the tree calls; no network.
package com.ad.adcaffe.adview;

/** What a bid request answers with (the ad's view). */
public interface AdCaffeAd {
}
