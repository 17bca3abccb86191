/*
 * Rewrites every outgoing request's headers. It builds a fixed set of platform, version, account,
 * flavor and timestamp headers, lays the request's own headers over it, and proceeds with the
 * merged set.
 */
package e.n.a.p.g.b.interceptor;

import com.tormerio.app.framework.HSApplication;
import com.cyvovia.normetec.NormeTecApplication;

import app.account.AccountManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        Map<String, String> headerMap = buildHeaders(originalRequest.headers());

        Headers content = Headers.of(headerMap);

        Request.Builder builder = originalRequest.newBuilder();
        // headers() replaces the whole header set, which is why buildHeaders first copies the
        // original headers into the map.
        builder.headers(content);
        Request target = builder.build();

        return chain.proceed(target);
    }

    /**
     * Also calls updateLoginDayCount on the application once per request. Headers.of rejects null
     * names or values, so each value put into this map must be non-null.
     */
    public final Map<String, String> buildHeaders(Headers headers) {
        ((NormeTecApplication) HSApplication.application).updateLoginDayCount();
        final Map<String, String> headerMap = new HashMap<>();

        headerMap.put("X-Platform", "Android");
        headerMap.put("X-Version-Name", NormeTecApplication.versionName);
        headerMap.put("X-Version-Code", String.valueOf(NormeTecApplication.VersionCode));
        // the session token
        headerMap.put("X-User-Token", AccountManager.getInstance().getUserToken());
        headerMap.put("X-Flavor", "full");
        headerMap.put("X-Timestamp", AccountManager.getInstance().getXTimestamp());
        headerMap.put("X-Config-Version", AccountManager.getInstance().getConfigVersionString());

        // headers of the original request override the defaults above
        Set<String> names = headers.names();
        // Keys are compared case-sensitively, so an original header named x-user-token is sent
        // beside X-User-Token instead of replacing it. A header repeated in the original keeps
        // only the last value, which is what headers.get returns.
        for (String name : names) {
            String value = headers.get(name);
            headerMap.put(name, value);
        }

        return headerMap;
    }
}
