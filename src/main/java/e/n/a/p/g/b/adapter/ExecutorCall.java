package e.n.a.p.g.b.adapter;

import java.util.concurrent.Executor;

import okhttp3.ResponseBody;

public class ExecutorCall implements CallAdapter {

    // The executor and the call are not retained.
    public ExecutorCall(final Executor callbackExecutor, retrofit2.Call<ResponseBody> call) {
    }
}
