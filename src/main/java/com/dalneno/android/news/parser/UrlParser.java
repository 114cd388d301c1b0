/*
 * Reads result.url from a response: url stays null when result is absent, and is the empty string
 * when result has no url key.
 */
package com.dalneno.android.news.parser;

import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 链接解析
 * </pre>
 */

public class UrlParser extends ACheckableJsonParser {
    String url = null;

    @Override
    protected void parserContent(JSONObject jContent) throws Exception {
        JSONObject result = jContent.optJSONObject("result");
        if (result == null) return;
        url = result.optString("url");
    }

    public String getUrl() {
        return url;
    }
}
