/*
 * setUp runs before each test and gives adapters an app context, a started activity marked as
 * current in ActivityTracker, and a fixed map for AdConfigReader. create builds the vendor item
 * and AdContext, and load attaches a listener that keeps the last list and error, then drains the
 * loopers. showRewarded or showFullScreen attach an event listener that appends to events and then
 * show the ad, so each test ends by comparing one string. Loads, bids and shows all post work, so
 * idle() must follow each of them before results are read.
 */
package net.vallara.ads.adadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.interstitial.nativead.NativeInterstitialAd;
import ads.adapter.ActivityTracker;
import ads.adapter.BaseNativeAd;
import net.vallara.ads.interstitialad.NativeInterstitial.AcbNativeInterstitialActivity;
import net.vallara.ads.adadapter.KuaishouAdapter.R;
import net.vallara.ads.adadapter.KuaishouInterstitialAdapter.KuaishouInterstitialActivity;
import org.robolectric.android.controller.ActivityController;
import com.ad.adcaffe.adview.rewardedvideo.RewardedVideoActivity;
import ads.adapter.AdAdapter;
import ads.adapter.AdBase;
import ads.adapter.AdContext;
import ads.adapter.AdapterCallback;
import ads.adapter.BaseAd;
import ads.adapter.FullScreenAdapter;
import app.ad.config.SlotConfig;
import app.ad.sdk.config.adapter.AdConfigReader;
import app.stats.etl.AdError2;
import app.stats.etl.AppContext;
import app.stats.etl.ThreadManager;
import net.vallara.ads.adadapter.AdcaffepandaRewardedVideoAdapter.AdcaffepandaRewardedVideoAdapter;

/**
 * Each shipped vendor loads one format through AdAdapter.createAdapter(...).load() against its SDK
 * stand-in, and the wrapped ad shows and reports its events; plus the documented error codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VendorAdaptersTest {
    /**
     * ads and error are written only by the load listener. They stay null until a load result
     * arrives.
     */
    private Application app;
    private Activity activity;
    private List<BaseAd> ads;
    private AdError2 error;
    /**
     * Each event appends its name and a comma, except "closed", which has none, so a full run ends
     * with "closed".
     */
    private final StringBuilder events = new StringBuilder();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Adapters that need a screen read it from ActivityTracker. noActivityFailsWith23 stops it
        // to get the no-activity failure.
        ActivityTracker.onActivityStart(activity);
        // The ads config names the Pangle app for the open-SDK adapters; the SDK inits read the
        // app config asset.
        final Map<String, Object> toutiao = new HashMap<>();
        toutiao.put("appid", "5000001");
        toutiao.put("appname", "quiz");
        final Map<String, Object> config = new HashMap<>();
        config.put("toutiaosplash", toutiao);
        config.put("gdtsplash", Collections.singletonMap("appid", "1100000004"));
        // The same map instance is returned on every read.
        AdConfigReader.init(new AdConfigReader.ConfigSource() {
            @Override
            public Map<String, ?> readConfig() {
                return config;
            }
        });
    }

    /**
     * An empty placementIds array gives an empty list, which is how emptyPlacementFailsWith15
     * makes its request.
     */
    private AdAdapter create(String vendor, String type, String... placementIds) {
        Map<String, Object> item = new HashMap<>();
        item.put("vendor", vendor);
        item.put("placementIds", Arrays.asList(placementIds));
        AdContext config = AdContext.create(item, "slot", new SlotConfig.VendorCommonConfig(type, new HashMap<String, Object>()));
        return AdAdapter.createAdapter(app, config);
    }

    private void load(String vendor, String type, String... placementIds) {
        load(create(vendor, type, placementIds));
    }

    /**
     * Sets the listener before load() so that no result is missed. The idle() afterwards lets the
     * asynchronous result land before the caller reads ads or error.
     */
    private void load(AdAdapter adapter) {
        adapter.setLoadListener(new AdAdapter.AdapterLoadListener() {
            @Override
            public void onLoadResult(AdAdapter a, List<BaseAd> list, AdError2 e) {
                ads = list;
                error = e;
            }
        });
        adapter.load();
        idle();
    }

    private void idle() {
        // Five rounds, each running the worker looper's queue and then moving the main clock 100
        // ms. This lets a result pass between the two threads several times and move the clock 500
        // ms in all.
        for (int i = 0; i < 5; i++) {
            shadowOf(ThreadManager.getInstance().getWorkerHandler().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Precondition: the load succeeded with exactly one ad. The cast means an ad that is not an
     * AdBase fails the test with a ClassCastException.
     */
    private void showRewarded() {
        assertNull(error);
        assertEquals(1, ads.size());
        AdBase ad = (AdBase) ads.get(0);
        ad.setAdEventListener(new AdBase.AdEventListener() {
            public void onAdClicked() { events.append("clicked,"); }
            public void onAdError(AdError2 e) { events.append("error,"); }
            public void onAdShown() { events.append("shown,"); }
            public void onAdClosed() { events.append("closed"); }
            public void onRewarded(int amount) { events.append("rewarded,"); }
        });
        ad.showAd(activity);
        idle();
    }

    private void showFullScreen() {
        assertNull(error);
        assertEquals(1, ads.size());
        // The full-screen formats are expected to return an ad that is also a FullScreenAdapter.
        FullScreenAdapter ad = (FullScreenAdapter) ads.get(0);
        ad.setListener(new FullScreenAdapter.FullScreenAdListener() {
            public void onAdLoaded(AdError2 e) { events.append("error,"); }
            public void onAdClicked() { events.append("clicked,"); }
            public void onAdShown() { events.append("shown,"); }
            public void onAdClosed() { events.append("closed"); }
        });
        ad.showAd(activity);
        idle();
    }

    @Test
    public void toutiaoRewardedVideo() {
        load("TOUTIAO", "REWARDEDVIDEO", "901");
        showRewarded();
        assertEquals("shown,clicked,rewarded,closed", events.toString());
    }

    @Test
    public void toutiaomdRewardedVideo() {
        load("TOUTIAOMD", "REWARDEDVIDEO", "902");
        showRewarded();
        assertEquals("shown,clicked,rewarded,closed", events.toString());
        // The eCPM is checked with a 0.001 tolerance for float rounding.
        assertEquals(1.5f, ads.get(0).getEcpm(), 0.001f);
    }

    @Test
    public void gdtInterstitial() {
        load("GDT", "INTERSTITIAL", "903");
        showFullScreen();
        assertEquals("shown,clicked,closed", events.toString());
    }

    @Test
    public void gdtRewardedVideoThroughSharedManager() {
        load("GDT", "REWARDEDVIDEO", "909");
        showRewarded();
        assertEquals("shown,clicked,rewarded,closed", events.toString());
    }

    @Test
    public void kuaishouRewardedVideo() {
        load("KUAISHOU", "REWARDEDVIDEO", "904");
        showRewarded();
        assertEquals("shown,clicked,rewarded,closed", events.toString());
    }

    @Test
    public void baiducnInterstitial() {
        load("BAIDUCN", "INTERSTITIAL", "905");
        showFullScreen();
        assertEquals("shown,clicked,closed", events.toString());
    }

    @Test
    public void adcaffepandaBidsThenLoadsRewardedVideo() {
        // The same adapter goes through SDK init, then a bid, then a load, with idle() after each
        // step, so each asynchronous stage finishes before the next starts.
        AdAdapter adapter = create("ADCAFFEPANDA", "REWARDEDVIDEO", "906");
        adapter.setBidListener(new AdapterCallback() {
            public void onRevenue(double revenue) { events.append("bid,"); }
            public void onError(AdError2 e) { events.append("bid error,"); }
        });
        AdcaffepandaRewardedVideoAdapter.initializeSDK(app, null);
        idle();
        adapter.startBid();
        idle();
        load(adapter);
        // The loaded ad's eCPM must match the price from the bid. The double is narrowed to float
        // for the comparison.
        assertEquals((float) adapter.getBidPrice(), ads.get(0).getEcpm(), 0.001f);
        showRewarded();
        // The ad plays in the SDK's own screen.
        Robolectric.buildActivity(RewardedVideoActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle();
        // "bid," comes first because the bid listener fired before the ad was shown.
        assertEquals("bid,shown,clicked,rewarded,closed", events.toString());
    }

    @Test
    public void kuaishouNativeShowsInInterstitialScreen() {
        load("KUAISHOU", "NATIVE", "907");
        assertNull(error);
        // Wraps the loaded native ad so that it shows as a full-screen interstitial. It then
        // replaces ads and clears error, so that showFullScreen's preconditions check the wrapper.
        NativeInterstitialAd ad = new NativeInterstitialAd(ads.get(0).getVendorConfig(), (BaseNativeAd) ads.get(0));
        ads = Collections.<BaseAd>singletonList(ad);
        error = null;
        showFullScreen();
        // This screen is started from the application context, so its intent is read from the
        // application's shadow.
        ActivityController<AcbNativeInterstitialActivity> screen = Robolectric.buildActivity(
                AcbNativeInterstitialActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Only "shown," is recorded until the close button is clicked. "closed" is checked after
        // the screen has been torn down.
        assertEquals("shown,", events.toString());
        screen.get().findViewById(net.vallara.ads.R.id.close_btn).performClick();
        screen.pause().stop().destroy();
        assertEquals("shown,closed", events.toString());
    }

    @Test
    public void kuaishouDrawShowsInInterstitialScreen() {
        Map<String, Object> item = new HashMap<>();
        item.put("vendor", "KUAISHOU");
        item.put("placementIds", Arrays.asList("908"));
        // materialType "draw" makes an INTERSTITIAL load show in its own screen, whose container
        // holds one ad view.
        item.put("materialType", "draw");
        load(AdAdapter.createAdapter(app, AdContext.create(item, "slot",
                new SlotConfig.VendorCommonConfig("INTERSTITIAL", new HashMap<String, Object>()))));
        showFullScreen();
        ActivityController<KuaishouInterstitialActivity> screen = Robolectric.buildActivity(
                KuaishouInterstitialActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        idle();
        ViewGroup container = screen.get().findViewById(R.id.fl_interstitial_container);
        assertEquals(1, container.getChildCount());
        // Clicking the ad view gives "clicked,", and the close icon then gives "closed".
        container.getChildAt(0).performClick();
        screen.get().findViewById(R.id.iv_close).performClick();
        screen.pause().stop().destroy();
        assertEquals("shown,clicked,closed", events.toString());
    }

    @Test
    public void emptyPlacementFailsWith15() {
        // No placement ids: the load fails with code 15 and returns no list.
        load("KUAISHOU", "REWARDEDVIDEO");
        assertNull(ads);
        assertEquals(15, error.getCode());
    }

    @Test
    public void noActivityFailsWith23() {
        // Stops each current activity until the tracker reports none. The loop ends only because
        // onActivityStop removes the activity it is given.
        for (Activity a; (a = ActivityTracker.getCurrentActivity()) != null; ) {
            ActivityTracker.onActivityStop(a);
        }
        load("BAIDUCN", "INTERSTITIAL", "905");
        assertNull(ads);
        // With no current activity, a load that needs a screen fails with code 23.
        assertEquals(23, error.getCode());
    }
}
