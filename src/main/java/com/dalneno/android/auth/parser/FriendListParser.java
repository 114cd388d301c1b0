/*
 * Builds a list of CachedUserInfo from "result"."list", taking uid, avatarUrl and nickName from
 * each item; a missing "result" or "list" leaves it empty.
 */
package com.dalneno.android.auth.parser;

import com.dalneno.android.auth.bean.CachedUserInfo;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendListParser extends ACheckableJsonParser {

    /**
     * Never cleared, so a second parse on the same instance appends to earlier results.
     */
    private List<CachedUserInfo> friends = new ArrayList<CachedUserInfo>();

    @Override
    protected void parserContent(JSONObject json) throws Exception {
        JSONObject result = json.optJSONObject("result");
        if (null == result) return;
        JSONArray list = result.optJSONArray("list");
        if (null == list) return;
        int length = list.length();
        for (int i = 0; i < length; i++) {
            JSONObject item = list.getJSONObject(i);
            // A missing uid becomes "0" through optInt. A non-object element makes getJSONObject
            // throw, which keeps the friends added so far.
            CachedUserInfo friend = new CachedUserInfo(String.valueOf(item.optInt("uid")), item.optString("avatarUrl"), item.optString("nickName"));
            friends.add(friend);
        }
    }

    public List<CachedUserInfo> getFriends() {
        return this.friends;
    }

}
