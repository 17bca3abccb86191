/*
 * Checks that asset files referenced by a config exist and match their recorded MD5 checksums.
 * verifyAssets walks every entry under the config's "topics" object and hands each topic to
 * VariationSelector.visitTopic. The callback checks only resources whose file path type is 2. It
 * opens each such asset, hashes it and compares the hash with the resource's checksum. A missing
 * asset or a mismatched hash is reported through AssertionUtils.fail.
 */
package app.autopilot.config.upgrade;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.autopilot.util.AssertionUtils;
import app.autopilot.util.Md5Utils;
import app.autopilot.util.VariationSelector;
import app.autopilot2.JsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import net.vallara.autopilot.core.resource.Resource;

public final class AssetChecksumVerifier {

    @NonNull
    public final JsonObject config;

    @NonNull
    public final Context appContext;

    public AssetChecksumVerifier(@NonNull Context appContext, @NonNull JsonObject config) {
        // Keeps the application context rather than the caller's, so the verifier does not hold on
        // to a shorter-lived context such as an activity.
        this.appContext = appContext.getApplicationContext();
        this.config = config;
    }

    public void verifyAssets() {
        // A config without a "topics" object makes verification a no-op.
        JsonObject topics = JsonUtils.getObject(config, "topics");
        if (topics == null) {
            return;
        }

        for (Map.Entry<String, JsonElement> kv : topics.entrySet()) {
            final String topicId = kv.getKey();
            // Gson's getAsJsonObject throws if a topic value is not a JSON object.
            JsonObject topic = kv.getValue().getAsJsonObject();

            VariationSelector.visitTopic(appContext, topicId, topic, new VariationSelector.ResourceCallback() {
                // Returns true when an asset resource is missing or its checksum does not match
                @Override
                public boolean onResource(@NonNull Resource resource) {
                    // Resources of any other path type are not checked and are treated as fine by
                    // returning false.
                    if (resource.getFilePathType() != 2) return false;

                    final String fileName = resource.getFilePath();
                    InputStream is = null;
                    try {
                        is = appContext.getAssets().open(fileName);
                        String checksum = resource.getChecksum();
                        // The asset is opened before this test, so a missing file is still
                        // reported even when the config gives no checksum to compare.
                        if (TextUtils.isEmpty(checksum)) {
                            return false;
                        }

                        String fileChsum = Md5Utils.md5OfStream(is);
                        // The comparison is an exact string match, so the config's checksum must
                        // use the same format that Md5Utils.md5OfStream produces.
                        if (!TextUtils.equals(fileChsum, checksum)) {
                            AssertionUtils.fail(appContext, "err : the checksum of file in assets folder does not match the checksum in config, topicID:'"
                                    + topicId + "' fileName:'" + fileName + "'");
                            return true;
                        }

                        return false;

                    } catch (IOException exc) {
                        // file not found
                        AssertionUtils.fail(appContext, "err :  file is not found in assets folder, topicID:'"
                                + topicId + "' fileName:'" + fileName +"'");
                        // Any IOException lands here, including one thrown while reading the
                        // stream for hashing, and all of them are reported as a missing file.
                        return true;

                    } finally {
                        // The stream is null when open failed; errors from close are ignored so
                        // they cannot replace the result already chosen.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException exc) { }
                        }
                    }
                }
            });
        }
    }
}
