/*
 * Checks push registration end to end under Robolectric, using a local game server and a local
 * token host. setUp starts both hosts and points the two push token URL properties at the token
 * host. Each test sets a user id and then pumps the main looper until the expected requests
 * arrive. It then reads what the hosts recorded: the token upload's query string and the bind
 * request's JSON body. tearDown stops both hosts and clears the properties.
 */
package normetec.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.cyvovia.normetec.NormeTecApplication;

import app.account.AccountManager;
import app.ad.sdk.remote.RemoteConfig;
import pushtoken.PushFacade;
import standin.server.GameServer;
import standin.server.ServiceHost;

/** Push registration: the device token is stored, sent to the token service and bound to the user on the game server. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    /**
     * Local game server whose recorded requests, read through count and requests, are the evidence
     * that the token was bound to a user.
     */
    private GameServer game;
    /**
     * Receives the token upload; its requests list holds request targets as strings, which are
     * matched by prefix below.
     */
    private ServiceHost tokenService;

    @Before
    public void setUp() throws Exception {
        // Port 18080 is fixed, so each test must stop this server before the next one starts. The
        // server is given the same two keys the app reads from RemoteConfig, so both sides use the
        // same values.
        game = new GameServer(18080, RemoteConfig.getString("Application", "SecretKey"),
                RemoteConfig.getString("Application", "SecretKeyESLog")).start();
        // Port 0 lets the host take any free port; "token" is appended straight onto url(), so the
        // route answered here must match the path the app calls.
        tokenService = new ServiceHost(0).answer("token", "ok").start();
        // Both the release and the dev URL point at the same host, so the test passes whichever
        // one the app reads.
        System.setProperty("push.token.url", tokenService.url() + "token");
        System.setProperty("push.token.dev.url", tokenService.url() + "token");
    }

    @After
    public void tearDown() {
        // Stopping the game server frees port 18080 for the next test's setUp.
        game.stop();
        tokenService.stop();
        // Clearing both properties keeps later tests from reaching a stopped host.
        System.clearProperty("push.token.url");
        System.clearProperty("push.token.dev.url");
    }

    @Test
    public void registrationStoresSendsAndBindsTheToken() throws Exception {
        // The user id is set before polling, so the bind that follows carries "u-push".
        AccountManager.getInstance().setUserId("u-push");
        // the app registers with the push service as it starts (Application/PushEnable)
        for (int i = 0; i < 500 && (game.count("push/engagement/android") == 0 || tokenService.requests.isEmpty()); i++) {
            // idle() runs the tasks posted to the main looper, which Robolectric otherwise holds
            // back, so registration can go forward.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The token is read only after polling; an empty value means registration never finished
        // in time.
        String token = PushFacade.getDeviceToken();
        assertFalse(token.isEmpty());
        // Only the first upload is checked, and the prefix match still allows more query
        // parameters after AppName. For example, token "abc" must give "token?Token=abc&AppName="
        // followed by the app name.
        assertTrue(tokenService.requests.get(0).startsWith("token?Token=" + token + "&AppName=com.happy.quiz.cn"));
        // Exactly one bind is required, so a duplicate registration fails here.
        assertEquals(1, game.count("push/engagement/android"));
        // This stays null if no request matches, but the assertion above already guarantees a
        // match.
        JSONObject bind = null;
        for (GameServer.Request r : game.requests) {
            // If several requests matched, the last one would win; the count check above rules
            // that out.
            if (r.path.equals("push/engagement/android")) bind = new JSONObject(r.body);
        }
        assertEquals(token, bind.getString("device_token"));
        assertEquals("u-push", bind.getString("user_id"));
    }

    @Test
    public void withoutAUserIdTheTokenIsBoundToThePushLoginsUser() throws Exception {
        AccountManager.getInstance().setUserId("");
        ((NormeTecApplication) RuntimeEnvironment.getApplication()).loginPushUser();
        // This loop waits only for the bind, because with no user id this test asserts nothing
        // about the token upload.
        for (int i = 0; i < 500 && game.count("push/engagement/android") == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, game.count("push/engagement/android"));
        for (GameServer.Request r : game.requests) {
            // The body serves as the failure message, so a wrong user_id shows the full JSON;
            // every bind must carry a generated id starting with "push-".
            if (r.path.equals("push/engagement/android")) assertTrue(r.body, new JSONObject(r.body).getString("user_id").startsWith("push-"));
        }
    }
}
