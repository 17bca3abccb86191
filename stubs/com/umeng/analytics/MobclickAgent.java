// Stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent). It sends nothing; it
// keeps the page collection mode the app chose.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static PageMode pageCollectionMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageCollectionMode = mode;
    }
}
