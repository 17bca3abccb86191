/*
 * Lets Retrofit service methods declare CallbackCall<Foo> as their return type. Retrofit asks its
 * registered adapter factories in order. This one claims only CallbackCall types and reports the
 * body type so Retrofit can pick a converter. It then wraps each Retrofit Call in an
 * ExecutorCallbackCall bound to Retrofit's callback executor.
 */
package app.net.call;

import android.support.annotation.NonNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class CallbackCallAdapterFactory extends CallAdapter.Factory {

    private static class AdapterHolder {
        private static final CallbackCallAdapterFactory INSTANCE = new CallbackCallAdapterFactory();

        private AdapterHolder() {
        }

        private static CallbackCallAdapterFactory getInstance() {
            return INSTANCE;
        }
    }

    private CallbackCallAdapterFactory() { }

    /**
     * The JVM initializes AdapterHolder on first use, so every caller gets the same factory
     * without locking.
     */
    public static CallbackCallAdapterFactory getInstance() {
        return AdapterHolder.getInstance();
    }

    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull final Retrofit retrofit) {
        if (CallAdapter.Factory.getRawType(returnType) != CallbackCall.class) return null;
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("return type must be parameterized"
                    + " as Callable<Foo> or Callable<? extends Foo>");
        }
        // Takes the upper bound of the first type argument: CallbackCall<? extends Foo> and
        // CallbackCall<Foo> both give Foo.
        final Type responseType = CallAdapter.Factory.getParameterUpperBound(0, (ParameterizedType) returnType);

        return new CallAdapter<Object, CallbackCall<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public CallbackCall<Object> adapt(@NonNull Call<Object> call) {
                return new ExecutorCallbackCall<>(retrofit.callbackExecutor(), call);
            }
        };
    }
}
