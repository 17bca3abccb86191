/*
 * Drives one native adapter of the test vendor under Robolectric, from AdContext creation to its
 * load result. Tests advance the main looper's clock to make timeouts and posted work fall due.
 * The test adapter's static switches and load counter are reset before each test, so every case
 * starts with a ready SDK, no fill and no loads. The listener keeps only the last result and the
 * number of results.
 */
package ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ad.config.SlotConfig;
import app.stats.etl.AdError2;
import app.stats.etl.AppContext;
import net.vallara.ads.adadapter.TestnetNativeAdapter.TestnetNativeAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdAdapterTest {
    private Application app;
    private int results;
    private List<BaseAd> ads;
    private AdError2 error;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        TestnetNativeAdapter.sdkReady = true;
        TestnetNativeAdapter.fill = false;
        // These fields are static and outlive each test, so they are reset here.
        TestnetNativeAdapter.loads = 0;
    }

    private void load() {
        Map<String, Object> item = new HashMap<>();
        item.put("vendor", "TESTNET");
        item.put("placementIds", Arrays.asList("p1"));
        // The vendor item has one placement id, "p1", for slot "slot" and ad type NATIVE.
        AdContext config = AdContext.create(item, "slot", new SlotConfig.VendorCommonConfig("NATIVE", new HashMap<String, Object>()));
        AdAdapter adapter = AdAdapter.createAdapter(app, config);
        adapter.setLoadListener(new AdAdapter.AdapterLoadListener() {
            @Override
            public void onLoadResult(AdAdapter a, List<BaseAd> list, AdError2 e) {
                results++;
                ads = list;
                error = e;
            }
        });
        adapter.load();
    }

    private void idle(long millis) {
        // Advances the paused main looper's clock by the given time, running whatever falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void timesOutWith19() {
        load();
        // With no fill the adapter never answers, so no result exists at 5.9 s. By 6.1 s the
        // timeout has reported code 19, after exactly one load attempt.
        idle(5900);
        assertEquals(0, results);
        idle(200);
        assertEquals(1, results);
        assertEquals(19, error.getCode());
        assertEquals(1, TestnetNativeAdapter.loads);
    }

    @Test
    public void offlineFailsWith12() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the test expects code 12, and the vendor load is never called.
        shadowOf(cm).setActiveNetworkInfo(null);
        load();
        idle(100);
        assertEquals(12, error.getCode());
        assertEquals(0, TestnetNativeAdapter.loads);
    }

    @Test
    public void initializesSdkThenLoads() {
        TestnetNativeAdapter.sdkReady = false;
        TestnetNativeAdapter.fill = true;
        load();
        idle(100);
        // The adapter first brought the SDK up, then loaded once and got one ad with no error.
        assertTrue(TestnetNativeAdapter.sdkReady);
        assertEquals(1, TestnetNativeAdapter.loads);
        assertNull(error);
        assertEquals(1, ads.size());
        // Idling well past the timeout window checks that the timeout sends no second result after
        // a success.
        idle(7000);
        assertEquals(1, results);
    }
}
