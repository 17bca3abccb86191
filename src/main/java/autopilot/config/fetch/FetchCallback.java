/*
 * Receives the outcome of one config fetch, with the request it answers.
 */
package autopilot.config.fetch;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;

/**
 * Told when a config fetch ended: data is the response's "data" node, or null when it failed.
 */
public interface FetchCallback {
    void onFetchComplete(FetchRequest request, @Nullable JsonObject data);
}
