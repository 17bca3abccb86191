package e.n.a.p.g.b.adapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import m.s;

import okhttp3.ResponseBody;

public final class ExecutorCallAdapterFactory extends m.c_2.a {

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
    public m.c_2<?, ?> a(Type returnType, Annotation[] annotations, final s retrofit) {
        // Only handles methods that return ExecutorCall.
        if (returnType != ExecutorCall.class) {
            return null;
        }
        return new m.c_2<ResponseBody, ExecutorCall>() {
            @Override
            public Type a() {
                return ResponseBody.class;
            }

            @Override
            public ExecutorCall a(m.b<ResponseBody> call) {
                return new ExecutorCall(retrofit.a(), call);
            }
        };
    }
}
