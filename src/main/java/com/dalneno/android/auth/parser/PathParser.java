/*
 * Reads the string "result"."path" from a response. The path stays null when "result" or "path" is
 * absent.
 */
package com.dalneno.android.auth.parser;

import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

/**
 * 解析跳转路径
 */
public class PathParser extends ACheckableJsonParser {
    private String path;
    
    @Override
    protected void parserContent(JSONObject json) throws Exception {
        JSONObject result = json.optJSONObject("result");
        if(result == null){
            return ;
        }
        
        if (result.has("path")) {
            path = result.getString("path");
        }
    }
    
    public String getPath() {
        return path;
    }

}
