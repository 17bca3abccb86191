/*
 * Checks under Robolectric that loading a whole placement waterfall through each ad manager brings
 * ads from the expected vendors. Before each test, the setup clears screens left started by
 * earlier classes, initializes AdsManager again and drains the preloads it queued, so each test
 * sees only its own load. loadedVendors drives one load on the main looper until the listener
 * reports it finished, collecting vendor names along the way.
 */
package h.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ads.adapter.ActivityTracker;
import ads.adapter.BaseAd;
import app.ad.config.Placement;
import app.ads.nativeloader.NativeAdManager;
import app.ads.rewarded.RewardedAdManager;
import app.ads.sdk.config.AdManager;
import app.stats.etl.AdError2;
import sdk.ads.core.interstitial.InterstitialProvider;

/**
 * The shipped waterfalls loaded through the managers' sources (Ad2, LoadWatcher, AdLoader) with the
 * stand-in ad SDKs, in the manifest's application: each vendor's item loads, not only the first
 * vendor's.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterfallVendorsTest {

    /**
     * Clearing initialized first makes idleUntil wait for the flag that this initialization sets,
     * not one left from an earlier test.
     */
    @Before
    public void initWithTheShippedConfig() throws Exception {
        // Screens of earlier test classes still count as started in this process.
        for (Activity a; (a = ActivityTracker.getCurrentActivity()) != null; ) {
            // Each stop changes what getCurrentActivity returns, and the loop ends once it returns
            // null.
            ActivityTracker.onActivityStop(a);
        }
        AdsManager.getInstance().initialized = false;
        AdsManager.getInstance().initWithCallback(AdsManagerTest.app(), null);
        AdsManagerTest.idleUntil(() -> AdsManager.getInstance().initialized);
        // Only this test's loads are to run, not the preloads that the application's start queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        new AdsManagerTest().forgetLoadsOfTheLastTest();
    }

    /** The vendors of the ads that a load of every item of the placement's waterfall brought. */
    private static Set<String> loadedVendors(AdManager manager, String placement) throws Exception {
        final Set<String> vendors = new HashSet<>();
        // A one-element array lets the anonymous listener set a flag that the polling loop below
        // reads.
        final boolean[] finished = new boolean[1];
        manager.createAdFor(AdsManagerTest.app(), placement).load(null, 20, new Placement.PlacementListener() {
            @Override
            public void onLoaded(Placement p, List<BaseAd> ads) {
                // Names from every onLoaded call accumulate, and the set keeps each vendor once.
                for (BaseAd ad : ads) {
                    vendors.add(ad.getVendor().getName());
                }
            }

            @Override
            public void onFinished(Placement p, AdError2 error) {
                finished[0] = true;
            }
        });
        // LoadWatcher starts one load a second of real time.
        for (int i = 0; i < 600 && !finished[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("timed out", finished[0]);
        return vendors;
    }

    @Test
    public void interstitialVendorsThatShowOnTheScreenLoadWhileAScreenIsStarted() throws Exception {
        // setup creates, starts and resumes an activity, so a screen counts as started during the
        // load.
        Robolectric.buildActivity(Activity.class).setup();
        Set<String> vendors = loadedVendors(InterstitialProvider.getInstance(), "Interstitial_Strategy");
        assertTrue(vendors.toString(), vendors.containsAll(Arrays.asList("GDT", "BAIDUCN", "TOUTIAOMD")));
    }

    @Test
    public void kuaishouSlotIdsOfTheShippedConfigLoad() throws Exception {
        Set<String> vendors = loadedVendors(NativeAdManager.getInstance(), "Native_Strategy");
        assertTrue(vendors.toString(), vendors.contains("KUAISHOU"));
    }

    @Test
    public void adcaffepandaBidsAndThenLoads() throws Exception {
        Set<String> vendors = loadedVendors(RewardedAdManager.getInstance(), "Reward_Strategy");
        assertTrue(vendors.toString(), vendors.contains("ADCAFFEPANDA"));
    }
}
