/*
 * Runs ServerConfigManager against a GameServer built with the RemoteConfig keys. The first test
 * clears the held config, fetches, and waits for the notification_get_server_config event. The
 * second sets AccountManager's config version one above the final version, so syncConfigChange
 * must report the change and fetch again. The test then finds the report among the recorded
 * requests and reads its body.
 */
package normetec.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvovia.normetec.common.utils.MyAutopilotHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.account.AccountManager;
import app.ad.sdk.remote.RemoteConfig;
import app.eventbus.EventLogger;
import standin.server.GameServer;

/** Server config: the fetched config is kept and announced; a config change is reported and the config fetched again. */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigManagerTest {
    private GameServer game;

    @Before
    public void setUp() throws Exception {
        game = new GameServer(18080, RemoteConfig.getString("Application", "SecretKey"),
                RemoteConfig.getString("Application", "SecretKeyESLog")).start();
    }

    @After
    public void tearDown() {
        game.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, sleeping 10 ms and idling the main looper each round. It asserts
        // at the end, so a timeout fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void fetchedConfigIsKeptAndAnnounced() throws Exception {
        // An array holds the count, because the lambda cannot assign to a local int.
        int[] posted = {0};
        EventLogger.register("notification_get_server_config", (id, data) -> posted[0]++);
        ServerConfigManager scm = ServerConfigManager.getInstance();
        // Clearing the config makes sure the values checked below come from this fetch.
        scm.setConfig(null);
        scm.fetchServerConfig();
        await(() -> posted[0] > 0);
        assertEquals(1, scm.getConfigVersion());
        assertTrue(scm.getConfigJson().has("client"));
    }

    @Test
    public void configChangeIsReportedThenConfigRefetched() throws Exception {
        AccountManager am = AccountManager.getInstance();
        am.setChangeStatus(0);
        // One above the final version, so the stored and current versions differ and a change must
        // be reported.
        am.setConfigVersion(MyAutopilotHelper.getFinalConfigVersion() + 1);
        ServerConfigManager scm = ServerConfigManager.getInstance();
        scm.setConfig(null);
        // The fetch count is taken before the call, because the first test may already have
        // fetched.
        int fetches = game.count("config");
        scm.syncConfigChange();
        // Both must happen: exactly one change report and at least one new config fetch.
        await(() -> game.count("user/change_config_version") == 1 && game.count("config") > fetches);
        GameServer.Request report = null;
        for (GameServer.Request r : game.requests) {
            // If there were several matches, the last one is kept.
            if (r.path.equals("user/change_config_version")) report = r;
        }
        // The report carries the current final version, not the stored value one above it. For
        // example, with a final version of 5 the stored value is 6 and the body holds 5.
        assertEquals(MyAutopilotHelper.getFinalConfigVersion(), new JSONObject(report.body).getInt("config_version"));
        await(() -> scm.getConfigVersion() == 1);
    }
}
