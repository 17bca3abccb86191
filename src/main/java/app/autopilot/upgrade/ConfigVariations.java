/*
 * Builds NorsaTec topic cases from raw JSON configs. buildConfig and buildConfigWithoutContext
 * share the same case-type filter and variation cleanup before filling a NorsaTecBuilder, and only
 * the first resolves a ResStatus through VariationSelector. rebuildConfig instead starts from an
 * existing case and merges extra variations into it.
 */
package app.autopilot.upgrade;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.account.service.topic.ResStatus;
import app.account.service.topic.NorsaTec;
import app.account.service.topic.NorsaTecBuilder;
import app.autopilot.util.VariationSelector;
import app.autopilot2.JsonUtils;

import java.util.Map;
import java.util.Set;

/**
 * Topic case factory
 */
public final class ConfigVariations {

    /**
     * Works on a deep copy so the caller's JSON is untouched; only object entries whose type is
     * string lose their language and langs keys.
     */
    public static JsonObject stripLanguageFields(JsonObject variations) {
        JsonObject copied = variations.deepCopy();

        for (Map.Entry<String, JsonElement> entry : copied.entrySet()) {
            JsonObject res = JsonUtils.asObject(entry.getValue());
            String type = JsonUtils.getString(res, "type");
            if (res != null && "string".equals(type)) {
                res.remove("language");
                res.remove("langs");
            }
        }

        return copied;
    }

    public static JsonObject getVariations(JsonObject config, boolean isSpLan, boolean isSupportLan) {
        JsonObject variations = JsonUtils.getObject(config, "variations");

        // A missing variations object becomes an empty one; stripping happens only when the topic
        // is language-specific but languages are unsupported.
        if (variations == null) {
            variations = new JsonObject();
        } else if (!isSupportLan && isSpLan) {
            variations = stripLanguageFields(variations);
        }

        return variations;
    }

    @Nullable
    public static NorsaTec rebuildConfig(Context context, NorsaTec cache, JsonObject additionalVariations) {
        // Cached variations are added after the extra ones, so on a shared key the cached value
        // wins: extra {a:1,b:2} with cached {b:3} gives {a:1,b:3}.
        JsonObject finalVariations = additionalVariations.deepCopy();
        JsonObject cachedVariations = cache.getVariations();

        Set<Map.Entry<String, JsonElement>> entries = cachedVariations.entrySet();
        for (Map.Entry<String, JsonElement> entry : entries) {
            finalVariations.add(entry.getKey(), entry.getValue());
        }

        // The status is resolved again over the merged variations, since they can differ from
        // those the cached case was built from.
        ResStatus status = VariationSelector.resolveStatus(context, cache.getTopicId(), finalVariations);

        NorsaTecBuilder builder = new NorsaTecBuilder(cache);

        builder.setVariations(finalVariations);
        builder.setResStatus(status);

        return builder.build();
    }

    @Nullable
    public static NorsaTec buildConfig(
            Context context,
            String topicName,
            JsonObject rawCacheConfig,
            boolean isDefault,
            boolean isSpLan,
            boolean isSupportLan) {
        String caseType = JsonUtils.getString(rawCacheConfig, "case_type");

        if (isSkippedCaseType(caseType, isSpLan, isSupportLan)) {
            return null;
        }

        JsonObject variations = getVariations(rawCacheConfig, isSpLan, isSupportLan);

        ResStatus status = VariationSelector.resolveStatus(context, topicName, variations);

        NorsaTecBuilder builder = new NorsaTecBuilder(topicName, variations, isDefault);

        builder.setCaseType(caseType);
        builder.setCaseLan(JsonUtils.getString(rawCacheConfig, "case_lan"));
        builder.setCaseId(JsonUtils.getString(rawCacheConfig, "case_id"));
        builder.setResStatus(status);

        return builder.build();
    }

    @Nullable
    public static NorsaTec buildConfigWithoutContext(
            String topicName,
            JsonObject rawCacheConfig,
            boolean isDefault,
            boolean isSpLan,
            boolean isSupportLan) {

        String caseType = JsonUtils.getString(rawCacheConfig, "case_type");

        if (isSkippedCaseType(caseType, isSpLan, isSupportLan)) {
            return null;
        }

        JsonObject variations = getVariations(rawCacheConfig, isSpLan, isSupportLan);

        // Default configs take their id from config_id, other cases from case_id.
        String caseId = JsonUtils.getString(rawCacheConfig, isDefault ? "config_id" : "case_id");

        NorsaTecBuilder builder = new NorsaTecBuilder(topicName, variations, isDefault);

        builder.setCaseType(caseType);
        builder.setCaseLan(JsonUtils.getString(rawCacheConfig, "case_lan"));
        builder.setCaseId(caseId);

        // No ResStatus is set here, since resolving one needs a Context.
        return builder.build();
    }

    /**
     * Skips text_rtot cases unless both flags are true; for example isSpLan true with isSupportLan
     * false drops a text_rtot case, while other case types are never skipped.
     */
    public static boolean isSkippedCaseType(String caseType, boolean isSpLan, boolean isSupportLan) {

        return !(isSupportLan && isSpLan) &&
                "text_rtot".equals(caseType);
    }

}
