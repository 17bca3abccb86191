/*
 * Wraps a JSON object of custom audience values so two snapshots can be compared, or used as map
 * keys, by content through JsonObject's own equals and hashCode.
 */
package app.userproperty.audience;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;

/**
 * The custom audience properties of a user at one moment; equal when every property is equal.
 */
public final class AudienceProperty {
    @NonNull
    public final JsonObject values;

    public AudienceProperty(@NonNull JsonObject values) {
        // Keeps the object itself, so changing it later changes equality and hash too.
        this.values = values;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AudienceProperty && values.equals(((AudienceProperty) obj).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
