/*
 * One shared Gson instance, which is thread-safe, serializes the object of every call.
 */
package modules.farm.core.common.utils;

import com.google.gson.Gson;

/**
 * Turns the app's data objects into the JSON text handed to Unity.
 */
public class JsonConverter {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
