/*
 * Checks event upload through two GameServer instances, one for game traffic and one for event
 * logs. Both are given the RemoteConfig keys so request bodies can be read back as JSON. uploaded
 * scans the log server's requests for datalog/events bodies whose first event has a given name,
 * and await polls it while idling the main looper. The tests log through Analytics and
 * AdStatistics, then read names, fields and counters from what arrived.
 */
package normetec.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvovia.normetec.NormeTecApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.ad.sdk.remote.RemoteConfig;
import app.util.SharedPrefs;
import sdk.core.ads.adapter.stats.AdStatistics;
import standin.server.GameServer;

/** Events logged through Analytics, and the ads' events, are uploaded, decrypted by the event-log stand-in, one request each, with a growing count. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private GameServer game;
    private GameServer log;

    @Before
    public void setUp() throws Exception {
        String key = RemoteConfig.getString("Application", "SecretKey");
        String logKey = RemoteConfig.getString("Application", "SecretKeyESLog");
        game = new GameServer(18080, key, logKey).start();
        log = new GameServer(18081, key, logKey).start();
    }

    @After
    public void tearDown() {
        game.stop();
        log.stop();
    }

    private List<JSONObject> uploaded(String name) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // The list is read under its own lock while uploads may still be arriving.
        synchronized (log.requests) {
            for (GameServer.Request r : log.requests) {
                // Other paths and empty bodies are skipped. Only the first event of each upload is
                // checked, so the tests rely on one event per request.
                if (!r.path.equals("datalog/events") || r.body.isEmpty()) {
                    continue;
                }
                JSONObject root = new JSONObject(r.body);
                if (root.getJSONArray("events").getJSONObject(0).getString("name").equals(name)) {
                    found.add(root);
                }
            }
        }
        return found;
    }

    private List<JSONObject> await(String name, int n) throws Exception {
        // Stops once n matches are found or after 500 rounds of 10 ms. The caller asserts on the
        // size returned.
        for (int i = 0; i < 500 && uploaded(name).size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return uploaded(name);
    }

    @Test
    public void eachEventIsUploadedOnceAndTheCountGrows() throws Exception {
        Analytics.trackEvent("unit_event", "k", 1);
        List<JSONObject> first = await("unit_event", 1);
        assertEquals(1, first.size());
        // The extra key and value travel inside the event object itself.
        assertEquals(1, first.get(0).getJSONArray("events").getJSONObject(0).getInt("k"));
        // Kept so it can be compared with the counter on the next upload.
        long count = first.get(0).getLong("event_count2");

        Analytics.logEvent("unit_event", new JSONObject().put("k", 2));
        List<JSONObject> both = await("unit_event", 2);
        assertEquals(2, both.size());
        // the app logs its own events meanwhile, so the count has grown by at least this one
        assertTrue(both.get(1).getLong("event_count2") > count);
        // After uploading, the in-memory counter and the stored preference must agree.
        assertEquals(NormeTecApplication.eventCount, SharedPrefs.getDefault().getLong("pref_event_count", 0));
    }

    @Test
    public void adEventsAreUploadedAsTheAppsEvents() throws Exception {
        AdStatistics.recordRequest("unit_chance", "interstitial");
        // The ad request arrives as an event named ad_chance, with the chance name carried as a
        // field.
        JSONObject event = await("ad_chance", 1).get(0).getJSONArray("events").getJSONObject(0);
        assertEquals("unit_chance", event.getString("ad_chance"));
        // The first request recorded for this chance name counts as 1.
        assertEquals(1, event.getInt("count"));
    }
}
