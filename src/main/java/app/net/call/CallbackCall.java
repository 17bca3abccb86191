/*
 * A call that runs asynchronously and reports its outcome to the given Callback.
 */
package app.net.call;

public interface CallbackCall<T> extends CallMarker {

    public abstract void enqueue(Callback<T> callback);

}
