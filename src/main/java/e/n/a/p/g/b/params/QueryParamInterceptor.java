/*
 * Parses the request URL's query string into an ordered map and passes it, with the path, to
 * handleRequest. Because handleRequest returns null, every request proceeds unchanged.
 */
package e.n.a.p.g.b.params;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class QueryParamInterceptor implements Interceptor {


    public final Response handleRequest(Chain chain, final String path, Map<String, String> paramsMap) {
        // no request is handled here; the caller proceeds with the original request
        return null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String method = chain.request().method();
        String path = chain.request().url().uri().getPath();
        String msg = "intercept: path=" + path + ", method:=" + method;
        Map<String, String> paramsMap = parseQuery(chain.request().url().url());
        Response handledResponse = handleRequest(chain, path, paramsMap);
        if (handledResponse != null) {
            return handledResponse;
        } else {
            return chain.proceed(chain.request());
        }
    }

    /**
     * Splits the raw query on '&' and each pair at its first '=', URL-decoding both sides as
     * UTF-8, so '+' becomes a space. For a=1&b&a=x%3Dy the result is {a=x=y, b=""}, with a keeping
     * its first position because a LinkedHashMap overwrite does not move the key.
     */
    public static Map<String, String> parseQuery(URL url) throws UnsupportedEncodingException {
        Map<String, String> queryPairs = new LinkedHashMap<String, String>();
        String query = url.getQuery();
        // getQuery returns null when the URL has no query, and then the map stays empty.
        if (query != null) {
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                if (idx < 0) {
                    // parameter without a value
                    queryPairs.put(URLDecoder.decode(pair, "UTF-8"), "");
                    continue;
                }
                String key = URLDecoder.decode(pair.substring(0, idx), "UTF-8");
                String value = URLDecoder.decode(pair.substring(idx + 1), "UTF-8");
                queryPairs.put(key, value);
            }
        }
        return queryPairs;
    }
}
