/*
 * Supplies Retrofit with a call adapter for service methods whose declared return type is exactly
 * ExecutorCall. Each such call is passed, with the Retrofit callback executor, to an ExecutorCall.
 * One shared instance is reached through a lazily loaded holder class.
 */
package e.n.a.p.g.b.adapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import okhttp3.ResponseBody;

public final class ExecutorCallAdapterFactory extends CallAdapter.Factory {

    /**
     * The JVM initialises this holder, and so INSTANCE, only when it is first touched, which makes
     * creation lazy and thread-safe without a lock.
     */
    public static class SingletonHolder {
        public static final ExecutorCallAdapterFactory INSTANCE = new ExecutorCallAdapterFactory();

        public static ExecutorCallAdapterFactory getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static ExecutorCallAdapterFactory getInstance() {
        return ExecutorCallAdapterFactory.SingletonHolder.getInstance();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, final Retrofit retrofit) {
        // Only handles methods that return ExecutorCall.
        if (returnType != ExecutorCall.class) {
            // Returning null makes Retrofit try the next registered factory. The check is identity
            // on the Type, so any other return type ends up here.
            return null;
        }
        return new CallAdapter<ResponseBody, ExecutorCall>() {
            @Override
            public Type responseType() {
                // Declaring the raw ResponseBody means Retrofit's built-in ResponseBody handling
                // supplies the body, not a registered converter.
                return ResponseBody.class;
            }

            @Override
            public ExecutorCall adapt(Call<ResponseBody> call) {
                return new ExecutorCall(retrofit.callbackExecutor(), call);
            }
        };
    }
}
