package app.topic.available;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;

import app.account.service.topic.ResStatus;
import app.autopilot.util.VariationSelector;

/**
 * Topic case whose status is worked out from the case data, stored in a table not scoped to an
 * account.
 */
public final class AvailableNorsaTec extends AvailableNorsaTecBase {

    /**
     * Resolves the ResStatus for an available case.
     *
     * @param norsaTecName the case name
     * @param norsaTec     the case data
     * @return the ResStatus
     */
    @Override
    public ResStatus resolveStatus(@NonNull String norsaTecName, @NonNull JsonObject norsaTec) {
        // Result depends on the case name and its JSON data.
        return VariationSelector.resolveStatus(context, norsaTecName, norsaTec);
    }

    @Override
    public String getTableName() {
        return "AVAILABLE_TOPIC_CASE";
    }

    @Override
    public boolean isDefault() {
        return false;
    }
}
