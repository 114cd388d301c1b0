/*
 * Bundles a boolean flag, an SDKCountryInfo and a list of SDKBaseNewsSummary into one object,
 * mirroring NewsItemBundle but holding summaries instead of full news items.
 */
package com.dalneno.android.contentsdk.bean;

import com.dalneno.android.contentsdk.bean.summary.SDKBaseNewsSummary;

import java.util.List;

public class NewsSummaryBundle2 {
	private boolean flag;
	private SDKCountryInfo countryInfo;
	/**
	 * Null until setNewsSummaries is called; the setter stores the caller's list reference as
	 * given.
	 */
	private List<SDKBaseNewsSummary> newsSummaries;
	
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
	public void setCountryInfo(SDKCountryInfo countryInfo) {
		this.countryInfo = countryInfo;
	}
	
	public void setNewsSummaries(List<SDKBaseNewsSummary> newsSummaries) {
		this.newsSummaries = newsSummaries;
	}
}
