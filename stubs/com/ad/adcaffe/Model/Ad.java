// Stand-in for the Adcaffe ad service SDK class of this name (the parts the tree lacks): only what the tree calls; no network.
// An ad (a bid won): its format, price and how it is displayed.
package com.ad.adcaffe.Model;

public class Ad {

    /** 1 banner, 2 interstitial, 3 native, 4 splash, 5 rewarded video. */
    public int adformat;
    /** 1 when the creative is markup (adm) shown in a web view, else an image. */
    public int isadm;
    public int admtype;
    public double price;
    /** 1, 2 or 3: how the ad is bought (2 tracks its load, 3 routes clicks through a redirect). */
    public int buyertype;
    public String adm;

    public String getAdm() {
        return adm;
    }
}
