/*
 * Turns result.countryList into CountryInfo objects in the server's order, each given an id
 * derived from its region code; getCountries returns the list parserContent filled.
 */
package com.dalneno.android.contentsdk.parsers;

import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the countries that news can be chosen for: result.countryList of {regionCode, regionLan,
 * regionName}.
 */
public class CountryListParser extends ACheckableJsonParser {

    private List<CountryInfo> countries = new ArrayList<CountryInfo>();

    @Override
    protected void parserContent(JSONObject root) throws Exception {
        // A missing result or countryList throws, failing the parse.
        JSONArray list = root.getJSONObject("result").getJSONArray("countryList");
        for (int i = 0; i < list.length(); i++) {
            JSONObject json = list.getJSONObject(i);
            CountryInfo info = new CountryInfo();
            // The region code must be set before the id, which is computed from it below;
            // String.hashCode is fixed by the language spec, so a given code yields the same id on
            // every run and device.
            info.setCountryCode(json.optString("regionCode"));
            info.setLanguage(json.optString("regionLan"));
            info.setName(json.optString("regionName"));
            // as ConfigParser does for the user's country
            info.setId(info.getCountryCode().hashCode());
            countries.add(info);
        }
    }

    public List<CountryInfo> getCountries() {
        return countries;
    }
}
