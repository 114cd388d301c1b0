/*
 * Turns the server's ad source reply into AdSource objects, one per entry of result.adSourceList
 * in the server's order, which the caller reads from getAdSources after parsing.
 */
package com.dalneno.android.news.advert.parser;

import com.dalneno.android.news.advert.bean.AdSource;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the ad source list: {"adSourceList":[{"advertId":111,"positionList":[3,8]}]}. An empty
 * list means that no list shows ads.
 */
public class AdSourceParser extends ACheckableJsonParser {

    private List<AdSource> adSources = new ArrayList<AdSource>();

    @Override
    protected void parserContent(JSONObject root) throws Exception {
        // The result object must be present or getJSONObject throws; a missing adSourceList gives
        // null, and the loop then leaves the list empty.
        JSONArray list = root.getJSONObject("result").optJSONArray("adSourceList");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject source = list.getJSONObject(i);
            List<Integer> positionList = new ArrayList<Integer>();
            JSONArray positions = source.optJSONArray("positionList");
            // A source without positionList gets an empty position list rather than null.
            for (int j = 0; positions != null && j < positions.length(); j++) {
                positionList.add(positions.getInt(j));
            }
            adSources.add(new AdSource(source.getLong("advertId"), positionList));
        }
    }

    public List<AdSource> getAdSources() {
        return adSources;
    }
}
