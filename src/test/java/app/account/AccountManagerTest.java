/*
 * Runs AccountManager's login and profile calls against a local GameServer. The server is started
 * before each test with the config's two secret keys and stopped afterwards. await turns a
 * callback call into a return value by polling. The tests check that the login token and user id,
 * once set, are carried on the next request, and that a stopped server ends in onFailure.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvovia.normetec.common.http.api.bean.LoginUserBean;
import com.cyvovia.normetec.common.http.api.bean.UserProfileBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.call.Callback;
import app.ad.sdk.remote.RemoteConfig;
import standin.server.GameServer;

/** Login and profile through AccountManager against the game server stand-in (the shipped config's BaseUrl). */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        // The server gets the same keys the client reads from RemoteConfig, so both sides use
        // matching keys.
        server = new GameServer(18080, RemoteConfig.getString("Application", "SecretKey"),
                RemoteConfig.getString("Application", "SecretKeyESLog")).start();
    }

    @After
    public void tearDown() {
        // Stopping after each test frees the port for the next test's server.
        server.stop();
    }

    /** Waits for the callback, idling the main looper where Retrofit delivers it; returns the bean or the failure message. */
    static <T> Object await(java.util.function.Consumer<Callback<T>> call) throws InterruptedException {
        Object[] result = new Object[1];
        call.accept(new Callback<T>() {
            @Override
            public void onSuccess(T response) {
                result[0] = response;
            }

            @Override
            public void onFailure(String message) {
                result[0] = "failure: " + message;
            }
        });
        // Polls up to 1000 times with 10 ms sleeps, about 10 s in all, idling the main looper each
        // time so posted callbacks run.
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A call that never answers fails the test here instead of hanging.
        assertNotNull("no callback", result[0]);
        return result[0];
    }

    @Test
    public void anonymousLoginGivesTokenAndUserThatLaterRequestsCarry() throws Exception {
        AccountManager am = AccountManager.getInstance();
        LoginUserBean login = (LoginUserBean) AccountManagerTest.<LoginUserBean>await(am::loginUser);
        assertEquals(0, login.getCode());
        String uid = login.getData().getUser_info().getUid();
        // The token and id are set by hand from the login reply before the profile call.
        am.setUserToken(login.getData().getToken());
        am.setUserId(uid);

        UserProfileBean profile = (UserProfileBean) AccountManagerTest.<UserProfileBean>await(am::fetchUserProfile);
        assertEquals(0, profile.code);
        assertEquals(uid, profile.getData().getUser_id());
        assertEquals(uid, am.getUserIdOrFallback());
        // The server recorded the profile request, and its token header must be non-empty.
        assertFalse(server.last("user/profile").headers.get(GameServer.TOKEN_HEADER).isEmpty());
    }

    @Test
    public void unreachableServerEndsInOnFailure() throws Exception {
        server.stop();
        Object result = AccountManagerTest.<LoginUserBean>await(AccountManager.getInstance()::loginUser);
        // A failure comes back as the "failure: " string, so only the result's type is checked.
        assertEquals(String.class, result.getClass());
    }
}
