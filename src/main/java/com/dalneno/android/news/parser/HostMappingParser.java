/*
 * Reads result.orginHost and result.replaceHost from a response and joins them with an underscore
 * in getHostPair.
 */
package com.dalneno.android.news.parser;

import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

/**
 * 后台配置的替换Host解析类
 */

public class HostMappingParser extends ACheckableJsonParser {


    String originHost = null;
    String replaceHost = null;


    @Override
    protected void parserContent(JSONObject object) throws Exception {

        JSONObject resultObj = object.optJSONObject("result");
        if (resultObj == null)
            return;

        originHost = resultObj.optString("orginHost");
        replaceHost = resultObj.optString("replaceHost");

    }

    /**
     * If result was absent both fields stay null and this returns "null_null"; a missing key
     * yields an empty string from optString instead.
     */
    public String getHostPair() {
        return originHost+"_"+replaceHost;
    }

}
