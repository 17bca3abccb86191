// Stand-in for the Adcaffe ad service SDK class of this name (the parts the tree lacks): only what the tree calls; no network.
// A bid request (OpenRTB-like): the builder methods the tree calls, each recording its values.
package com.ad.adcaffe.Model;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {

    public String id;
    public int at;
    public int test;
    public int tmax;
    public long ts;
    public String bid;
    public List<Object[]> imp = new ArrayList<>();
    public Object[] app;
    public Object[] device;
    public int coppa;
    public Object[] user;

    public void setId(String id) {
        this.id = id;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public void setTest(int test) {
        this.test = test;
    }

    public void setTmax(int tmax) {
        this.tmax = tmax;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void addImp(String sourceId, int width, int height, int adFormat, long loadTime, int timeoutMs,
                       long requestTimeMs, int sdkVersion) {
        imp.add(new Object[]{sourceId, width, height, adFormat, loadTime, timeoutMs, requestTimeMs, sdkVersion});
    }

    public void addApp(String name, String version, String bundle, String category, String deviceModel, String appId,
                       String osVersion, String placementId, String mediaId, String appBundle, String appName,
                       int versionCode, String sdkVersion) {
        app = new Object[]{name, version, bundle, category, deviceModel, appId, osVersion, placementId, mediaId,
                appBundle, appName, versionCode, sdkVersion};
    }

    public void addDevice(String language, int adTracking, String userAgent, int width, int height, String geo,
                          int connectionType, String carrier, String ip, int deviceType, String appUserAgent) {
        device = new Object[]{language, adTracking, userAgent, width, height, geo, connectionType, carrier, ip,
                deviceType, appUserAgent};
    }

    public void addRegs(int coppa) {
        this.coppa = coppa;
    }

    public void addUser(String id, String buyerId) {
        user = new Object[]{id, buyerId};
    }
}
