// Stand-in for an internal part of the Adcaffe ad service SDK (renamed internal.ads.sdk in the tree): only what the tree calls; no network.
// Plays the rewarded video ad in its view: shows the view with the ad's creative, then, one main-looper
// message each: shown (the view listener's onShow), clicked (a click on the ad image), play end and reward
// (through the view's web-view bridge, as the creative does), closed (a click on the close button).
// The view's own members are reached through its public getters by reflection, so this stand-in compiles
// without the app's view class.
package internal.ads.sdk.display.presenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.AdcaffeRewardedVideoWebViewBridge;
import com.ad.adcaffe.adview.utils.AdCaffeView;

import java.lang.reflect.Method;

import standin.ads.StandInAds;

public class AdPresenter {

    private final AdCaffeView view;

    public AdPresenter(Context context, AdCaffeView view) {
        this.view = view;
    }

    private Object get(String getter) {
        try {
            return view.getClass().getMethod(getter).invoke(view);
        } catch (Exception e) {
            return null;
        }
    }

    private void click(String getter) {
        Object target = get(getter);
        if (target instanceof View) {
            ((View) target).performClick();
        }
    }

    private void fireShown() {
        try {
            Method getter = view.getClass().getMethod("getRewardedvideoAdListener");
            Object listener = getter.invoke(view);
            if (listener == null) {
                return;
            }
            for (Method m : getter.getReturnType().getMethods()) {
                if (m.getName().equals("onShow") && m.getParameterTypes().length == 1) {
                    m.invoke(listener, view);
                }
            }
        } catch (Exception ignored) {
            // not a rewarded video view: nothing to report to
        }
    }

    public void present(String sessionId, String placementId) {
        view.setVisibility(View.VISIBLE);
        Object ad = get("getAdDisplayed");
        Object image = get("getImageView");
        Object web = get("getImageWebView");
        if (ad instanceof Ad && ((Ad) ad).isadm == 1 && web instanceof WebView) {
            ((WebView) web).loadDataWithBaseURL(null, ((Ad) ad).getAdm(), "text/html", "utf-8", null);
        } else if (image instanceof ImageView) {
            ((ImageView) image).setImageDrawable(new ColorDrawable(Color.rgb(0x33, 0x99, 0xcc)));
        }
        final AdcaffeRewardedVideoWebViewBridge bridge =
                view instanceof AdcaffeRewardedVideoWebViewBridge ? (AdcaffeRewardedVideoWebViewBridge) view : null;
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                StandInAds.shown("Adcaffe rewarded video", placementId);
                fireShown();
            }
        }, new Runnable() {
            @Override
            public void run() {
                click("getImageView");
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (bridge != null) {
                    bridge.onPlayEnd();
                    bridge.onReward();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                click("getCloseButton");
                StandInAds.closed("Adcaffe rewarded video", placementId);
            }
        });
    }
}
