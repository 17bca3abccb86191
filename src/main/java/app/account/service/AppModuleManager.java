/*
 * Resolves modules and cached components for the app-level container: each lookup tries this
 * manager's own maps first, then the parent locator, and reports a bug when neither has the class.
 * It always reports a non-debug build, so ModuleClassMap's non-debug tables decide what gets
 * loaded. configure runs from ModuleManager.init after every level is loaded and writes launch
 * version data into the ConfigStore module.
 */
package app.account.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.config.ConfigStore;
import app.autopilot.util.AppVersions;
import app.autopilot.util.AssertionUtils;

/**
 * App的模块容器，管理着所有配置好的模块。
 *
 */
public class AppModuleManager extends ModuleManager {

    @Override
    public @Nullable <T extends Module> T getModule(@NonNull final Class<T> clazz) {
        T module = lookupModule(clazz);

        if (module == null) {
            module = getParent().getModule(clazz);
        }

        if (module == null) {
            AssertionUtils.reportBug(getContext(), clazz.getSimpleName() + " not exist!");
        }

        return module;
    }

    @Override
    public @Nullable <T extends CachedComponent> T getObject(@NonNull final Class<T> clazz) {
        T object = lookupObject(clazz);

        if (object == null) {
            object = getParent().getObject(clazz);
        }

        if (object == null) {
            AssertionUtils.reportBug(getContext(), clazz.getSimpleName() + " not exist!");
        }

        return object;
    }

    @Override
    public final boolean isDebugBuild() {
        return false;
    }

    @Override
    public boolean configure() {
        ConfigStore configStore = getModule(ConfigStore.class);
        if (configStore == null) {
            return false;
        }

        ConfigStore.ConfigEditor editor = configStore.edit();
        // The SDK version of first login is written only on a first login, while the last-launch
        // values below are overwritten on every configure call.
        if (configStore.isFirstLogin()) {
            String metaData = AppVersions.getMetaDataString(getContext());
            editor.setSdkVersionOfFirstLogin(metaData);
        }

        editor.setIsolatedSdkVersionOfLastLaunch(AppVersions.getMetaDataString(getContext()));
        editor.setLastAppVersionCode(AppVersions.getVersionCode(getContext()));
        editor.apply();
        return true;
    }
}
