package com.analytics.sdk;

/**
 * Stand-in for the maker's analytics SDK (not served by any registry): the app's id and key for
 * AnalyticsAgent.init.
 */
public class AnalyticsConfig {
    int appId;
    String appKey;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
