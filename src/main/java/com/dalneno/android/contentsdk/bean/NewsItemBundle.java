/*
 * Bundles a boolean flag, an SDKCountryInfo and a list of BaseNewsItem into one object whose
 * values are set only through its setters.
 */
package com.dalneno.android.contentsdk.bean;

import java.util.List;

public class NewsItemBundle {
	private boolean flag;
	private SDKCountryInfo countryInfo;
	private List<BaseNewsItem> newsItems;
	
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
	public void setCountryInfo(SDKCountryInfo countryInfo) {
		this.countryInfo = countryInfo;
	}
	
	public void setNewsItems(List<BaseNewsItem> newsItems) {
		this.newsItems = newsItems;
	}
}
