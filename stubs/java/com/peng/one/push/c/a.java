package com.peng.one.push.c;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Stand-in for OnePush (com.peng.one.push, not served by any registry): JsonUtils, which the app
 * names by its short name c.a.
 */
public class a {

    /**
     * toMap: each key of the object with its value as a string.
     */
    public static HashMap<String, String> a(JSONObject json) {
        HashMap<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
