// Stand-in for the Baidu mobile ads SDK (under its obfuscated name set e.f.*, which the tree uses most;
// the callers of its readable name set point here): only what the tree calls; no network.
// The splash: created, it loads and shows in the container: loaded, present, click, dismissed (onAdFailed
// when the placement id is empty), on the main looper. (Only the readable name set names it.)
package e.f.b;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import standin.ads.StandInAds;

public class SplashLoader {

    public SplashLoader(final Activity activity, final ViewGroup container, final SplashListener listener,
                        final String placementId, boolean canClick) {
        if (TextUtils.isEmpty(placementId)) {
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed("placement id is empty");
                }
            });
            return;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    container.removeAllViews();
                    container.addView(StandInAds.view(activity, StandInAds.title(placementId), 0, 0),
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                StandInAds.shown("Baidu splash", placementId);
                listener.onAdPresent();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
                StandInAds.closed("Baidu splash", placementId);
            }
        });
    }
}
