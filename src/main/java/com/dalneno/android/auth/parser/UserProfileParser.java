/*
 * Reads a profile into a new AuthUser, taking "name" and "avatar" from "result". Missing keys
 * become empty strings, and a missing "result" leaves user null.
 */
package com.dalneno.android.auth.parser;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

/**
 * 获取用户头像与昵称
 */
public class UserProfileParser extends ACheckableJsonParser {

    private AuthUser user;

    @Override
    protected void parserContent(JSONObject json) throws Exception {
        JSONObject result = json.optJSONObject("result");
        if (null == result) return;
        user = new AuthUser();
        user.setName(result.optString("name"));
        user.setHeadImg(result.optString("avatar"));
    }

    public AuthUser getUser() {
        return user;
    }

}
