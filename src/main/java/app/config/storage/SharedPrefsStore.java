package app.config.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.google.gson.JsonObject;

import app.account.service.Scope;
import app.autopilot.util.AppVersions;

import java.util.Date;

/**
 * description: PrefsStore backed by SharedPreferences
 */

public class SharedPrefsStore extends PrefsStore {

	public SharedPreferences sharedPrefs;

	/**
	 * Latest refresh config version.
	 */
	@Override
	public int getRefreshConfigVersion(boolean isObjects) {
		// Objects and regular configs keep separate counters, both starting at 0.
		String key = isObjects ? "prefs_key_has_user_request_refresh_objects_config_version"
				: "prefs_key_has_user_request_refresh_config_version";
		return sharedPrefs.getInt(key, 0);
	}

	/**
	 * Check if config should be re-downloaded.
	 */
	@Override
	public boolean getRefreshConfig(boolean isObjects) {

		String key;
		if (isObjects) {
			key = "prefs_key_has_user_request_refresh_objects_config";
		} else {
			key = "prefs_key_has_user_request_refresh_config";
		}

		return sharedPrefs.getBoolean(key, false);

	}


	@Override
	public boolean isReady() {
		String name;
		// Each scope gets its own prefs file; the empty scope uses the unsuffixed name.
		if (getScope().equals(Scope.EMPTY)) {
			name = "PREFS_AUTO_PILOT";
		} else {
			name = "PREFS_AUTO_PILOT_" + getScope().getName();
		}

		sharedPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);

		h.a.f.r.s.k.b.storage.PrefsStore info = getModule(h.a.f.r.s.k.b.storage.PrefsStore.class);
		if (info == null) return false;

		/*
		 * Copy values kept by SDK versions lower than 6.8.0
		 */
		if (getScope().equals(Scope.EMPTY)) {
			// Only the unscoped store is migrated, and only when the last launch came from an SDK
			// below 6.8.0 by the first three version parts.
			if (AppVersions.compareVersionPrefix(info.getLastLaunchSdkVersion(), "6.8.0", 3) < 0) {
				SharedPreferences.Editor edit = sharedPrefs.edit();
				edit.putInt("prefs_key_last_app_version_code",
						info.getConfigVersion()).putLong(
						"prefs_key_first_login_timestamp",
						info.getInstallDayTime()).putString(
						"prefs_key_isolated_sdk_version_of_last_launch",
						info.getLastLaunchSdkVersion()).putString(
						"prefs_key_sdk_version_of_first_login",
						info.getFirstLaunchSdkVersion());
				edit.apply();
			}
		}

		SharedPreferences.Editor edit = sharedPrefs.edit();
		// Seeds the first-login stamp once so getElapsedSeconds has a start point.
		if (getFirstLoginTimestamp() <= 0) {
			edit.putLong("prefs_key_first_login_timestamp",
					System.currentTimeMillis()).apply();
		}
		edit.apply();
		return true;
	}

	@Override
	public PrefsEditor edit() {
		return new SharedPrefsEditor(sharedPrefs.edit());
	}

	@Override
	public String getCacheFakeMainAppClose() {
		return sharedPrefs.getString("prefs_key_cache_fake_main_app_close", "");
	}

	/**
	 * @return time stamp of first successful launch
	 */
	@Override
	public long getFirstLoginTimestamp() {
		return sharedPrefs.getLong("prefs_key_first_login_timestamp", 0);
	}

	/**
	 * @return the app's versionCode of last launch
	 */
	@Override
	public int getLastAppVersionCode() {
		return sharedPrefs.getInt("prefs_key_last_app_version_code", 0);
	}

	/**
	 * @return time of the last full user property report
	 */

	@Override
	public long getLastFullUserPropertyReportTime() {
	  return sharedPrefs.getLong("prefs_key_last_full_user_property_report_time", 0);
	}

	/**
	 * @return versionCode of the last real-time user property report
	 */
	@Override
	public int getLastReportVersionOfRealTimeReportUserProperty() {
		return sharedPrefs.getInt(
				"prefs_key_last_report_version_of_real_time_report_user_property",
				0);
	}

	/**
	 * @return day stamp of the last request
	 */

	@Override
	public long getLastRequestTimestamp() {
		return sharedPrefs.getLong("prefs_key_last_request_timestamp", 0);
	}

	@Override
	public String getEventsSampleStatus() {
		return sharedPrefs.getString("prefs_key_events_sample_status", "");
	}

	/**
	 * @return Whether active has already been logged today
	 */
	@Override
	public boolean hasLoggedActiveToday() {
		long hasLogActiveToday = sharedPrefs.getLong(
				"prefs_key_has_log_active_today", 0);
		// Local midnight of the current day
		Date date = new Date();
		// Local midnight built from year, month and day; it changes with the device time zone, so
		// stamps written in another zone won't match.
		long today = new Date(date.getYear(), date.getMonth(), date.getDate())
				.getTime();
		return (today == hasLogActiveToday);
	}

	/**
	 * @return Whether a request has already been made today
	 */
	@Override
	public boolean hasRequestedToday() {
		long hasLogToday = sharedPrefs.getLong("prefs_key_last_request_timestamp", 0);
		// Local midnight of the current day
		Date date = new Date();
		// Same midnight comparison as hasLoggedActiveToday, against the stamp setLastRequestToday
		// writes.
		long today = new Date(date.getYear(), date.getMonth(), date.getDate())
				.getTime();
		return (today == hasLogToday);
	}

	@Override
	public boolean isRtotShown() {
		return sharedPrefs.getBoolean("prefs_key_rtot_shown", false);
	}

	public class SharedPrefsEditor implements PrefsEditor {

		@NonNull
		public final SharedPreferences.Editor editor;

		public SharedPrefsEditor(@NonNull SharedPreferences.Editor editor) {
			this.editor = editor;
		}

		/**
		 * Store today's day stamp as the last request time
		 *
		 * @return this
		 */
		@Override
		public PrefsEditor setLastRequestToday() {
			// Local midnight of the current day
			Date date = new Date();
			// Saves midnight so hasRequestedToday matches any time on the same local day.
			long today = new Date(date.getYear(), date.getMonth(), date
					.getDate()).getTime();
			editor.putLong("prefs_key_last_request_timestamp", today);
			return this;
		}

		/**
		 * Set the versionCode of the last real-time user property report
		 *
		 * @return this
		 */
		@Override
		public PrefsEditor setLastReportVersionOfRealTimeReportUserProperty(
				int versionCode) {
			editor.putInt(
					"prefs_key_last_report_version_of_real_time_report_user_property",
					versionCode);
			return this;
		}

		/**
		 * Cache the given object, or an empty string for null
		 *
		 * @return this
		 */
		@Override
		public SharedPrefsEditor putCacheFakeMainAppClose(JsonObject object) {
			// Null is stored as an empty string, the same value the getter returns when unset.
			editor.putString("prefs_key_cache_fake_main_app_close",
					object == null ? "" : object.toString());
			return this;
		}

		@Override
		public PrefsEditor setIsolatedSdkVersionOfLastLaunch(
				String isolatedSdkVersionOfLastLaunch) {
			editor.putString("prefs_key_isolated_sdk_version_of_last_launch",
					isolatedSdkVersionOfLastLaunch);
			return this;
		}

		@Override
		public PrefsEditor setRtotShown(boolean isRtotShown) {
			editor.putBoolean("prefs_key_rtot_shown", isRtotShown);
			return this;
		}

		@Override
		public PrefsEditor setRefreshConfigWithVersion(boolean hasRequestRefreshConfig,
				boolean isObjects) {

			String key;
			String versionKey;

			if (isObjects) {
				key = "prefs_key_has_user_request_refresh_objects_config";
				versionKey = "prefs_key_has_user_request_refresh_objects_config_version";
			} else {
				key = "prefs_key_has_user_request_refresh_config";
				versionKey = "prefs_key_has_user_request_refresh_config_version";
			}

			// The version is read from the committed prefs, so two calls before apply both write
			// the same incremented value.
			editor.putBoolean(key, hasRequestRefreshConfig).putInt(versionKey,
					getRefreshConfigVersion(isObjects) + 1);
			return this;
		}

		/**
		 * Commit edits to persistent storage
		 */
		@Override
		public void apply() {
			// Asynchronous write; readers in this process see the values at once.
			editor.apply();
		}

		/**
		 * Mark active as logged today, stored as local midnight
		 */
		@Override
		public PrefsEditor setHasLoggedActiveToday() {
			Date date = new Date();
			// Same local-midnight stamp that hasLoggedActiveToday compares against.
			long today = new Date((date.getYear()), date.getMonth(), date
					.getDate()).getTime();
			editor.putLong("prefs_key_has_log_active_today", today);
			return this;
		}

		/**
		 * Set the app versionCode for current launch
		 */
		@Override
		public PrefsEditor setLastAppVersionCode(int appVersionCode) {
			editor.putInt("prefs_key_last_app_version_code", appVersionCode);
			return this;
		}

		/**
		 * Set the time of the last full user property report
		 */
		@Override
		public PrefsEditor setLastFullUserPropertyReportTime(
				long lastFullUserPropertyReportTime) {
			editor.putLong("prefs_key_last_full_user_property_report_time",
					lastFullUserPropertyReportTime);
			return this;
		}


		@Override
		public PrefsEditor setSdkVersionOfFirstLogin(
				String firstLaunchSdkVersion) {
			editor.putString("prefs_key_sdk_version_of_first_login",
					firstLaunchSdkVersion);
			return this;
		}

		/**
		 * Clear the logged-active-today stamp
		 */
		@Override
		public PrefsEditor clearHasLoggedActiveToday() {
			editor.remove("prefs_key_has_log_active_today");
			return this;
		}

		/**
		 * Set events sample status
		 */
		@Override
		public PrefsEditor setEventsSampleStatus(String eventsSampleStatus) {
			editor.putString("prefs_key_events_sample_status", eventsSampleStatus);
			return this;
		}
	}
}
