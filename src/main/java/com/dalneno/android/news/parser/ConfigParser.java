/*
 * Reads the string result.configValue from a response: configValue stays null when result is
 * absent, and becomes the empty string when result exists without that key.
 */
package com.dalneno.android.news.parser;

import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

/**
 * <pre>
 *     desc   : App 配置
 * </pre>
 */

public class ConfigParser extends ACheckableJsonParser {
    private String configValue;

    @Override
    protected void parserContent(JSONObject jContent) throws Exception {
        JSONObject result = jContent.optJSONObject("result");
        if (result == null) return;
        configValue = result.optString("configValue");
    }

    public String getConfigValue() {
        return configValue;
    }
}
