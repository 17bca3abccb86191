/*
 * The parse recurses through toValue(), which turns JSONObject into HashMap, JSONArray into
 * ArrayList and JSONObject.NULL into null. Other values, such as strings, booleans and org.json's
 * numbers, are kept unchanged, which is what ConfigParser's type checks see.
 */
package app.stats.etl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Parses a JSON object text into nested maps (HashMap) and lists (ArrayList) of plain values.
 */
public final class JsonMapParser {

    private JsonMapParser() {
    }

    /**
     * The map of the JSON object, or null when the text is null or not a JSON object.
     */
    public static Map<String, Object> parse(String json) {
        // A null input gives null. Text that is not an object, such as "[1,2]" or "abc", makes the
        // JSONObject constructor throw, which also gives null.
        if (json == null) {
            return null;
        }
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        // A HashMap, so the key order of the JSON text is not kept.
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(toValue(array.get(i)));
        }
        return list;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        // A JSON null becomes a Java null, so for ConfigParser a key present with null reads the
        // same as a missing key.
        return value == JSONObject.NULL ? null : value;
    }
}
