/*
 * Collects per-request ad parameters from the constructor arguments, a SlotConfig and
 * CapacityRegistry into public fields that are read back through getters. The constructor first
 * copies the plain arguments, then derives the slot-dependent values inside one try block. Any
 * exception there leaves valid false, while the fields set before it stay set.
 * AdRequestBuilder.buildAdRequest checks isValid before it reads anything else.
 */
package ad.config;

import android.content.Context;
import android.support.annotation.Nullable;

import app.ad.config.AdType;
import app.ad.config.SlotConfig;
import app.ad.loader.placement.CapacityRegistry;

import ads.adapter.AdContext;

public class AdParams {

	public String placementId;
	public String appBundle;
	public String appId;
	public String mediaId;
	public String osVersion;
	public String deviceModel;
	public String appName;
	public int sdkVersion;
	public String sourceId;
	public int adFormatCode = 0;
	public int width;
	public int height;
	public long loadTime;
	public boolean valid;
	public String userAgent;
	@Nullable
	public int timeoutMs;
	public long requestTimeMs;

	public AdType adFormat;

	public AdParams(
			Context context,
			long rawTime,
			@Nullable int timeoutMs,
			@Nullable long requestTimeMs,
			int sdkVersionInt,
			String pid,
			String appId,
			String appName,
			String mediaId,
			String bundleName,
			SlotConfig slotConfig
			){
		
		context.getApplicationContext();
		placementId = pid;
		sdkVersion = sdkVersionInt;
		this.appId = appId;
		this.appName = appName;
		this.mediaId = mediaId;
		this.appBundle = bundleName;
		this.timeoutMs = timeoutMs;
		this.requestTimeMs = requestTimeMs;

		// valid is set true before the risky steps, so only the catch below can clear it.
		try{
			valid = true;
			loadTime = rawTime;
			sourceId = slotConfig.getTagId();
			adFormat = AdType.fromKey(slotConfig.getVendorCommonConfig().getAdType());
			slotConfig.getPlacementId();

			AdContext.AdSize size = slotConfig.getVendorCommonConfig().getAdSize();
			// A missing size, or a width or height that is zero or negative, falls back to 250 by
			// 480. For example, a size of 320 by 0 becomes 250 by 480.
			if(null == size){
				width = 250;
				height = 480;
			}else{
				width = size.getWidth();
				height = size.getHeight();
				if(0 >= width || 0>=height){
					width = 250;
					height = 480;
				}
			}

			// These codes are the ones AdRequestBuilder.dispatchAd switches on. A null adFormat
			// makes this switch throw, and the catch turns that into valid false.
			switch (adFormat){
				case SPLASH:
					adFormatCode = 4;
					break;
				case INTERSTITIAL:
					adFormatCode = 2;
					break;
				case REWARDED_VIDEO:
					adFormatCode = 5;
					break;
				case NATIVE:
					adFormatCode = 3;
					break;
				case EXPRESS:
					adFormatCode = 1;
					break;
				default:
					adFormatCode = 0;
			}

			// Device fields are filled last, so they stay null when an earlier step throws.
			loadDeviceInfo();

		} catch (Exception e){
			e.printStackTrace();
			valid = false;
		}
	}

	/**
	 * It can also be called later to refresh the three device fields from CapacityRegistry.
	 */
	public final void loadDeviceInfo() {
		deviceModel = CapacityRegistry.getDeviceModel();
		osVersion = CapacityRegistry.getOsVersion();
		userAgent = CapacityRegistry.getUserAgent();
	}

	public String getAppBundle() {
		return appBundle;
	}

	public int getAdFormatCode() {
		return adFormatCode;
	}

	public int getTimeoutMs() {
		return timeoutMs;
	}

	public long getRequestTimeMs() {
		return requestTimeMs;
	}

	@Nullable
	public long getLoadTime() {
		return loadTime;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getAppId() {
		return appId;
	}

	public String getMediaId() {
		return mediaId;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public int getHeight() {
		return height;
	}

	public String getPlacementId() {
		return placementId;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public String getAppName() {
		return appName;
	}

	public int getSdkVersion() {
		return sdkVersion;
	}

	public int getWidth() {
		return width;
	}

	public boolean isValid(){
		return valid;
	}
}
