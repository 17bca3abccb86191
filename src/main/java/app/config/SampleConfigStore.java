package app.config;

import h.a.f.r.s.k.b.storage.PrefsStore.PrefsStoreEditor;
import app.config.storage.PrefsStore;
import app.config.storage.SharedPrefsStore;
import app.autopilot.util.AppVersions;

import com.google.gson.JsonObject;

/**
 * description: Config store combining the prefs store and the launch prefs store
 */

public class SampleConfigStore extends ConfigStore {


  public h.a.f.r.s.k.b.storage.PrefsStore configInfo;
  public PrefsStore prefsStore;



  /**
   * Latest refresh config version.
   */
  @Override public int getRefreshConfigVersion(boolean isObjects) {
    return prefsStore.getRefreshConfigVersion(isObjects);
  }

  /**
   * Get flag to know whether there is a config refresh request
   */
  @Override public boolean getRefreshConfig(boolean isObjects) {
    return prefsStore.getRefreshConfig(isObjects);
  }

  @Override
  public boolean isReady() {

    // The prefs store must be attached before LaunchPrefsStore is looked up; either failing keeps
    // this module not ready.
    prefsStore = new SharedPrefsStore();
    // Init Prefs Store
    if(!prefsStore.attach(context, getScope(), getLocator())){
      return false;
    }
    configInfo = getModule(h.a.f.r.s.k.b.storage.PrefsStore.class);
    return configInfo != null;
  }

  /**
   * @return a {@link ConfigEditor} that edits both stores.
   */
  @Override public ConfigEditor edit() {
    // Each call opens fresh editors on both stores, so edits from separate edit calls are not
    // shared.
    return new SampleConfigEditor(configInfo.edit(), prefsStore.edit());
  }

  @Override
  public String getSdkVersion(){
    return configInfo.getLastLaunchSdkVersion();
  }

  @Override
  public String getCacheFakeMainAppClose(){
    return prefsStore.getCacheFakeMainAppClose();
  }

  /**
   * @return time of the last full user property report
   */
  @Override public long getLastFullUserPropertyReportTime() {
    return prefsStore.getLastFullUserPropertyReportTime();
  }

  /**
   * @return version of the last real-time user property report
   */
  @Override public long getLastReportVersionOfRealTimeReportUserProperty() {
    return prefsStore.getLastReportVersionOfRealTimeReportUserProperty();
  }

  /**
   * @return day stamp of the last request
   */
  @Override
  public long getLastRequestTimestamp() {
    return prefsStore.getLastRequestTimestamp();
  }

  /**
   * @return stored events sample status
   */
  @Override
  public String getEventsSampleStatus() {
    return prefsStore.getEventsSampleStatus();
  }

  @Override
  public long getServerTimeDelta() {
    return configInfo.getServerTimeDelta();
  }

  @Override
  public long getServerTimeOffset() {
    return configInfo.getServerTimeOffset();
  }

  /**
   * @return seconds since the first login
   */
  @Override public double getElapsedSeconds() {
    long launchTime = prefsStore.getFirstLoginTimestamp();
    long currentTime = System.currentTimeMillis();
    // Milliseconds to seconds, e.g. a 90500 ms gap gives 90.5; a missing first-login stamp of 0
    // yields seconds since the epoch.
    return ((currentTime - launchTime) / 1000.0);
  }

  @Override public double getElapsedDays() {
    return getElapsedSeconds() / 86400.0;
  }

  @Override public long getFirstLoginTimestampStatus() {
    return prefsStore.getFirstLoginTimestamp();
  }

  @Override
  public boolean hasLoggedActiveToday(){
    return prefsStore.hasLoggedActiveToday();
  }


  /**
   * @return Whether the app versionCode of the last launch is lower than the current one
   */
  @Override public boolean isRefreshDue() {
    // A stored code of 0 means a first launch, which also counts as due.
    return prefsStore.getLastAppVersionCode() < AppVersions.getVersionCode(context);
  }


  /**
   * @return Whether no app versionCode of a previous launch is stored
   */
  @Override public boolean isFirstLogin() {
    // Any stored code at or below zero counts as first login.
    return prefsStore.getLastAppVersionCode() <= 0;
  }

  /**
   * @return Whether a request has already been made today
   */

  @Override public boolean hasRequestedToday() {
    return prefsStore.hasRequestedToday();
  }

  @Override public boolean isRtotShown() {
    return prefsStore.isRtotShown();
  }


  /**
   * Routes each setter to the store that owns the value: server time offset to the launch store,
   * the rest to the prefs store.
   */
  public static class SampleConfigEditor implements ConfigEditor {

    public PrefsStore.PrefsEditor prefsEditor;
    public PrefsStoreEditor storeEditor;

    public SampleConfigEditor(PrefsStoreEditor storeEditor, PrefsStore.PrefsEditor editor){
      this.prefsEditor = editor;
      this.storeEditor = storeEditor;
    }


    /**
     * Store today's day stamp as the last request time
     *
     * @return this
     */
    @Override public ConfigEditor setLastRequestToday() {
      prefsEditor.setLastRequestToday();
      return this;
    }

    /**
     * Set the version of the last real-time user property report
     *
     * @return this
     */
    @Override
    public ConfigEditor setLastReportVersionOfRealTimeReportUserProperty(int versionCode) {
      prefsEditor.setLastReportVersionOfRealTimeReportUserProperty(versionCode);
      return this;
    }

    @Override
    public ConfigEditor setServerTimeOffset(long timeOffset) {
      storeEditor.setServerTimeOffset(timeOffset);
      return this;
    }

    @Override
    public ConfigEditor putCacheFakeMainAppClose(JsonObject object) {
      prefsEditor.putCacheFakeMainAppClose(object);
      return this;
    }

    @Override
    public ConfigEditor setIsolatedSdkVersionOfLastLaunch(String isolatedSdkVersionOfLastLaunch){
      prefsEditor.setIsolatedSdkVersionOfLastLaunch(isolatedSdkVersionOfLastLaunch);
      return this;
    }

    @Override
    public ConfigEditor setRtotShown(boolean isRtotShown){
      prefsEditor.setRtotShown(isRtotShown);
      return this;
    }

    @Override public ConfigEditor setRefreshConfigWithVersion(boolean hasRequestRefreshConfig,
        boolean isObjects) {
      prefsEditor.setRefreshConfigWithVersion(hasRequestRefreshConfig, isObjects);
      return this;
    }

    /**
     * Commit edits to persistent storage
     */
    @Override public void apply() {
      // The two stores apply separately, so one may persist without the other.
      storeEditor.apply();
      prefsEditor.apply();
    }

    /**
     * Mark active as logged today
     */
    @Override public ConfigEditor setHasLoggedActiveToday() {
      prefsEditor.setHasLoggedActiveToday();
      return this;
    }

    @Override public ConfigEditor markActive() {
      return setHasLoggedActiveToday();
    }

    /**
     * Set the app versionCode for current launch
     */
    @Override public ConfigEditor setLastAppVersionCode(int appVersionCode) {
      prefsEditor.setLastAppVersionCode(appVersionCode);
      return this;
    }

    /**
     * Set the time of the last full user property report
     */
    @Override
    public ConfigEditor setLastFullUserPropertyReportTime(long lastFullUserPropertyReportTime) {
      prefsEditor.setLastFullUserPropertyReportTime(lastFullUserPropertyReportTime);
      return this;
    }

    /**
     * Set the SDK version of the first login
     */
    @Override
    public ConfigEditor setSdkVersionOfFirstLogin(String sdkVersionOfFirstLogin) {
      prefsEditor.setSdkVersionOfFirstLogin(sdkVersionOfFirstLogin);
      return this;
    }


    /**
     * Clear the logged-active-today stamp
     */
    @Override public ConfigEditor clearHasLoggedActiveToday() {
      prefsEditor.clearHasLoggedActiveToday();
      return this;
    }

    /**
     * Set events sample status
     */
    @Override
    public ConfigEditor setEventsSampleStatus(String eventsSampleStatus) {
      prefsEditor.setEventsSampleStatus(eventsSampleStatus);
      return this;
    }
  }
}
