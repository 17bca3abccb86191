/*
 * Robolectric tests of an ad's expiry timers and of what a splash ad reports after its load has
 * failed. The expiry test moves simulated time forward in steps with idle(), so the timers the ad
 * posts fire in order. It checks that a warning comes before the expiry callback for a 30-second
 * lifetime. The splash test calls failure, display and dismissal in that order and checks that
 * only the failure reaches the listener.
 */
package ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ad.config.SlotConfig;
import app.ads.splash.SplashListener;
import app.stats.etl.AdError2;
import app.stats.etl.AppContext;
import app.stats.etl.ThreadManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseAdTest {

    /**
     * Advances the clock of the ThreadManager handler's looper, so that delayed callbacks posted
     * there run. The main looper is advanced by the same amount when it is a different looper, so
     * work posted on either one runs.
     */
    private void idle(long millis) {
        Looper looper = ThreadManager.getInstance().getHandler().getLooper();
        shadowOf(looper).idleFor(Duration.ofMillis(millis));
        if (looper != Looper.getMainLooper()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }
    }

    @Test
    public void warnsTenSecondsBeforeExpiryThenExpires() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Map<String, Object> item = new HashMap<>();
        item.put("vendor", "TESTNET");
        item.put("expireSeconds", 30);
        AdContext config = AdContext.create(item, "slot", new SlotConfig.VendorCommonConfig("NATIVE", new HashMap<String, Object>()));
        final List<String> events = new ArrayList<>();
        BaseAd ad = new BaseAd(config) {
            @Override
            public boolean equalsAd(Object object) {
                return this == object;
            }
        };
        ad.setAdExpireListener(new BaseAd.AdExpireListener() {
            @Override
            public void onWillExpire(BaseAd a) {
                events.add("will");
            }

            @Override
            public void onExpired(BaseAd a) {
                events.add("expired");
            }
        });
        // With expireSeconds 30 the warning is due 10 s before expiry, at 20 s. After 18 s nothing
        // has fired, after 21 s only the warning has fired, and after 31 s expiry has fired too.
        idle(18000);
        assertTrue(events.isEmpty());
        idle(3000);
        assertEquals("[will]", events.toString());
        // The warning alone does not make the ad count as expired.
        assertFalse(ad.isExpired());
        idle(10000);
        assertEquals("[will, expired]", events.toString());
        assertTrue(ad.isExpired());
    }

    @Test
    public void splashShownAfterItsLoadFailedIsNotReportedAsDisplayed() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Map<String, Object> item = new HashMap<>();
        item.put("vendor", "TESTNET");
        AdContext config = AdContext.create(item, "slot", new SlotConfig.VendorCommonConfig("SPLASH", new HashMap<String, Object>()));
        final List<String> events = new ArrayList<>();
        SplashAd2 splash = new SplashAd2(config) {
            @Override
            public void onLoad(Activity activity, ViewGroup container) {
            }
        };
        // The listener is set straight on the field, so this test never goes through a setter.
        splash.adListener = new SplashListener() {
            public void onAdClick(SplashAd2 ad) {
            }

            public void onAdDismissed(SplashAd2 ad) {
                events.add("dismissed");
            }

            public void onAdDisplayed(SplashAd2 ad) {
                events.add("displayed");
            }

            public void onAdFailed(AdError2 error) {
                events.add("failed " + error.getCode());
            }
        };
        // The failure comes first. The display and dismissal that follow must be dropped, which
        // leaves the one "failed 19" entry.
        splash.notifyFailed(AdapterErrors.fromCode(19));
        splash.notifyAdDisplayed(splash);
        splash.notifyAdDissmissed(splash);
        assertEquals("[failed 19]", events.toString());
    }
}
