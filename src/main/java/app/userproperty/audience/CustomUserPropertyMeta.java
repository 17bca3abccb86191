/*
 * Holds one name-and-type pair from the config. fromJson passes the object, possibly null, to
 * JsonUtils.getString for each field and stores whatever that returns without further checks.
 */
package app.userproperty.audience;

import android.support.annotation.Nullable;

import app.autopilot2.JsonUtils;

import com.google.gson.JsonObject;

/**
 * One entry of the SDK config's custom_audience_properties: a property name and its type.
 */
public final class CustomUserPropertyMeta {
    public final String name;
    public final String type;

    public CustomUserPropertyMeta(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public static CustomUserPropertyMeta fromJson(@Nullable JsonObject json) {
        return new CustomUserPropertyMeta(JsonUtils.getString(json, "name"), JsonUtils.getString(json, "type"));
    }
}
