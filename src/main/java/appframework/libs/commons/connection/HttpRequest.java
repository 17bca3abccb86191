/*
 * Makes one request through HttpURLConnection and keeps the outcome in fields: connect opens the
 * connection, sets the method and 30 s connect and read timeouts, reads the status and stores
 * either the UTF-8 body or an error text. The getters only report what connect stored, so before
 * connect they give false and null.
 */
package appframework.libs.commons.connection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.stats.etl.FileUtils;
import appframework.libs.commons.connection.http.types.HttpMethod;

/**
 * One blocking HTTP request (run it off the main thread); succeeded means a 2xx answer, whose
 * body getBody gives.
 */
public class HttpRequest {
    private static final int TIMEOUT_MS = 30000;

    private final String url;
    private final HttpMethod method;
    private boolean succeeded;
    private String error;
    private String body;

    public HttpRequest(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    public void connect() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            // Every code outside 200 to 299 fails, e.g. 404 gives an error like "HTTP 404 Not
            // Found".
            succeeded = code >= 200 && code < 300;
            if (succeeded) {
                body = new String(FileUtils.readAll(connection.getInputStream()), "UTF-8");
            } else {
                error = "HTTP " + code + " " + connection.getResponseMessage();
            }
        } catch (IOException | RuntimeException e) {
            succeeded = false;
            error = e.toString();
        } finally {
            // Disconnects on every path, after success, error status or exception.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    /**
     * The answer's body (UTF-8), or null when the request failed.
     */
    public String getBody() {
        return body;
    }

    /**
     * Why the request failed, or null when it succeeded.
     */
    public String getError() {
        return error;
    }
}
