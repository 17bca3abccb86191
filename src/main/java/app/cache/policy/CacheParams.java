/*
 * Holds a version and a lookup from parameter name to TopicPriority, read from two JSON layouts.
 * fromJson parses the server form with ver and a param_keys array, while fromString and toString
 * convert the stored form with VERSION and a PARAMS object. Both parsers funnel into the
 * constructor, which indexes the list by name.
 */
package app.cache.policy;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.autopilot2.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cache params model: a version and the index of each param name.
 */
public final class CacheParams {

    public final int version;
    /**
     * Keyed by TopicPriority name; with duplicate names the later list entry replaces the earlier
     * one.
     */
    public Map<String, TopicPriority> paramMap;

    public CacheParams(int version, List<TopicPriority> params) {
        this.version = version;

        paramMap = new HashMap<>();

        for (TopicPriority param : params) {
            paramMap.put(param.getName(), param);
        }
    }

    /**
     * From a json object holding "ver" and a "param_keys" array of {"index", "name"} items
     */

    @Nullable
    public static CacheParams fromJson(JsonObject paramsJson) {

        if (paramsJson == null) {
            return null;
        }

        Integer version = JsonUtils.getInt(paramsJson, "ver");
        // A missing ver reads as version 0.
        version = version == null ? 0 : version;
        JsonArray params = JsonUtils.getArray(paramsJson, "param_keys");

        List<TopicPriority> paramList = new ArrayList<>();

        if (params != null) {
            for (JsonElement paramElement : params) {
                JsonObject param = JsonUtils.asObject(paramElement);

                Integer priority = JsonUtils.getInt(param, "index");
                String name = JsonUtils.getString(param, "name");
                // Items without an index or with an empty name are dropped; for example
                // [{index:2,name:a},{name:b}] keeps only a at 2.
                if (priority != null
                        && !TextUtils.isEmpty(name)) {
                    paramList.add(new TopicPriority(name, priority));
                }
            }
        }

        return new CacheParams(version, paramList);
    }


    /**
     * From the json string written by {@link #toString()}
     * <p>
     * <c>
     * {
     * "VERSION": 1,
     * "PARAMS": {
     * "param1": 0,
     * "param2": 2
     * }
     * }
     * </c>
     */

    @Nullable
    public static CacheParams fromString(String paramsJson) {
        // Null or empty input yields null rather than an empty instance.
        if (TextUtils.isEmpty(paramsJson)) {
            return null;
        }

        JsonObject data = JsonUtils.parseObject(paramsJson);
        Integer version = JsonUtils.getInt(data, "VERSION");
        version = version == null ? 0 : version;
        JsonObject params = JsonUtils.getObject(data, "PARAMS");

        List<TopicPriority> paramList = new ArrayList<>();

        if (params != null) {
            Set<String> paramNames = params.keySet();

            for (String name : paramNames) {
                Integer prioritySequence = JsonUtils.getInt(params, name);
                // Names for which getInt gives null are skipped.
                if (prioritySequence != null) {
                    paramList.add(new TopicPriority(name, prioritySequence));
                }

            }
        }
        return new CacheParams(version, paramList);
    }

    public int getVersion() {
        return version;
    }

    /**
     * Returns -1 for an empty name or one not in the map, otherwise the stored priority, so
     * callers treat -1 as absent.
     */
    public int getParamIndex(String topicName) {
        int priority = -1;

        if (!TextUtils.isEmpty(topicName)) {
            TopicPriority param = paramMap.get(topicName);
            if (param != null) {
                priority = param.getPriority();
            }
        }

        return priority;
    }

    /**
     * To the data string read by {@link #fromString(String)}
     */

    @Override
    public String toString() {
        JsonObject data = new JsonObject();
        data.addProperty("VERSION", getVersion());
        JsonObject params = new JsonObject();

        // HashMap order is not fixed, so PARAMS keys may come out in any order, but fromString
        // reads them back by name; for example version 1 with a at 2 gives
        // {"VERSION":1,"PARAMS":{"a":2}}.
        for (Map.Entry<String, TopicPriority> entry : paramMap.entrySet()) {
            String key = entry.getKey();
            TopicPriority param = entry.getValue();

            params.addProperty(key, param.getPriority());
        }

        data.add("PARAMS", params);

        return data.toString();
    }
}
