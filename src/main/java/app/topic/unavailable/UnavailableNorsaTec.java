package app.topic.unavailable;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;

import app.account.service.topic.ResStatus;

/**
 * Topic case that never completes, stored in a table not scoped to an account.
 */
public final class UnavailableNorsaTec extends UnavailableNorsaTecBase {

    /**
     * Returns the ResStatus for an unavailable case.
     *
     * @param norsaTecName the case name
     * @param norsaTec     the case data
     * @return the ResStatus
     */
    @Override
    public ResStatus resolveStatus(@NonNull String norsaTecName, @NonNull JsonObject norsaTec) {
        // Always NOT_COMPLETE, whatever the name or data.
        return ResStatus.NOT_COMPLETE;
    }

    @Override
    public String getTableName() {
        return "UNAVAILABLE_TOPIC_CASE";
    }

    @Override
    public boolean isDefault() {
        return false;
    }
}
