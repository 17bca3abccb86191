/*
 * Overrides only newRequest, so headers, listeners and response handling all come from
 * HttpDownloader. A null method defaults to GET, and null params to an empty object.
 */
package app.autopilot.resource;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * An HttpDownloader that sends parameters: as a JSON body with POST, or as query parameters with
 * GET. The response is read into memory.
 */
public class ResourceLoader extends HttpDownloader {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public final HttpRequest.AdErrorFactory method;
    public final JsonObject params;

    public ResourceLoader(String url, HttpRequest.AdErrorFactory method, JsonObject params) {
        super(url);
        this.method = method == null ? HttpRequest.AdErrorFactory.GET : method;
        this.params = params == null ? new JsonObject() : params;
    }

    @Override
    protected Request.Builder newRequest() {
        if (method == HttpRequest.AdErrorFactory.POST) {
            return new Request.Builder().url(url).post(RequestBody.create(JSON, params.toString()));
        }
        // HttpUrl.get throws IllegalArgumentException on a malformed URL, and start catches it and
        // reports it through onError.
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
            JsonElement value = entry.getValue();
            // Primitives are added bare and everything else as JSON text. For example,
            // {"n":3,"tags":["a"]} gives n=3 and tags=["a"], with the brackets and quotes
            // percent-encoded.
            query.addQueryParameter(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return new Request.Builder().url(query.build());
    }
}
