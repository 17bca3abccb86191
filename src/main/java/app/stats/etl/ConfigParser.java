/*
 * Every typed getter goes through getValue(map, path), which walks one map level per key and stops
 * with null on the first non-map. The typed getters then convert leniently: numbers and booleans
 * become strings, and trimmed strings are parsed into ints, floats and booleans. If a value cannot
 * be used, the caller's default is returned.
 */
package app.stats.etl;

import java.util.List;
import java.util.Map;

/**
 * Typed reads from nested config maps (as parsed by {@link JsonMapParser}) by key path. A missing
 * key, a non-map on the way or a value of the wrong type gives the default (or null for maps,
 * lists and plain values).
 */
public final class ConfigParser {

    private ConfigParser() {
    }

    /**
     * The value at the path; an empty path gives the map itself.
     */
    public static Object getValue(Map<String, ?> map, String... path) {
        Object current = map;
        // A null path, and likewise an empty one because the loop never runs, returns the given
        // map.
        if (path == null) {
            return current;
        }
        for (String key : path) {
            // For example, with {"a":5} and the path a, b, the walk reaches 5 at "b", which is not
            // a map, so the result is null.
            if (!(current instanceof Map)) {
                return null;
            }
            // A missing key gives null here, and the next key then stops at the instanceof check.
            current = ((Map<?, ?>) current).get(key);
        }
        return current;
    }

    /**
     * The value at the path when it has the default's type, else the default.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(Map<String, ?> map, T defaultValue, String... path) {
        Object value = getValue(map, path);
        // The check uses the default's runtime class. For example, a default of 0 (an Integer)
        // against a stored Long 3000000000 returns 0. With a null default no check is made, so a
        // wrong T fails only with a ClassCastException where the caller uses the value.
        if (value == null || (defaultValue != null && !defaultValue.getClass().isInstance(value))) {
            return defaultValue;
        }
        return (T) value;
    }

    public static String getString(Map<String, ?> map, String defaultValue, String... path) {
        Object value = getValue(map, path);
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Number || value instanceof Boolean) {
            // For example, 3 becomes "3", 1.5 becomes "1.5" and true becomes "true"; maps and
            // lists give the default.
            return String.valueOf(value);
        }
        return defaultValue;
    }

    public static int getInt(Map<String, ?> map, int defaultValue, String... path) {
        Object value = getValue(map, path);
        if (value instanceof Number) {
            // intValue() truncates and wraps, so 2.9 gives 2 and the Long 4294967297 gives 1.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // The string is trimmed first, so " 42 " gives 42, while "4.2" or "" throws and
                // gives the default.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static float getFloat(Map<String, ?> map, float defaultValue, String... path) {
        Object value = getValue(map, path);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            try {
                // Float.parseFloat also accepts forms such as "1e3", which gives 1000.0, and
                // "NaN".
                return Float.parseFloat(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static boolean getBoolean(Map<String, ?> map, boolean defaultValue, String... path) {
        Object value = getValue(map, path);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            // Only "true" and "false" in any case are accepted, so "1" or "yes" gives the default.
            if ("true".equalsIgnoreCase(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text)) {
                return false;
            }
        }
        return defaultValue;
    }

    /**
     * The map at the path, or null.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMap(Map<String, ?> map, String... path) {
        Object value = getValue(map, path);
        // The cast is unchecked, so the types of the keys are not verified.
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    /**
     * The list at the path, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getList(Map<String, ?> map, String... path) {
        Object value = getValue(map, path);
        // The element type is not checked; a wrong T fails only when an element is used.
        return value instanceof List ? (List<T>) value : null;
    }
}
