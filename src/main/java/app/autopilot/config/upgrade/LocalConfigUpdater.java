/*
 * Runs the startup processing of the bundled autopilot config. The constructor reads the config's
 * asset name from the application's manifest meta-data. update() loads that asset and runs up to
 * three passes over it, in order. ConfigUpgrader runs when the stored config version differs from
 * the app's version code. LocalCaseGenerator runs in debuggable builds or on a fresh install, and
 * AssetChecksumVerifier runs only in debuggable builds. The factory methods give each pass the
 * dependencies this updater was built with.
 */
package app.autopilot.config.upgrade;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.autopilot.upgrade.ConfigCallback;
import app.autopilot.util.AppVersions;
import app.autopilot.util.AssertionUtils;
import app.autopilot.util.Logger;
import app.autopilot.util.SystemUtils;
import app.autopilot2.JsonUtils;
import app.cache.policy.TopicMetaModel;
import app.sdk.autopilot.core.service.module.local.upgrade.condition.ConditionRegistry;
import app.sdk.autopilot.core.service.module.impl.remoteconfig.RemoteConfigBase;
import h.a.f.r.s.k.b.autopilot.AutopilotConfig;
import h.a.f.r.s.k.b.storage.PrefsStore;

public final class LocalConfigUpdater {
    @NonNull
    public final Context context;

    @NonNull
    public final ConfigCallback listener;

    @NonNull
    public final AutopilotConfig configProvider;

    @NonNull
    public final TopicMetaModel topicRegistry;

    @NonNull
    public final RemoteConfigBase testSetStore;

    @NonNull
    public final PrefsStore settings;

    @NonNull
    public final ConditionRegistry caseFactory;

    /**
     * Set by the constructor from manifest meta-data; it stays null if the lookup fails.
     */
    public String configFileName;

    public LocalConfigUpdater(@NonNull Context context,
                              @NonNull ConfigCallback listener,
                              @NonNull AutopilotConfig configProvider,
                              @NonNull TopicMetaModel topicRegistry,
                              @NonNull RemoteConfigBase testSetStore,
                              @NonNull PrefsStore settings,
                              @NonNull ConditionRegistry caseFactory) {
        this.context = context;
        this.listener = listener;
        this.configProvider = configProvider;
        this.topicRegistry = topicRegistry;
        this.testSetStore = testSetStore;
        this.settings = settings;
        this.caseFactory = caseFactory;

        // RuntimeException is caught as well, which covers appInfo.metaData being null when the
        // manifest declares no meta-data.
        try {
            PackageManager packageManager = context.getPackageManager();
            final String name = context.getPackageName();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(name, PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            configFileName = metaData.getString("net.vallara.autopilot.SDKConfigFileName");
        } catch (PackageManager.NameNotFoundException | RuntimeException exc) {
            Logger.debug("LocalConfigUpdateMgr ", "Get configFileName from AndroidManifest.xml failed : " + exc.toString());
        }

        // A missing or empty name is reported here, and update() will then fail to load a config.
        if (TextUtils.isEmpty(configFileName)) {
            AssertionUtils.fail(context, "LocalConfigUpdateMgr net.vallara.autopilot.SDKConfigFileName is not defined in AndroidManifest.xml");
        }
    }

    /**
     * Returns null when the asset cannot be read or parsed, after reporting a bug; update() stops
     * on null.
     */
    public final JsonObject loadDefaultConfig(String configFileName) {
        JsonObject defaultConfig = JsonUtils.readAssetJson(context, configFileName);
        if (defaultConfig == null) {
            AssertionUtils.reportBug(context, "LocalConfigUpdateMgr " + "defaultConfig config parse failed!");
            return null;
        }
        return defaultConfig;
    }

    /**
     * Builds a ConfigUpgrader over the bundled config, sharing this updater's context, topic
     * registry, listener and condition registry.
     */
    public final ConfigUpgrader createRemoteUpdater(JsonObject config) {
        return new ConfigUpgrader(context, topicRegistry, listener, config, caseFactory);
    }

    public final LocalCaseGenerator createLocalCaseGenerator(JsonObject config) {
        return new LocalCaseGenerator(context, configProvider, settings, listener, topicRegistry, testSetStore, config, caseFactory);
    }

    public final AssetChecksumVerifier createAssetVerifier(JsonObject config) {
        return new AssetChecksumVerifier(context, config);
    }

    public void update() {
        // Read once and reused for both the local-case decision and the checksum decision below.
        boolean isDebug = SystemUtils.isDebuggable(context);
        JsonObject config = loadDefaultConfig(configFileName);

        if (config == null) {
            return;
        }
        // Any difference triggers the upgrade, in either direction; for example, a stored version
        // of 41 with an app version code of 42 runs it.
        if(settings.getConfigVersion() != AppVersions.getVersionCode(context)){
            ConfigUpgrader upgrader = createRemoteUpdater(config);
            upgrader.upgrade();
        }

        // Runs after the upgrade pass, so both passes report through the same listener in that
        // order.
        if (isDebug || settings.isFreshInstall()) {
            LocalCaseGenerator hookDecisionRegen = createLocalCaseGenerator(config);
            hookDecisionRegen.generateLocalCases();
        }

        // Checksum verification hashes every checked asset, and it runs only in debuggable builds.
        if (isDebug) {
            AssetChecksumVerifier checksumVerifier = createAssetVerifier(config);
            checksumVerifier.verifyAssets();
        }
    }
}
