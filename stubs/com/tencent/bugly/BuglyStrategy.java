// Stand-in for Tencent Bugly's init options (com.tencent.bugly.BuglyStrategy).
package com.tencent.bugly;

public class BuglyStrategy {

    private String appChannel;

    public BuglyStrategy setAppChannel(String appChannel) {
        this.appChannel = appChannel;
        return this;
    }
}
