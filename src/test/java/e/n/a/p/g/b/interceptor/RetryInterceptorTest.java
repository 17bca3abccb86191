/*
 * Tests RetryInterceptor against a local GameServer that is forced to answer one endpoint with a
 * chosen status. Port 0 lets the server pick a free port, and the request URL is built from
 * server.port(). The server's request count shows how many times each call was really sent. A
 * second interceptor that throws shows how an IOException raised on a retry reaches the caller.
 */
package e.n.a.p.g.b.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class RetryInterceptorTest {
    private GameServer server;
    private Request request;

    @Before
    public void setUp() throws Exception {
        server = new GameServer(0, "0123456789abcdef", "0123456789abcdef").start();
        // Every test starts with the endpoint returning 500, a status that gets retried.
        server.forceStatus("koi/winners", 500);
        request = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/koi/winners").build();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void failingCallIsSentOncePlusMaxRetriesThenItsLastResponseReturns() throws Exception {
        // 3 is the retry limit. One first send plus three retries gives 4 requests, and the caller
        // gets the last response, a 500.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RetryInterceptor(3, 0)).build();
        // try-with-resources closes the response body.
        try (Response response = client.newCall(request).execute()) {
            assertEquals(500, response.code());
        }
        assertEquals(4, server.count("koi/winners"));
    }

    @Test
    public void clientErrorsAndPostsAreSentOnce() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RetryInterceptor(3, 0)).build();
        // A 401 is not retried, so this call counts as one request. The POST that follows gets a
        // 500 but is also sent only once, which makes two in total.
        server.forceStatus("koi/winners", 401);
        client.newCall(request).execute().close();
        server.forceStatus("koi/winners", 500);
        client.newCall(request.newBuilder().post(RequestBody.create(MediaType.parse("application/json"), "{}")).build()).execute().close();
        assertEquals(2, server.count("koi/winners"));
    }

    @Test
    public void networkErrorOnARetryReachesTheCaller() throws Exception {
        final int[] calls = {0};
        // This interceptor is added after RetryInterceptor, so it runs below it and sees every
        // attempt. It lets the first attempt through and throws on the second, which is the first
        // retry.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RetryInterceptor(3, 0))
                .addInterceptor(chain -> {
                    if (++calls[0] > 1) throw new IOException("offline");
                    return chain.proceed(chain.request());
                }).build();
        try {
            // The IOException from that retry must come out of execute() and not be replaced by
            // the earlier 500 response, so reaching fail() means it was swallowed.
            client.newCall(request).execute();
            fail();
        } catch (IOException e) {
            assertEquals("offline", e.getMessage());
        }
    }
}
