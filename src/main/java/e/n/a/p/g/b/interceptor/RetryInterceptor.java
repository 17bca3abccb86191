/*
 * Re-sends requests that receive a 5xx response, with a fixed delay between attempts. A POST
 * request is always sent exactly once.
 */
package e.n.a.p.g.b.interceptor;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RetryInterceptor implements Interceptor {

    public int retryNum = 0;
    public int maxRetries;
    public int retryDelayMs = 1000;

    public RetryInterceptor(int maxRetries, int retryDelayMs) {
        this.maxRetries = maxRetries;
        this.retryDelayMs = retryDelayMs;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // the retry count applies to this request only
        int retryNum = 0;
        // An IOException from proceed is not caught here, so a connection failure propagates at
        // once and is not retried.
        Response response = chain.proceed(request);
        // Only a server error of a request that may be sent again is retried.
        while (((response == null || response.code() >= 500)) && !"POST".equals(request.method()) && retryNum < maxRetries) {
            String info = "num:" + retryNum + " url:" + request.url();
            try {
                Thread.sleep(retryDelayMs);
            } catch (InterruptedException ignored) {
            }

            retryNum++;
            if (response != null) {
                // The earlier response is closed before proceeding again, so its body and
                // connection are released.
                response.close();
            }
            response = chain.proceed(request);
        }
        return response;
    }

    public final Response proceedQuietly(@NonNull Chain chain, Request request) {
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }
}
