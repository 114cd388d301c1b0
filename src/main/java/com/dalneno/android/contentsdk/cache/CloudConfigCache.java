/*
 * Holds one CloudConfig and a country list in memory; the getters return these live objects rather
 * than copies, and clear empties only the country list while keeping the config.
 */
package com.dalneno.android.contentsdk.cache;

import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.bean.CountryInfo;

import java.util.ArrayList;
import java.util.List;

public class CloudConfigCache {
    private CloudConfig config = new CloudConfig();
    private List<CountryInfo> countryList = new ArrayList<CountryInfo>();

    public void clear() throws Exception {
        countryList.clear();
    }

    public CloudConfig getConfig() {
        return config;
    }

    public List<CountryInfo> getCountryList() {
        return countryList;
    }

}
