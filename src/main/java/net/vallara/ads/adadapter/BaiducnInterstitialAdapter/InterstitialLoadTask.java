/*
 * Runs on the thread manager's handler to create the Baidu interstitial for the adapter's first
 * placement ID, attach an InterstitialAdListener and start the request. Any exception during this
 * setup becomes a code 9 load failure.
 */
package net.vallara.ads.adadapter.BaiducnInterstitialAdapter;

import android.app.Activity;
import android.util.Log;

import e.f.b.g_2;
import e.f.b.j_2;

import ads.adapter.AdapterErrors;

public class InterstitialLoadTask implements Runnable {
    /**
     * Read by InterstitialAdListener to report results and to build the wrapper.
     */
    final BaiducnInterstitialAdapter adapter;
    final Activity activity;
    public InterstitialLoadTask(BaiducnInterstitialAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            j_2.b(true);
            j_2.a(true);

            // Index 0 exists because doLoad rejects an empty placement list before posting this
            // task.
            adapter.interstitialAd = new g_2(activity, BaiducnInterstitialAdapter.vendorConfigOf(adapter).getPlacementIds()[0]);

            adapter.interstitialAd.a(new InterstitialAdListener(this));

            // onBidWon comes before the request, so it is reported even if the load then fails.
            adapter.onBidWon();

           adapter. interstitialAd.e();

        } catch (Exception exception) {
            // Setup exceptions fail the load with code 9 and the stack trace; failures after the
            // request starts arrive through the listener instead.
            BaiducnInterstitialAdapter.failLoad(adapter, AdapterErrors.build(9,
                    "Unexpected exception " + Log.getStackTraceString(exception)));
        }
    }
}
