/*
 * Bundles device, app and event details into one custom-event record for the ad server. The nested
 * Builder takes the few caller-chosen values (source, roas name and id, event metadata, and a
 * Context), then in build() fills every other field from the clock, default time zone and locale,
 * Build constants and shared helper lookups. The outer class is a plain data holder: public
 * fields, each with a getter and setter, and no checks or defaults of its own. The only required
 * call order is to set a Context before build().
 */
package net.vallara.ads.adserver.model;

import android.content.Context;
import android.os.Build;

import com.ad.adcaffe.adview.utils.AdUtils;

import h.ads.AdsManager;
import deviceinfo.AppVersion;
import app.stats.etl.EtlParamsUtils;
import app.util.date.DeviceIds;
import app.ad.loader.placement.CapacityRegistry;
import app.eventdata.AppInfoUtils;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import net.vallara.AcbAdsProvider;

public class CustomEventRequestParams {
    public String customer_user_id; //应用内用户唯一标识
    public String oaid;             //OAID
    public String uuid;
    public String imei;             //手机IMEI码
    public String android_id;       //手机Android ID
    public String ip;               //用户IP
    /**
     * Boxed so it can be left unset, but the getter below unboxes it.
     */
    public Integer app_version_code; //应用版本号
    public String app_version_name; //应用版本名
    /**
     * build() always writes the string "1" here.
     */
    public String app_sub_version;  //应用子版本，目前统一填为1
    public String app_bundle;       //应用包名
    public String network_type;     //网络类型
    public String platform;         //平台：android
    public String os_version;       //操作系统版本
    public String device_model;     //设备型号
    public String device_brand;     //品牌信息
    public String sdk_version;      //SDK版本
    public String event_name;
    public Integer event_type;
    /**
     * Epoch milliseconds taken from System.currentTimeMillis() in build().
     */
    public Long event_time;
    /**
     * Raw offset from UTC in milliseconds, ignoring daylight saving. For example, a default zone
     * of UTC+8 gives 8 × 3600 × 1000 = 28800000.
     */
    public Integer time_zone;

    public String country;      // 国家
    public String channel;      //分发渠道
    public String store;        //商店

    public String source;
    public String roas_name;
    public Integer roas_id;

    public String device_type;//设备类型
    /**
     * Stored as the caller's own map, not a copy, so later changes to that map show up in this
     * record.
     */
    public Map<String, Object> event_meta;

    public String getAndroid_id() {
        return android_id;
    }

    public String getApp_bundle() {
        return app_bundle;
    }

    public String getApp_sub_version() {
        return app_sub_version;
    }

    /**
     * Returns a primitive, so a null field would throw when unboxed. Objects from build() always
     * have it set.
     */
    public int getApp_version_code() {
        return app_version_code;
    }

    public String getApp_version_name() {
        return app_version_name;
    }

    public String getChannel() {
        return channel;
    }

    public String getCountry() {
        return country;
    }

    public String getCustomer_user_id() {
        return customer_user_id;
    }

    public String getDevice_brand() {
        return device_brand;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getDevice_type() {
        return device_type;
    }

    public Map<String, Object> getEvent_meta() {
        return event_meta;
    }

    public String getEvent_name() {
        return event_name;
    }

    public Long getEvent_time() {
        return event_time;
    }

    public Integer getEvent_type() {
        return event_type;
    }

    public String getImei() {
        return imei;
    }

    public String getIp() {
        return ip;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getPlatform() {
        return platform;
    }

    public Integer getRoas_id() {
        return roas_id;
    }

    public String getRoas_name() {
        return roas_name;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public String getSource() {
        return source;
    }

    public String getStore() {
        return store;
    }

    public Integer getTime_zone() {
        return time_zone;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setApp_bundle(String app_bundle) {
        this.app_bundle = app_bundle;
    }

    public void setApp_sub_version(String app_sub_version) {
        this.app_sub_version = app_sub_version;
    }

    public void setApp_version_code(int app_version_code) {
        this.app_version_code = app_version_code;
    }

    public void setApp_version_name(String app_version_name) {
        this.app_version_name = app_version_name;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCustomer_user_id(String customer_user_id) {
        this.customer_user_id = customer_user_id;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setEvent_meta(Map<String, Object> event_meta) {
        this.event_meta = event_meta;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public void setEvent_time(Long event_time) {
        this.event_time = event_time;
    }

    public void setEvent_type(Integer event_type) {
        this.event_type = event_type;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRoas_id(Integer roas_id) {
        this.roas_id = roas_id;
    }

    public void setRoas_name(String roas_name) {
        this.roas_name = roas_name;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setTime_zone(Integer time_zone) {
        this.time_zone = time_zone;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Collects the values that vary per event. Each fluent setter returns this so calls can be
     * chained before build().
     */
    public static class Builder {
        /**
         * Every Builder field may stay null and is passed to the record as it is, except context,
         * which build() needs.
         */
        public String source;
        public String roas_name;
        public Integer roas_id;
        public Context context;
        public Map<String, Object> event_meta;

        /**
         * Makes a new record on each call, so two calls give two event times. It dereferences
         * context for the package name, network type and channels, so context(...) must be called
         * first. Identifier values come from the static helpers unchanged, including whatever they
         * return when an id is unavailable.
         */
        public CustomEventRequestParams build() {
            CustomEventRequestParams requestParams = new CustomEventRequestParams();
            requestParams.setEvent_time(System.currentTimeMillis());
            // getRawOffset() excludes daylight saving, so the same zone reports the same value all
            // year.
            requestParams.setTime_zone(TimeZone.getDefault().getRawOffset());
            // The name and the type code 6 are fixed for every record this builder makes.
            requestParams.setEvent_name("custom_event");
            requestParams.setEvent_type(6);
            requestParams.setCustomer_user_id(AcbAdsProvider.getCustomerUserId());
            requestParams.setUuid(AcbAdsProvider.getUuid());
            requestParams.setImei(DeviceIds.getImei());
            requestParams.setAndroid_id(DeviceIds.getAndroidId());
            requestParams.setOaid(AdsManager.getOaidValue());
            requestParams.setApp_bundle(context.getPackageName());
            // The helper's result is stored in its string form, for example 2 becomes "2".
            requestParams.setNetwork_type(String.valueOf(AdUtils.getNetworkType(context)));
            requestParams.setPlatform("android");
            requestParams.setApp_version_name(AppVersion.getVersionName());
            requestParams.setApp_version_code(AppVersion.getVersionCode());
            requestParams.setApp_sub_version("1");
            requestParams.setDevice_type(EtlParamsUtils.getDeviceType());
            requestParams.setDevice_brand(Build.BRAND);
            requestParams.setDevice_model(Build.MODEL);
            requestParams.setOs_version(Build.VERSION.RELEASE);
            requestParams.setSdk_version(CapacityRegistry.getSdkVersion());
            // This is the region of the default locale, not of the network, and it can be an empty
            // string when the locale has no region.
            requestParams.setCountry(Locale.getDefault().getCountry());
            requestParams.setSource(source);
            requestParams.setRoas_name(roas_name);
            requestParams.setRoas_id(roas_id);
            // Leaving eventMeta(...) uncalled sends a null map.
            requestParams.setEvent_meta((event_meta));
            requestParams.setStore(AppInfoUtils.getStoreChannel(context));
            requestParams.setChannel(AppInfoUtils.getAppChannel(context));
            return requestParams;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder eventMeta(Map<String, Object> event_meta) {
            this.event_meta = event_meta;
            return this;
        }

        /**
         * Takes a primitive and boxes it into the Integer field; if this is never called, roas_id
         * stays null.
         */
        public Builder roasId(int roasId) {
            this.roas_id = roasId;
            return this;
        }

        public Builder roasName(String name) {
            this.roas_name = name;
            return this;
        }

        public Builder source(String source) {
            this.source = source;
            return this;
        }
    }
}
