/*
 * Turns an AdParams into an AdRequest with one impression plus app, device, regs and user
 * sections. The request is stamped with a timestamp and a signature over that timestamp, the
 * source id and the bundle name. On the response side, dispatchAd routes a returned Ad to the
 * AdManager store that matches its numeric format, using the same 1 to 5 codes that AdParams
 * derives as adFormatCode.
 */
package ad.config;

import android.content.Context;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.Model.AdRequest;
import com.ad.adcaffe.adview.utils.AdUtils;
import com.ad.adcaffe.network.AdCaffeManager;

import app.ad.config.AdType;
import deviceinfo.AppVersion;

import internal.ads.sdk.common.AdConstants;
import internal.ads.sdk.common.AdEventData;
import internal.ads.sdk.common.AdManager;
import internal.ads.sdk.common.AdSigner;

import h.ads.AdsManager;

import java.util.Locale;
import java.util.UUID;

public class AdRequestBuilder {

	public static AdRequest buildAdRequest(Context context, AdParams params) {
		// Invalid parameters yield null rather than a partial request, so callers must handle a
		// null result.
		if(!params.isValid()){
			return null;
		}
		Context appContext = context.getApplicationContext();
		// A fresh random id is made on every call, so two requests built from the same params
		// never share an id.
		String requestId = UUID.randomUUID().toString();

		AdRequest adReq = new AdRequest();
		adReq.setId(requestId);
		adReq.setAt(1);
		adReq.setTest(0);
		adReq.setTmax(AdConstants.tmax);

		// The device section gets the screen width and height, while the impression gets the slot
		// size from params.
		int revMax = AdCaffeManager.getInstance(appContext).getScreenWidth();
		int resMax = AdCaffeManager.getInstance(appContext).getScreenHeight();


		adReq.addImp(params.getSourceId(), params.getWidth(), params.getHeight(), params.getAdFormatCode(), params.getLoadTime(),params.getTimeoutMs(),params.getRequestTimeMs(),params.getSdkVersion());

		adReq.addApp(
				appContext.getApplicationInfo().name,
				""+AdCaffeManager.appVersionName,
				AdCaffeManager.bundleName,
				null,
				params.getDeviceModel(),
				params.getAppId(),
				params.getOsVersion(),
				params.getPlacementId(),
				params.getMediaId(),
				params.getAppBundle(),
				params.getAppName(),
				AppVersion.getVersionCode(),
				AdsManager.getInstance().getSdkVersion()
				);

		// The time is read once, so the value that is signed and the value sent through setTs are
		// identical.
		long ts = System.currentTimeMillis();
		String bid = AdSigner.sign(""+ts, params.getSourceId(), AdCaffeManager.bundleName);

		adReq.setTs(ts);
		adReq.setBid(bid);


		String lang;
		int adtracking;
		int device_type;
		String ua;

		lang = Locale.getDefault().getDisplayLanguage();
		adtracking = 0;
		// Two user agents are sent: deviceUA from AdCaffeManager, and ua from params as filled by
		// CapacityRegistry.
		String deviceUA = AdCaffeManager.mUserAgent;
		int connection_type = AdUtils.getNetworkType(appContext);
		String carrier = AdUtils.getCarrierName(appContext);
		final String ip = AdUtils.getIPAddress(true);

		device_type = AdUtils.getDeviceType(appContext);
		ua = params.getUserAgent();

		adReq.addDevice(
				lang,
				adtracking,
				deviceUA,
				revMax,
				resMax,
				null,
				connection_type,
				carrier,
				ip,
				device_type,
				ua
		);

		int coppa = 0;
		adReq.addRegs(coppa);

		adReq.addUser(null, null);

		return adReq;
	}

	/**
	 * Matches with equals on the given name, so a null adformat throws and an unknown one returns
	 * an empty string.
	 */
	public static String getAdFormatTag(String adformat) {
		if(adformat.equals(AdType.SPLASH.getTypeName())){
			return "adcaffepandasplash";
		}
		if(adformat.equals(AdType.INTERSTITIAL.getTypeName())){
			return "adcaffepandainterstitial";
		}
		if(adformat.equals(AdType.REWARDED_VIDEO.getTypeName())){
			return "adcaffepandarewardedvideo";
		}
		if(adformat.equals(AdType.NATIVE.getTypeName())){
			return "adcaffepandanative";
		}
		if(adformat.equals(AdType.EXPRESS.getTypeName())){
			return "adcaffepandabanner";
		}
		return "";
	}

	/**
	 * Synchronized on the class, so concurrent dispatches run one at a time. A format code outside
	 * 1 to 5 is dropped without notice.
	 */
	public synchronized static void dispatchAd(String placementId, Ad ad, String adformat) {
		switch (ad.adformat){
			case 1:
				AdManager.getInstance().addBannerAd(placementId, new AdEventData(ad, adformat));
				break;
			case 2:
				AdManager.getInstance().addInterstitialAd(placementId, new AdEventData(ad, adformat));
				break;
			case 3:
				AdManager.getInstance().addNativeAd(placementId, new AdEventData(ad, adformat));
				break;
			case 4:
				AdManager.getInstance().addSplashAd(placementId, new AdEventData(ad, adformat));
				break;
			case 5:
				AdManager.getInstance().addRewardedVideoAd(placementId, new AdEventData(ad, adformat));
				break;
			default:
				break;
		}
	}
}
