package app.config;

import app.account.service.Module;

import com.google.gson.JsonObject;

/**
 * description: Stored configuration values
 */

public abstract class ConfigStore extends Module {

	/**
	 * Returns an editor whose changes persist only after apply is called.
	 */
	public abstract ConfigEditor edit();

	public abstract boolean isFirstLogin();

	public abstract String getSdkVersion();

	public abstract String getCacheFakeMainAppClose();

	/**
	 * Whether the app versionCode of last app launch is lower than the
	 * current versionCode.
	 */
	public abstract boolean isRefreshDue();

	public abstract long getLastFullUserPropertyReportTime();

	public abstract boolean hasRequestedToday();

	public abstract long getLastReportVersionOfRealTimeReportUserProperty();

	public abstract boolean isRtotShown();

	public abstract long getLastRequestTimestamp();

	public abstract long getServerTimeDelta();

	/**
	 * Serialized sample config; may be empty when none was saved.
	 */
	public abstract String getEventsSampleStatus();

	public abstract double getElapsedSeconds();

	public abstract double getElapsedDays();

	/**
	 * First login time in millis, or a value of zero or less when none is stored.
	 */
	public abstract long getFirstLoginTimestampStatus();

	/**
	 * Check if config should be re-downloaded.
	 * 
	 * @param isObjects
	 *            whether the objects config is meant
	 */
	public abstract boolean getRefreshConfig(boolean isObjects);

	/**
	 * Return latest config version.
	 * 
	 * @param isObjects
	 *            whether the objects config is meant
	 */
	public abstract int getRefreshConfigVersion(boolean isObjects);

	public abstract boolean hasLoggedActiveToday();

	public abstract long getServerTimeOffset();

	/**
	 * Chained setters buffer changes; nothing is written until apply.
	 */
	public interface ConfigEditor {
		ConfigEditor setLastRequestToday();

		ConfigEditor setLastReportVersionOfRealTimeReportUserProperty(
				int versionCode);

		ConfigEditor setHasLoggedActiveToday();

		ConfigEditor markActive();

		ConfigEditor setServerTimeOffset(long timeOffset);

		ConfigEditor setRefreshConfigWithVersion(boolean hasRequestRefreshConfig,
				boolean isObjects);

		ConfigEditor putCacheFakeMainAppClose(JsonObject object);

		ConfigEditor setRtotShown(boolean isRtotShown);
		ConfigEditor clearHasLoggedActiveToday();

		ConfigEditor setLastAppVersionCode(int appVersionCode);
		ConfigEditor setLastFullUserPropertyReportTime(
				long lastFullUserPropertyReportTime);

		ConfigEditor setIsolatedSdkVersionOfLastLaunch(
				String isolatedSdkVersionOfLastLaunch);

		ConfigEditor setSdkVersionOfFirstLogin(String sdkVersionOfFirstLogin);

		/**
		 * Takes the serialized config text produced by the config's toString.
		 */
		ConfigEditor setEventsSampleStatus(String eventsSampleStatus);

		void apply();
	}
}
