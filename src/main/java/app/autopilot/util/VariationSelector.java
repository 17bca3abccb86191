/*
 * Walks a topic's variations and hands each downloadable Resource found in them to a callback.
 * walkVariants dispatches each variation by its "type" to visitUrlVariant or visitStructVariant,
 * which build Resource objects and pass them through checkResource; only resources of the file
 * path type chosen by the remote flag reach the callback. A callback returning true stops the
 * entire walk. resolveStatus uses this to derive a ResStatus, visitVariations walks only topics
 * whose status is COMPLETE or NOT_COMPLETE, and visitTopic walks the "variations" of a raw topic
 * object with the remote flag off.
 */
package app.autopilot.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.autopilot2.AutopilotConfig;
import app.autopilot2.JsonUtils;
import app.account.service.topic.ResStatus;
import app.account.service.topic.NorsaTec;
import net.vallara.autopilot.core.resource.Resource;

public class VariationSelector {
    public interface ResourceCallback {
        /**
         * Return true to end the walk at once; false continues with the next resource.
         */
        boolean onResource(@NonNull Resource resource);
    }

    public static ResStatus resolveStatus(Context context, String topicId, JsonObject variations) {
        // The AtomicReference is a mutable holder the anonymous callback can update, since a
        // captured local cannot be reassigned.
        final AtomicReference<ResStatus> status = new AtomicReference<>(ResStatus.NOT_INCLUDE);
        walkVariants(context, topicId, true, variations, new ResourceCallback() {
            @Override
            public boolean onResource(@NonNull Resource res) {
                if (TextUtils.isEmpty(res.getFilePath())) {
                    status.set(ResStatus.NOT_COMPLETE);
                } else {
                    status.set(ResStatus.COMPLETE);
                }
                // Stopping at the first resource without a file path makes the result NOT_COMPLETE
                // if any reported resource lacks one, COMPLETE if all have one, and NOT_INCLUDE if
                // none was reported.
                return status.get() == ResStatus.NOT_COMPLETE;
            }
        });

        return status.get();
    }

    public static void visitVariations(Context context, NorsaTec norsaTec, ResourceCallback callback) {
        if (norsaTec == null) {
            return;
        }
        // Topics in any other status return without invoking the callback.
        if (norsaTec.getResStatus() != ResStatus.COMPLETE && norsaTec.getResStatus() != ResStatus.NOT_COMPLETE) {
            return;
        }

        walkVariants(context, norsaTec.getTopicId(), true, norsaTec.getVariations(), callback);
    }

    public static void visitTopic(Context context, String topicId, JsonObject topic, ResourceCallback callback) {
        if (topic == null) {
            return;
        }
        JsonObject variations = JsonUtils.getObject(topic, "variations");
        // Passes false as the remote flag, so only resources of the other file path type are
        // reported.
        walkVariants(context, topicId, false, variations, callback);
    }

    public static boolean visitUrlVariant(Context context, String topicId, boolean isRemote, JsonObject valueVariant, ResourceCallback callback) {
        // With a "values" array each element is a resource; without it the variant object itself
        // describes a single resource.
        JsonArray values = valueVariant.getAsJsonArray("values");
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                JsonObject value = values.get(i).getAsJsonObject();
                Resource res = Resource.createResource(context, topicId, value);
                if (checkResource(callback, res, isRemote)) {
                    return true;
                }
            }
        } else {
            Resource res = Resource.createResource(context, topicId, valueVariant);
            if (checkResource(callback, res, isRemote)) {
                return true;
            }
        }
        return false;
    }

    public static boolean visitStructVariant(Context context, String topicId, boolean isRemote, JsonObject structVariant, ResourceCallback callback) {
        // Member types come from the "members_type" object, or failing that from a "member_type"
        // JSON string; without either there is nothing to walk.
        JsonObject memberTypes = structVariant.getAsJsonObject("members_type");
        if (memberTypes == null) {
            String memberTypeStr = JsonUtils.getString(structVariant, "member_type");
            memberTypes = JsonUtils.parseObject(memberTypeStr);
        }
        if (memberTypes == null) {
            return false;
        }

        // Only member names declared with type "url" are looked up in the values below.
        List<String> urlTypes = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : memberTypes.entrySet()) {
            String type = entry.getValue().getAsString();
            if (TextUtils.equals(type, "url")) {
                urlTypes.add(entry.getKey());
            }
        }

        // Array form: every element is checked for each url member, element by element, in member
        // order.
        JsonArray values = structVariant.getAsJsonArray("values");
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                JsonObject url = values.get(i).getAsJsonObject();
                for (String urlKey : urlTypes) {
                    JsonObject value = url.getAsJsonObject(urlKey);
                    Resource res = Resource.createResource(context, topicId, value);
                    if (checkResource(callback, res, isRemote)) {
                        return true;
                    }
                }
            }
        } else {
            // Single-value form: "value" is a JSON string whose url members are plain strings
            // passed to createResource.
            String valueStr = JsonUtils.getString(structVariant, "value");
            JsonObject value = JsonUtils.parseObject(valueStr);
            if (value != null) {
                for (String urlKey : urlTypes) {
                    String realVal = JsonUtils.getString(value, urlKey);
                    Resource res = Resource.createResource(context, topicId, realVal);
                    if (checkResource(callback, res, isRemote)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean checkResource(ResourceCallback callback, Resource res, boolean isCheckRemote) {
        // Only resources whose file path type matches the requested kind (1 or 2) are reported
        int filePathType = isCheckRemote ? 1 : 2;
        // A null resource or a different file path type is skipped and does not stop the walk.
        if (res != null && res.getFilePathType() == filePathType) {
            return callback.onResource(res);
        }
        return false;
    }

    public static void walkVariants(Context context, String topicId, boolean isCheckTopic, JsonObject variations, ResourceCallback callback) {
        if (variations == null) {
            return;
        }

        try {
            // Variations are visited in the JSON object's entry order, and the first callback that
            // returns true ends the walk.
            for (Map.Entry<String, JsonElement> entry : variations.entrySet()) {
                JsonObject variation = entry.getValue().getAsJsonObject();
                JsonElement typeNode = variation.get("type");
                if (typeNode == null) {
                    // A variation without "type" is reported and skipped; types other than "url"
                    // and "struct" are silently ignored.
                    AssertionUtils.fail(AutopilotConfig.getContext(), "No \"type\" defined in topicId(" + topicId + "), variationName(" + entry.getKey() + ")");
                    continue;
                }
                String type = typeNode.getAsString();
                if (TextUtils.equals(type, "url")) {
                    if (visitUrlVariant(context, topicId, isCheckTopic, variation, callback)) {
                        return;
                    }
                } else if (TextUtils.equals(type, "struct")) {
                    if (visitStructVariant(context, topicId, isCheckTopic, variation, callback)) {
                        return;
                    }
                }
            }
        } catch (ClassCastException | IllegalStateException e) {
            AssertionUtils.fail(AutopilotConfig.getContext(), e.toString());
        }
    }
}
