/*
 * Wraps a Retrofit Call as a CallbackCall and delivers its outcome through Retrofit's callback
 * executor. enqueue and onResponse each read the request URL through urlToString; after that the
 * flow matches ExecutorCallbackCall. A 2xx response passes its body to onSuccess, while any other
 * status or a transport error passes text to onFailure, always via the executor. The class and its
 * constructor are package-private, so instances are created from within app.net.call, as
 * LoggingCallAdapterFactory does.
 */
package app.net.call;

import android.support.annotation.NonNull;

import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Response;

final class LoggingCallbackCall<T> implements CallbackCall<T> {

    private final Executor callbackExecutor;
    private final Call<T> delegate;

    LoggingCallbackCall(Executor callbackExecutor, Call<T> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }

    /**
     * Returns the request's full URL text, query included, or null when there is no request or no
     * URL.
     */
    private static String urlToString(Request request) {
        if (request == null) {
            return null;
        }
        HttpUrl url = request.url();
        if (url != null) {
            return url.toString();
        }
        return null;
    }

    @Override
    public void enqueue(Callback<T> callback) {
        Request request = delegate.request();
        String requestUrl = urlToString(request);

        // The Retrofit callback captures the caller's callback, which may be null; in that case
        // delivery does nothing.
        retrofit2.Callback<T> retrofitCallback = createCallback(callback);

        delegate.enqueue(retrofitCallback);
    }

    private retrofit2.Callback<T> createCallback(final Callback<T> callback) {
        return new retrofit2.Callback<T>() {
            @Override
            public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
                Request request = call.request();
                String requestUrl = urlToString(request);

                if (response.isSuccessful()) {
                    // body() may be null on success, for example for 204 No Content, and onSuccess
                    // then receives null.
                    deliverSuccess(response.body());
                } else {
                    deliverFailure(response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
                deliverFailure(t.getMessage());
            }

            private void deliverSuccess(final T response) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                });
            }

            private void deliverFailure(final String message) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // The empty-string fallback keeps onFailure from ever receiving null.
                            callback.onFailure(message != null ? message : "");
                        }
                    }
                });
            }
        };
    }
}
