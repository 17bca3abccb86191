/*
 * Null-tolerant helpers for reading and writing Gson trees. Readers load JSON from assets, files
 * or streams and fall back to an empty object on any failure. Typed getters look up a member and
 * return null, or an empty string for strings, when it is missing or of the wrong kind. Putters
 * add a property only when the value is non-null and non-empty, so callers can build objects
 * without their own checks.
 */
package app.autopilot2;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.autopilot.util.AssertionUtils;
import app.autopilot.util.Logger;

public class JsonUtils {
    /**
     * Matched case-insensitively by sanitize(), so "NULL" or "Unknown" both become an empty
     * string.
     */
    public final static List<String> invalidValues =
            Collections.unmodifiableList(Arrays.asList("null", "others", "unknown", "none"));
    private final static String TAG = "JsonUtils";

    public static String prettyPrint(String json) {
        String ret = json;
        // Outside debug mode the input is returned unchanged; a parse failure in debug mode also
        // returns it unchanged.
        if (AssertionUtils.debugMode) {
            try {
                Gson prettyPrinter = new GsonBuilder().setPrettyPrinting().create();
                JsonParser jp = new JsonParser();
                JsonElement je = jp.parse(json);
                ret = prettyPrinter.toJson(je);
            } catch (Exception e) {
            }
        }

        return ret;
    }

    public static String toPrettyString(JsonElement json) {
        if (null == json) {
            // A null element prints as the literal text "null" instead of throwing.
            return "null";
        }

        return prettyPrint(json.toString());
    }

    public static JsonObject readAssetJson(Context context, String assetName) {
        JsonObject result = new JsonObject();

        // An empty or null name returns an empty object without touching the assets.
        if (TextUtils.isEmpty(assetName)) {
            return result;
        }

        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            result = readJson(in);

        } catch (Exception e) {
            Logger.debug(TAG, "err:" + e.getMessage());
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    public static JsonObject readJson(InputStream in) {

        JsonReader rr = null;
        JsonObject result = new JsonObject();

        try {
            // StandardCharsets exists only from API 19, so older versions look the charset up by
            // name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                rr = new JsonReader(new InputStreamReader(in, StandardCharsets.UTF_8));

            } else {
                // 4.4 以下UTF也是能保证能解析的
                rr = new JsonReader(new InputStreamReader(in, "UTF8"));
            }

            JsonElement je = new JsonParser().parse(rr);
            // A root that is an array, a primitive or JSON null fails this cast, and the catch
            // leaves result as the empty object.
            result = (JsonObject) je;

        } catch (Exception e) {
            Logger.debug(TAG, "ERR:" + e.getMessage());

        } finally {
            if (null != rr) {
                try {
                    // Closing the reader also closes the wrapped stream, which the calling methods
                    // close again in their own finally blocks.
                    rr.close();
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    @NonNull
    static public JsonObject readFileJson(String filePath) {
        // Unlike parseObject, failures here give an empty object rather than null, matching the
        // NonNull annotation.
        JsonObject result = new JsonObject();
        if (TextUtils.isEmpty(filePath)) {
            return result;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            result = readJson(in);

        } catch (Exception e) {
            Logger.debug(TAG, "err:" + e.getMessage());
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    @Nullable
    public static JsonObject parseObject(String str) {
        // Returns null, not an empty object, when the text is not JSON or its root is not an
        // object, so callers must check.
        JsonObject result = null;
        try {
            JsonElement je = new JsonParser().parse(str);
            JsonObject jo = je.getAsJsonObject();
            result = jo;
        } catch (Exception e) {
            Logger.debug(TAG, "ERR:" + e.getMessage());
        }

        return result;
    }

    @Nullable
    public static JsonObject getObject(@Nullable final JsonObject from, @NonNull String member) {

        // A null source and a missing member both reach asObject as null.
        final JsonElement je = null == from ? null : from.get(member);
        return asObject(je);
    }

    @Nullable
    public static JsonObject asObject(@Nullable final JsonElement element) {
        if (null == element) {
            return null;
        }

        try {
            // Any non-object element, such as an array or JSON null, makes this throw and yields
            // null.
            return element.getAsJsonObject();

        } catch (ClassCastException | IllegalStateException | UnsupportedOperationException e) {
            return null;
        }
    }

    public static boolean isEmptyObject(JsonObject jo) {
        // Treats null and an object with no members the same way.
        return null == jo || jo.size() <= 0;
    }

    @Nullable
    public static Integer getInt(@Nullable final JsonObject from, @NonNull String member) {
        final JsonElement je = null == from ? null : from.get(member);
        return asInt(je);
    }

    @Nullable
    public static Integer asInt(@Nullable final JsonElement element) {
        if (null == element) {
            return null;
        }

        try {
            // Gson converts where it can: the number 7 or the string "7" gives 7, and a
            // one-element array gives its element's value, while "abc", JSON null or an object
            // give null.
            return element.getAsInt();

        } catch (ClassCastException | IllegalStateException | UnsupportedOperationException
                | NumberFormatException e) {
            return null;
        }
    }

    @Nullable
    public static JsonArray toJsonArray(@Nullable final List<String> list) {
        if (null == list) {
            return null;
        }

        JsonArray ja = new JsonArray();
        for (String item : list) {
            ja.add(item);
        }

        return ja;
    }

    @Nullable
    public static Long getLong(@Nullable final JsonObject from, @NonNull String member) {
        final JsonElement je = null == from ? null : from.get(member);
        return asLong(je);

    }

    @Nullable
    public static Long asLong(@Nullable final JsonElement element) {
        if (null == element) {
            return null;
        }

        try {
            // Same conversion rules as asInt; the number 3.9 truncates to 3, but the string "3.9"
            // fails with NumberFormatException and gives null.
            return element.getAsLong();

        } catch (ClassCastException | IllegalStateException | UnsupportedOperationException
                | NumberFormatException e) {
            return null;
        }
    }

    @Nullable
    public static JsonArray getArray(@Nullable final JsonObject from, @NonNull String member) {
        if (null == from) {
            return null;
        }

        try {
            // A missing member returns null from Gson directly; a member that is not an array
            // fails the cast and also gives null.
            return from.getAsJsonArray(member);

        } catch (ClassCastException | IllegalStateException | UnsupportedOperationException e) {
            return null;
        }
    }

    @Nullable
    public static Double getDouble(@Nullable final JsonObject from, @NonNull String member) {
        final JsonElement je = null == from ? null : from.get(member);
        return asDouble(je);
    }

    @Nullable
    public static Double asDouble(@Nullable final JsonElement element) {
        if (null == element) {
            return null;
        }

        try {
            // A number or a numeric string such as "1.5" gives 1.5; text that is not a number
            // gives null.
            return element.getAsDouble();

        } catch (ClassCastException | IllegalStateException | UnsupportedOperationException
                | NumberFormatException e) {
            return null;
        }
    }

    @Nullable
    public static Boolean getBoolean(@Nullable final JsonObject from, @NonNull String member) {
        final JsonElement je = null == from ? null : from.get(member);

        return asBoolean(je);

    }

    @Nullable
    public static Boolean asBoolean(@Nullable final JsonElement element) {
        if (null == element) {
            return null;
        }

        try {
            // Non-boolean primitives go through Boolean.parseBoolean of their text, so "TRUE"
            // gives true, but "1" or 1 gives false rather than null.
            return element.getAsBoolean();

        } catch (ClassCastException | IllegalStateException | UnsupportedOperationException e) {
            return null;
        }
    }

    public static String sanitize(final String val) {
        // Null and empty both map to an empty string, as do the placeholder words in
        // invalidValues.
        if (TextUtils.isEmpty(val)) {
            return "";
        }

        for (String item : invalidValues) {
            if (item.equalsIgnoreCase(val)) {
                return "";
            }
        }

        return val;
    }

    @NonNull
    public static String getString(@Nullable final JsonObject from, @NonNull String member) {
        final JsonElement je = null == from ? null : from.get(member);
        return asString(je);
    }

    @NonNull
    public static String asString(@Nullable final JsonElement element) {
        if (null == element) {
            return "";
        }

        try {
            // Numbers and booleans come back as their text, so 3 gives "3"; objects, JSON null and
            // arrays that do not hold exactly one element give an empty string rather than null.
            return element.getAsString();

        } catch (ClassCastException | IllegalStateException | UnsupportedOperationException
                | IndexOutOfBoundsException e) {
            return "";
        }
    }

    public static void put(@NonNull JsonObject result, String key, String val) {
        // The overload is chosen by the static type of val, so a bare null literal needs a cast to
        // pick one.
        putString(result, key, val);
    }

    public static void put(@NonNull JsonObject result, String key, Boolean val) {
        putBooleanValue(result, key, val);
    }

    public static void put(@NonNull JsonObject result, String key, Integer val) {
        putIntValue(result, key, val);
    }

    public static void put(@NonNull JsonObject result, String key, Long val) {
        putLongValue(result, key, val);
    }

    public static void putString(@NonNull JsonObject result, String key, String val) {
        // Because empty values are skipped, an existing key keeps its old value instead of being
        // cleared.
        if (TextUtils.isEmpty(val)) {
            return;
        }

        result.addProperty(key, val);
    }

    public static void putLongValue(@NonNull JsonObject result, String key, Long val) {
        if (null == val) {
            return;
        }

        result.addProperty(key, val);
    }

    public static void putIntValue(@NonNull JsonObject result, String key, Integer val) {
        if (null == val) {
            return;
        }

        result.addProperty(key, val);
    }

    public static void putBooleanValue(@NonNull JsonObject result, String key, Boolean val) {
        if (null == val) {
            return;
        }

        result.addProperty(key, val);
    }

    public static void putObject(@NonNull JsonObject result, String key, JsonObject val) {
        // Empty objects and arrays are dropped as well as null, so no key is written for them.
        if (null == val || val.size() == 0) {
            return;
        }

        result.add(key, val);
    }

    public static void putArray(@NonNull JsonObject result, String key, JsonArray val) {
        if (null == val || val.size() == 0) {
            return;
        }

        result.add(key, val);
    }


}
