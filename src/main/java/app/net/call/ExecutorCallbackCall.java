/*
 * Adapts a Retrofit Call to the CallbackCall interface. enqueue starts the delegate asynchronously
 * and turns its response or error into a success body or failure text. Each outcome is re-posted
 * to the callback executor, so the caller's Callback runs on that executor rather than on the
 * thread that finished the request.
 */
package app.net.call;

import android.support.annotation.NonNull;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Response;

public final class ExecutorCallbackCall<T> implements CallbackCall<T> {

    private final Executor callbackExecutor;
    private final Call<T> delegate;

    ExecutorCallbackCall(Executor callbackExecutor, Call<T> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        // The delegate can be enqueued only once; Retrofit throws IllegalStateException on a
        // second enqueue of the same Call.
        delegate.enqueue(new retrofit2.Callback<T>() {
            @Override
            public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
                if (response.isSuccessful()) {
                    deliverSuccess(response.body());
                } else {
                    // For a non-2xx status the HTTP reason phrase is passed on as failure text;
                    // for example, 404 gives "Not Found".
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
                        // A null callback is allowed: the request still runs and its result is
                        // dropped.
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
                            // A null message, such as from an exception thrown without one,
                            // becomes an empty string.
                            callback.onFailure(message != null ? message : "");
                        }
                    }
                });
            }
        });
    }
}
