/*
 * Sends the same task progress call twice through RewardApi to a local GameServer. It then checks
 * the second reply's decoded data and what the server recorded: a plain body after decoding, while
 * the raw request never contains the field name.
 */
package app.account;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ad.sdk.remote.RemoteConfig;
import standin.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class RewardApiTest {

    @Test
    public void taskProgressGoesOutEncryptedAndItsEncryptedReplyIsRead() throws Exception {
        GameServer server = new GameServer(18080, RemoteConfig.getString("Application", "SecretKey"),
                RemoteConfig.getString("Application", "SecretKeyESLog")).start();
        try {
            // The first call only advances the server's count; the reply read below comes from the
            // second call, where times is 2.
            AccountManagerTest.<JsonObject>await(cb -> RewardApi.getInstance().submitAddTimes(7, cb));
            JsonObject reply = (JsonObject) AccountManagerTest.<JsonObject>await(cb -> RewardApi.getInstance().submitAddTimes(7, cb));
            assertEquals(0, reply.get("code").getAsInt());
            assertEquals(2, reply.getAsJsonObject("data").get("times").getAsInt());
            GameServer.Request last = server.last("tasks/7/process");
            assertEquals("tasks/7/process", last.path);
            assertEquals("{\"add_times\":1}", last.body);
            // The field name is absent from the raw request, which shows the body went out encoded
            // rather than as plain JSON.
            assertEquals(-1, last.raw.indexOf("add_times"));
        } finally {
            server.stop();
        }
    }
}
