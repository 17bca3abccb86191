/*
 * Runs AttributionFetcher against a local ServiceHost whose URL is passed through the
 * attribution.url system property. It checks what reaches the listener and what is stored. fetch
 * clears result, starts one request, and polls the main looper until a callback sets result. The
 * single test answers three times, with an empty object, a full object and text that is not JSON,
 * and checks the LocalStore flag and the request counter after each.
 */
package normetec.attribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormerio.app.framework.HSApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ads.attribution.AttributionListener;
import app.stats.etl.AdError2;
import app.stats.etl.AppContext;
import app.stats.local.LocalStore;
import net.vallara.ads.adserver.model.AttributionInfo;
import standin.server.ServiceHost;

/** The attribution fetch: the answer reaches the listener, and the LocalStore keys end the app's retry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HSApplication.class)
public class AttributionFetcherTest {
    private ServiceHost host;
    private Object result;

    @Before
    public void setUp() throws Exception {
        AppContext.init(HSApplication.application);
        // Port 0 lets the system choose a free port, and url() then gives the address actually in
        // use.
        host = new ServiceHost(0).start();
        System.setProperty("attribution.url", host.url());
    }

    @After
    public void tearDown() {
        host.stop();
        // Clearing the property keeps later tests from sending requests to a stopped host.
        System.clearProperty("attribution.url");
    }

    private Object fetch() throws InterruptedException {
        // Cleared first so that a result from an earlier call cannot end the wait.
        result = null;
        new AttributionFetcher(HSApplication.getContext()).fetch(new AttributionListener() {
            @Override
            public void onAttributionSuccess(AttributionInfo info) {
                result = info;
            }

            @Override
            public void onAttributionError(AdError2 error) {
                result = error;
            }
        });
        // Waits up to 500 rounds of 10 ms, about five seconds plus looper work.
        for (int i = 0; i < 500 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(result);
        return result;
    }

    @Test
    public void onlyAnAnswerWithMediaSourceCountsAsGotAndEachRequestIsCounted() throws Exception {
        // The counter is read first, because earlier calls in the same store may already have
        // raised it.
        int before = LocalStore.getInstance().getInt("attribution_request", 0);
        host.answer("attribution", "{}");
        assertTrue(fetch() instanceof AttributionInfo);
        // An empty answer still succeeds, but without media_source it does not set
        // is_attribution_got.
        assertFalse(LocalStore.getInstance().getBoolean("is_attribution_got", false));

        host.answer("attribution", "{\"media_source\":\"ms\",\"channel\":\"ch\",\"agency\":\"ag\",\"campaign_id\":\"c1\",\"adset_id\":\"a1\"}");
        AttributionInfo info = (AttributionInfo) fetch();
        assertEquals("ms", info.getMedia_source());
        assertEquals("a1", info.getAdset_id());
        // Index 1 is the second request, the one answered with the full object. Its path carries
        // the app's bundle id as a query parameter.
        assertTrue(host.requests.get(1).startsWith("attribution?bundle_id=com.happy.quiz.cn"));
        assertTrue(LocalStore.getInstance().getBoolean("is_attribution_got", false));

        host.answer("attribution", "not json");
        assertTrue(fetch() instanceof AdError2);
        // Three calls add three, including the one whose answer failed to parse, so the counter
        // grows per request, not per success.
        assertEquals(before + 3, LocalStore.getInstance().getInt("attribution_request", 0));
    }
}
