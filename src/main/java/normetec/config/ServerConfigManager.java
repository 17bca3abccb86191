/*
 * Holds the server game configuration in one shared instance and keeps it in step with the config
 * version that AccountManager records. syncConfigChange uses shouldSyncConfig to decide whether to
 * report the autopilot's final config version to the server, and every path then ends in
 * refreshIfVersionChanged. That method fetches the full config only when the loaded version
 * differs from the account's effective version. A successful fetch parses the JSON into a
 * ConfigBeanMars with Gson and also keeps the raw idiom object. The idiom getters read that shared
 * state, while the URL getters read LocalConfig instead.
 */
package normetec.config;

import com.google.gson.JsonObject;
import com.cyvovia.normetec.common.http.api.bean.ConfigBeanMars;
import com.cyvovia.normetec.common.http.api.bean.IdiomBean;
import com.cyvovia.normetec.common.http.api.bean.ReportUserConfigChangeBean;
import com.cyvovia.normetec.common.utils.MyAutopilotHelper;

import app.eventbus.EventLogger;

import app.util.ToastUtils;

import okhttp3.ResponseBody;
import retrofit2.converter.gson.GsonConverterFactory;

import java.lang.annotation.Annotation;

import normetec.event.Analytics;
import app.account.AccountManager;
import app.net.call.Callback;

//远程配置管理类
public class ServerConfigManager {
    /**
     * Null until a fetch succeeds; fetchServerConfig replaces it as a whole, and only with a bean
     * whose code is 0 and whose data, idiom and client are all non-null.
     */
    public ConfigBeanMars config;
    /**
     * The data.idiom object of the same response that produced config, kept as raw JSON; it is set
     * together with config and never cleared here.
     */
    public JsonObject configJson;

    public ServerConfigManager() {
    }

    /**
     * INSTANCE is built when this holder class is first initialized, which the JVM does once and
     * thread-safely on first access.
     */
    public static class InstanceHolder {
        public static final ServerConfigManager INSTANCE = new ServerConfigManager();

        public static ServerConfigManager get() {
            return INSTANCE;
        }
    }

    public static ServerConfigManager getInstance() {
        return ServerConfigManager.InstanceHolder.get();
    }

    /**
     * getConfigVersion returns -1 when nothing is loaded, so the first call fetches unless the
     * account's effective version is also -1. The fetch is asynchronous, and config changes only
     * when its callback succeeds.
     */
    public void refreshIfVersionChanged() {
        if (getConfigVersion() != AccountManager.getInstance().getEffectiveConfigVersion()) {
            fetchServerConfig();
        }
    }

    public final void setConfig(ConfigBeanMars bean) {
        config = bean;
    }

    public void syncConfigChange() {
        if (shouldSyncConfig()) {
            final int nowVersion = MyAutopilotHelper.getFinalConfigVersion();
            String msg = "开始切配置 version=" + nowVersion;
            Analytics.trackEvent("config_game_change");
            // On code 0, the returned user info overwrites the account's change toggle, final
            // version and sub-version before the refresh check below runs.
            AccountManager.getInstance().reportUserConfigChange(nowVersion, new Callback<ReportUserConfigChangeBean>() {
                @Override
                public void onSuccess(ReportUserConfigChangeBean responseBean) {
                    if (responseBean.getCode() == 0) {
                        ReportUserConfigChangeBean.UserInfoBean userInfoBean = responseBean.getData().getUserInfo();
                        if (userInfoBean != null) {
                            AccountManager.getInstance().setChangeStatus(userInfoBean.getCommonChangeToggle());
                            AccountManager.getInstance().setConfigVersion(userInfoBean.getFinalConfigVersion());
                            AccountManager.getInstance().setSubVersion(userInfoBean.getWithdrawVersion());
                        }
                        String tips = "ServerCfg:" + AccountManager.getInstance().getVersionKey() + "," + "Autopilot:" + MyAutopilotHelper.getGameConfigTestDescription();
                    } else {
                        String tips = "切配置失败：" + responseBean.getMessage();
                    }
                    // Runs after the account fields are updated, so the version comparison uses
                    // the server's answer; on a non-zero code it runs with the old values.
                    ServerConfigManager.this.refreshIfVersionChanged();
                }

                @Override
                public void onFailure(String errorMsg) {
                    String tips = "切配置出错：" + errorMsg;
                    // The same refresh check runs on network failure, so a failed report never
                    // stops the config from loading.
                    ServerConfigManager.this.refreshIfVersionChanged();
                }
            });
        } else {
            refreshIfVersionChanged();
        }
    }

    /**
     * Parses config.data.config_version as a decimal int, so "12" gives 12; a missing config, or a
     * value such as "v12" that throws NumberFormatException, gives -1.
     */
    public int getConfigVersion() {
        if (config != null && config.data != null && config.data.config_version != null) {
            try {
                return Integer.parseInt(config.data.config_version);
            } catch (NumberFormatException e) {
                String tips = "parse config_version(" + config.data.config_version + ") error:" + e;
            }
        }
        return -1;

    }

    /**
     * Requires a loaded config, because config, data and idiom are dereferenced without null
     * checks, as in the idiom getters below.
     */
    public String getInviteShareMsg() {
        return config.data.idiom.InviteShareMsg;
    }

    public JsonObject getConfigJson() {
        return configJson;
    }

    public float getThreshold() {
        return 0.0001f;
    }

    public String getPrivacyUrl() {
        return LocalConfig.getString("Application", "Rules", "PrivacyUrl");
    }

    public IdiomBean.PushBean getPushBean() {
        IdiomBean.MiscBean miscBean = config.data.idiom.Misc;
        if (miscBean != null) {
            IdiomBean.PushBean bean = miscBean.Push;
            if (bean != null) {
                return bean;
            }
        }
        return null;
    }

    public IdiomBean.PushRedGroupBean getRedGroupPush() {
        IdiomBean.ClientBean client = config.data.idiom.client;
        if (client != null) {
            IdiomBean.ClientPushBean push = client.push;
            if (push != null) {
                return push.push_redgroup;
            }
        }
        return null;
    }

    public String getUserCancelUrl() {
        return LocalConfig.getString("Application", "Rules", "UserCancel");
    }

    public String getUserTermsUrl() {
        return LocalConfig.getString("Application", "Rules", "UserTermsUrl");
    }

    public boolean isPetRewardEnabled(){
        IdiomBean.PetRewardBean petRewardBean =   config.data.idiom.PetReward;
        if(petRewardBean != null){
            return petRewardBean.RewardToggle;
        }
        return false;
    }

    /**
     * 是否需要同步最新的配置
     */
    public final boolean shouldSyncConfig() {
        String serverParams = "ServerCfg:" + AccountManager.getInstance().getVersionKey();
        String autopilotParams = "Autopilot:" + MyAutopilotHelper.getGameConfigTestDescription();

        // A change status of -1 turns switching off outright, before any version is compared.
        if (AccountManager.getInstance().getChangeStatus() == -1) {
            return false;
        }
        if (AccountManager.getInstance().getConfigVersion() == MyAutopilotHelper.getFinalConfigVersion()) {
            return false;
        }
        // common_change_toggle 为共同开关，为 2 时，只有子版本号相同的情况下才同时切配置。
        // 这里的情况是其中一个为 2
        if (AccountManager.getInstance().getChangeStatus() == 2 || MyAutopilotHelper.getCommonChangeToggle() == 2) {
            // 只有子版本号相同的情况下才同时切配置
            if (AccountManager.getInstance().getShortConfigVersion() != MyAutopilotHelper.getConfigVersion()) {
                return false;
            }
        }

        // Example: account status 2 with short version 3 and autopilot config version 4 returns
        // false above; with both at 3, or with neither toggle at 2, differing final versions reach
        // this line.
        return true;
    }

    public void fetchServerConfig() {
        String tips = "刷新配置:" + MyAutopilotHelper.getFinalConfigVersion();
        AccountManager.getInstance().fetchConfig(new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                ConfigBeanMars configBean = null;
                try {
                    // The callback delivers already-parsed JSON, so it is turned back into text in
                    // a ResponseBody and run through Retrofit's Gson converter to get a typed
                    // ConfigBeanMars; any exception leaves configBean null.
                    ResponseBody body = ResponseBody.create(null, response.toString());
                    configBean = (ConfigBeanMars) GsonConverterFactory.create().responseBodyConverter(ConfigBeanMars.class, new Annotation[0], null).convert(body);
                } catch (Exception e) {
                    // Each failure path logs its own numeric code and leaves config unchanged.
                    Analytics.logErrorInfo(22, "");
                }
                if (configBean != null && configBean.code == 0) {
                    // client is required as well as data and idiom, so a response without it
                    // counts as bad data and the previous config stays.
                    if (configBean.data != null && configBean.data.idiom != null && configBean.data.idiom.client != null) {
                        String tips = "刷新配置成功 config_version=" + configBean.data.config_version;
                        setConfig(configBean);
                        configJson = response.get("data").getAsJsonObject().getAsJsonObject("idiom").getAsJsonObject();
                        EventLogger.logEvent("notification_get_server_config");
                        return;
                    }
                    String tips = "刷新配置失败 数据出错 " + response;
                    Analytics.logErrorInfo(23, "");
                    // The toast, with the config number, appears only when data parsed; with code
                    // 0 and no data there is only the error log.
                    if (configBean.data != null) {
                        ToastUtils.showShort("刷新配置失败 数据出错" + " 配置号：" + configBean.data.config_version);
                    }
                } else {
                    String tips = "刷新配置失败 " + response;
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Analytics.logErrorInfo(21, "");
                String tips = "刷新配置出错：" + errorMsg;
            }
        });
    }
}
