/*
 * Holds the request-method enum and one OkHttpClient shared by all downloaders, so they share its
 * connection pool. The client waits 15 s to connect and 30 s on reads, and follows redirects.
 */
package app.autopilot.resource;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * What the autopilot's HTTP requests share: the okhttp client and the request method.
 */
public class HttpRequest {

    /**
     * The request method: GET (parameters in the query) or POST (parameters as a JSON body).
     */
    public enum AdErrorFactory {
        GET, POST
    }

    public static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .followRedirects(true)
            .build();
}
