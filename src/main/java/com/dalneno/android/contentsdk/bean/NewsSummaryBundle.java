/*
 * Bundles a page of SDK news summaries with a has-more flag and country info; it exposes only
 * setters, so fields are written here but not read back through getters.
 */
package com.dalneno.android.contentsdk.bean;

import java.util.List;

public class NewsSummaryBundle {
    private boolean hasMore;
    private SDKCountryInfo countryInfo;
    private List<SDKModelNewsSummary> summaryList;

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setCountryInfo(SDKCountryInfo countryInfo) {
        this.countryInfo = countryInfo;
    }

    public void setSummaryList(List<SDKModelNewsSummary> summaryList) {
        this.summaryList = summaryList;
    }
}
