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
        Response response = chain.proceed(request);
        while (((response == null || !response.isSuccessful())) && retryNum < maxRetries) {
            String info = "num:" + retryNum + " url:" + request.url();
            try {
                Thread.sleep(retryDelayMs);
            } catch (InterruptedException ignored) {
            }

            retryNum++;
            if (response != null) {
                response.close();
            }
            response = proceedQuietly(chain, request);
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
