/*
 * The constructor loads the cached config, or the bundled one, synchronously, then starts a
 * background fetch when a URL is given. fetch parses the server's answer and, when it is
 * non-empty, writes it to the cache file and swaps it in. It then posts AdConfigReader.refresh so
 * readers pick it up. readConfig always returns the latest map held. logEvent is separate and
 * sends one attribution event with the build's ids.
 */
package sdk.ads.remote.config;

import android.app.Application;
import android.text.TextUtils;

import app.ad.sdk.config.adapter.AdConfigReader;
import app.stats.etl.EtlParamsUtils;
import app.stats.etl.FileUtils;
import app.stats.etl.JsonMapParser;
import app.stats.etl.Logger;
import app.stats.etl.ThreadManager;
import appframework.libs.commons.connection.HttpRequest;
import appframework.libs.commons.connection.http.types.HttpMethod;

import org.json.JSONObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ad config: the last one fetched from the config server (kept in filesDir/<name>), else the
 * bundled raw resource. The shipped config is plain JSON; signature and sig_kv are kept as given.
 * Also sends the app's attribution event to the ETL server.
 */
public class AdConfigManager implements AdConfigReader.ConfigSource {
    private static final String TAG = "AdConfigManager";

    public final Application app;
    public final String name;
    public final int rawId;
    public final String url;
    public final String signature;
    public final String sigKv;
    public final int goldeneyeId;
    public final int capacityId;
    public final String buildNumber;
    public final JSONObject placements;
    /**
     * Volatile so readConfig on any thread sees the map that fetch swaps in; null when neither
     * source had bytes.
     */
    private volatile Map<String, ?> config;

    public AdConfigManager(Application app, String name, int rawId, String url, String signature, String sigKv,
                           int goldeneyeId, int capacityId, String buildNumber, JSONObject placements) {
        this.app = app;
        this.name = name;
        this.rawId = rawId;
        this.url = url;
        this.signature = signature;
        this.sigKv = sigKv;
        this.goldeneyeId = goldeneyeId;
        this.capacityId = capacityId;
        this.buildNumber = buildNumber;
        this.placements = placements;
        // The cached copy wins; the raw resource is read only when no cached bytes come back.
        byte[] bytes = FileUtils.readBytes(cacheFile(), false);
        if (bytes == null) {
            bytes = FileUtils.readRawResource(app, rawId, true);
        }
        // new String(bytes) decodes with the platform default charset.
        config = bytes == null ? null : JsonMapParser.parse(new String(bytes));
        // With no URL there is no fetch, and the cached or bundled config stays for the whole run.
        if (!TextUtils.isEmpty(url)) {
            ThreadManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    fetch();
                }
            });
        }
    }

    @Override
    public Map<String, ?> readConfig() {
        return config;
    }

    public File cacheFile() {
        // The same file is read at construction and written by fetch, so a fetched config is used
        // at the next start.
        return new File(app.getFilesDir(), name);
    }

    /**
     * Replaces the config with the server's when it answers a JSON object, and keeps it for the
     * next start.
     */
    public void fetch() {
        try {
            HttpRequest request = new HttpRequest(url, HttpMethod.GET);
            request.connect();
            String body = request.getBody();
            Map<String, ?> fetched = body == null ? null : JsonMapParser.parse(body);
            // A null body, a failed parse or an empty object leaves both the current config and
            // the cache file unchanged.
            if (fetched != null && !fetched.isEmpty()) {
                // Written before the swap, so the saved file always holds the config in use or a
                // newer one.
                FileUtils.writeString(cacheFile(), body);
                config = fetched;
                // The refresh is posted only after config is set, so it reads the new map.
                ThreadManager.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AdConfigReader.refresh();
                    }
                });
            }
        } catch (Exception e) {
            // Any failure is logged and the config already loaded stays in use.
            Logger.error(TAG, "ad config not fetched: " + e);
        }
    }

    /**
     * Sends one attribution event (source, campaign, channels...) to the ETL server.
     */
    public void logEvent(String category, String action, String label, String value, String extra1, String extra2, String extra3) {
        // LinkedHashMap keeps insertion order, so the parameters go out in the order they are put.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event", "attribution");
        params.put("category", category);
        params.put("action", action);
        params.put("label", label);
        params.put("value", value);
        params.put("extra1", extra1);
        params.put("extra2", extra2);
        params.put("extra3", extra3);
        // The ids are sent as decimal strings.
        params.put("goldeneye_id", String.valueOf(goldeneyeId));
        params.put("capacity_id", String.valueOf(capacityId));
        params.put("build_number", buildNumber);
        params.put("app_bundle", app.getPackageName());
        EtlParamsUtils.send(params);
    }
}
