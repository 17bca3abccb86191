// Stand-in for the Baidu mobile ads SDK (under its obfuscated name set e.f.*, which the tree uses most;
// the callers of its readable name set point here): only what the tree calls; no network.
// The interstitial: a(listener) sets the listener, e() loads (onAdReady, or onAdFailed when the placement id
// is empty), d() tells whether it is ready, a(activity) shows (present, click, dismissed), c() destroys.
// Callbacks on the main looper.
package e.f.b;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import standin.ads.StandInAds;

public class g_2 {

    private final String placementId;
    private h_2 listener;
    private boolean ready;

    public g_2(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(h_2 listener) {
        this.listener = listener;
    }

    public void e() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    listener.onAdFailed("placement id is empty");
                } else {
                    ready = true;
                    listener.onAdReady();
                }
            }
        });
    }

    public boolean d() {
        return ready;
    }

    public void a(Activity activity) {
        final h_2 l = listener;
        if (!ready || l == null) {
            return;
        }
        ready = false;
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                StandInAds.shown("Baidu interstitial", placementId);
                l.onAdPresent();
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onAdClick(g_2.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                l.onAdDismissed();
                StandInAds.closed("Baidu interstitial", placementId);
            }
        });
    }

    public void c() {
        listener = null;
        ready = false;
    }
}
