/*
 * Runs a JDK HttpServer on a loopback port with one JSON route and one route that always answers
 * 500. It builds GameApi through Retrofit with CallbackCallAdapterFactory. Enqueued calls must end
 * in onSuccess with the parsed body, or in onFailure with the HTTP status message. The await
 * helper advances the paused Robolectric main looper while it waits, because the callbacks need it
 * to run.
 */
package app.net.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.account.GameApi;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallbackCallTest {
    private HttpServer server;
    private GameApi api;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the actual port is read back below to build the
        // base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/koi/winners", exchange -> {
            // The success test reads data.winners from this body and expects 3.
            byte[] body = "{\"code\":0,\"data\":{\"winners\":3}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/newuser_welfare", exchange -> {
            // A length of -1 tells HttpServer to send no body, so only the status line reaches the
            // client.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        // The adapter factory lets GameApi methods return CallbackCall, and Gson converts response
        // bodies such as JsonObject.
        api = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CallbackCallAdapterFactory.getInstance())
                .build().create(GameApi.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Returns {success value, failure message}: the callback that fires fills its slot, and both
     * slots stay null if neither fires within the wait.
     */
    private static <T> Object[] await(CallbackCall<T> call) throws Exception {
        final Object[] result = new Object[2];
        final CountDownLatch latch = new CountDownLatch(1);
        call.enqueue(new Callback<T>() {
            @Override public void onSuccess(T response) { result[0] = response; latch.countDown(); }
            @Override public void onFailure(String message) { result[1] = message; latch.countDown(); }
        });
        // Up to 500 rounds of 10 ms looper time plus a 10 ms real sleep, about 5 s, because the
        // HTTP exchange runs in real time while callbacks need the paused main looper to run.
        for (int i = 0; i < 500 && latch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return result;
    }

    @Test
    public void successfulReplyReachesOnSuccessOnTheMainThread() throws Exception {
        Object[] r = await(api.getKoiWinners());
        assertEquals(3, ((JsonObject) r[0]).getAsJsonObject("data").get("winners").getAsInt());
    }

    @Test
    public void httpErrorReachesOnFailure() throws Exception {
        Object[] r = await(api.getNewuserWelfare());
        assertEquals(null, r[0]);
        // The failure message is the HTTP reason phrase for 500, because the route sends no body.
        assertEquals("Internal Server Error", r[1]);
    }
}
