package com.dalneno.base.android.mob.service.impl;

import android.text.TextUtils;

import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.service.ActionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads the server's answer {"code":200,"msg":"ok","reqId":...,"result":{...}}. Code 200 hands the
 * root object to parserContent, which reads its "result"; any other code fails with an
 * ActionException carrying the server's code and msg. A paged answer also carries
 * "pageInfo":{"pageNo":n,"isLastPage":bool}; without it, a page whose result holds no item is the
 * last one.
 */
public abstract class ACheckableJsonParser {

    public static final int SUCCESS_CODE = 200;

    private PageInfo pageInfo;

    public void parserJson(byte[] data) throws ActionException {
        JSONObject root;
        try {
            root = new JSONObject(new String(data, "UTF-8"));
        } catch (Exception e) {
            throw new ActionException(ActionException.CLIENT_ERROR, "unreadable answer: " + e, e);
        }
        int code = root.optInt("code", -1);
        if (code != SUCCESS_CODE) {
            throw new ActionException(code, root.optString("msg"));
        }
        pageInfo = readPageInfo(root);
        try {
            parserContent(root);
        } catch (Exception e) {
            throw ActionException.of(e);
        }
    }

    protected abstract void parserContent(JSONObject root) throws Exception;

    /**
     * The paging of the answer last parsed.
     */
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    private static PageInfo readPageInfo(JSONObject root) {
        PageInfo info = new PageInfo(0);
        JSONObject page = root.optJSONObject("pageInfo");
        if (page != null) {
            info.setPageIndex(page.optInt("pageNo"));
            info.setLastPage(page.optBoolean("isLastPage"));
        } else {
            info.setLastPage(!hasItems(root.optJSONObject("result")));
        }
        return info;
    }

    private static boolean hasItems(JSONObject result) {
        if (result != null) {
            Iterator<String> keys = result.keys();
            while (keys.hasNext()) {
                JSONArray list = result.optJSONArray(keys.next());
                if (list != null && list.length() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The string values of a JSON object given as text, e.g. the items' "extraParams"; text that
     * is empty or no JSON object gives an empty map.
     */
    public static HashMap<String, String> jsonToHashMap(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
