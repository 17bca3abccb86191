/*
 * Callbacks for one splash request; SplashAdLoader forwards its ad's click, dismiss and display
 * events here, and reports failure once.
 */
package app.ads.splash;

import ads.adapter.SplashAd2;
import app.stats.etl.AdError2;

public interface SplashListener {

    /**
     * 广告点击
     */
    void onAdClick(SplashAd2 ad);

    /**
     * 广告关闭
     */
    void onAdDismissed(SplashAd2 ad);

    /**
     * 广告展示
     */
    void onAdDisplayed(SplashAd2 ad);

    /**
     * 广告展示失败
     */
    void onAdFailed(AdError2 error);

}
