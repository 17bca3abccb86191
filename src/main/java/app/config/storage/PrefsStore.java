package app.config.storage;

import app.account.service.Module;

import com.google.gson.JsonObject;

/**
 * description: Stored configuration values for one scope
 */

public abstract class PrefsStore extends Module {

	/**
	 * Returns an editor that writes only on apply.
	 */
	public abstract PrefsEditor edit();

	public abstract int getLastAppVersionCode();

	public abstract long getFirstLoginTimestamp();

	public abstract String getCacheFakeMainAppClose();

	public abstract long getLastFullUserPropertyReportTime();

	/**
	 * @return Whether a request has already been made today
	 */

	public abstract boolean hasRequestedToday();

	public abstract long getLastRequestTimestamp();

	/**
	 * Returns the raw stored text, empty when unset.
	 */
	public abstract String getEventsSampleStatus();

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

	public abstract boolean isRtotShown();

	public abstract int getLastReportVersionOfRealTimeReportUserProperty();

	public abstract boolean hasLoggedActiveToday();

	/**
	 * Setters return the editor for chaining and are buffered until apply.
	 */
	public interface PrefsEditor {

		PrefsEditor setLastAppVersionCode(int appVersionCode);

		PrefsEditor setLastFullUserPropertyReportTime(
				long lastFullUserPropertyReportTime);

		/**
		 * Stores local midnight of the current day rather than the exact time.
		 */
		PrefsEditor setLastRequestToday();

		PrefsEditor setLastReportVersionOfRealTimeReportUserProperty(
		    int versionCode);

		PrefsEditor putCacheFakeMainAppClose(JsonObject object);

		PrefsEditor setIsolatedSdkVersionOfLastLaunch(
				String isolatedSdkVersionOfLastLaunch);

		/**
		 * Also bumps the matching version counter by one each call.
		 */
		PrefsEditor setRefreshConfigWithVersion(boolean hasRequestRefreshConfig,
												boolean isObjects);

		PrefsEditor setRtotShown(boolean isRtotShown);

		PrefsEditor setHasLoggedActiveToday();

		PrefsEditor setEventsSampleStatus(String eventsSampleStatus);

		PrefsEditor clearHasLoggedActiveToday();

		PrefsEditor setSdkVersionOfFirstLogin(String firstLaunchSdkVersion);

		void apply();
	}
}
