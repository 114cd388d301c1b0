/*
 * Turns a click target string and a numeric action type into an action bean. parseAction picks a
 * sub-parser by type: news and column types read a JSON object, browser types use the raw string
 * as a URL, type 200 reads desc, type and amount, and other types get a bare BaseActionBean. Any
 * non-empty input yields a bean whose action is the type, or 0 when the chosen sub-parser returned
 * null after a JSON error.
 */
package com.dalneno.android.contentsdk.json;

import android.text.TextUtils;

import com.dalneno.android.contentsdk.bean.BaseActionBean;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.BrowserActionBean;
import com.dalneno.android.contentsdk.bean.ColumnActionBean;
import com.dalneno.android.contentsdk.bean.NewsActionBean;
import com.dalneno.android.contentsdk.bean.RedDiamondActionBean;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据动作类型解析点击后跳转所需的动作对象
 */
public final class ActionBeanParser {

    public static BaseActionBean parseAction(String action, int type) {
        // Empty or null input gives null, not a fallback bean.
        if (TextUtils.isEmpty(action))
            return null;
        BaseActionBean actionBean = null;
        switch (type) {
        // These types carry no payload fields, so the bean only records the type below, as in the
        // default branch.
        case 10:
        case 103:
        case 104:
        case 105: {
            actionBean = new BaseActionBean();
            break;
        }
        case 1:
        case 2:
        case 3:
        case 4:
        case 6:
        case 7:
        case 201:
        case 202: {
            // Returns null when action is not valid JSON, which falls through to the action-0
            // fallback below.
            actionBean = parseNewsAction(action);
            break;
        }
        case 12:
        case 100:
        case 101:
        case 102: {
            // The type is passed on because it decides the column bean's tab type.
            actionBean = parseColumnAction(action, type);
            break;
        }
        case 5:
        case 8: {
            // The whole action string is taken as the URL without parsing, so this branch never
            // returns null.
            actionBean = parseBrowserAction(action);
            break;
        }

        case 200: {
            actionBean = parseRedDiamondAction(action);
            break;
        }
        default: {
            actionBean = new BaseActionBean();
            break;
        }
        }
        // A null bean means a sub-parser hit a JSONException; for example, type 2 with action
        // "abc" ends here as a BaseActionBean with action 0.
        if (null != actionBean)
            actionBean.setAction(type);
        else {
            actionBean = new BaseActionBean();
            actionBean.setAction(0);
        }
        return actionBean;
    }

    private static NewsActionBean parseNewsAction(String action) {
        NewsActionBean actionBean = null;
        try {
            JSONObject jsonObject = new JSONObject(action);
            if (null != jsonObject) {
                actionBean = new NewsActionBean();
                // optLong yields 0 when id is absent or not numeric, so a missing id does not fail
                // the parse.
                actionBean.setNewsId(jsonObject.optLong("id"));
                putExtra(jsonObject, actionBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return actionBean;
    }

    private static ColumnActionBean parseColumnAction(String action, int type) {
        ColumnActionBean actionBean = null;
        try {
            JSONObject jsonObject = new JSONObject(action);
            if (null != jsonObject) {
                actionBean = new ColumnActionBean();
                actionBean.setChannelName(jsonObject.optString("name"));
                actionBean.setChannelId(jsonObject.optLong("id"));
                // Type 101 maps to tab type 3, and the other column types 12, 100 and 102 map to
                // 4.
                actionBean.setTabType(type == 101 ? 3
                        : 4);
                putExtra(jsonObject, actionBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return actionBean;
    }

    /**
     * Always attaches a BaseNewsItemExtra, left without params when the JSON has no extraParams
     * key.
     */
    private static void putExtra(JSONObject jsonObject, BaseActionBean actionBean) {
        BaseNewsItemExtra extra = new BaseNewsItemExtra();
        if (jsonObject.has("extraParams"))
            extra.setExtraParams(ACheckableJsonParser.jsonToHashMap(jsonObject.optString("extraParams")));
        actionBean.setExtra(extra);
    }

    private static BrowserActionBean parseBrowserAction(String action) {
        BrowserActionBean actionBean = new BrowserActionBean();
        actionBean.setBrowserUrl(action);
        actionBean.setTitle("");
        return actionBean;
    }

    private static RedDiamondActionBean parseRedDiamondAction(String action) {
        RedDiamondActionBean actionBean = null;
        try {
            JSONObject jsonObject = new JSONObject(action);
            if (null != jsonObject) {
                actionBean = new RedDiamondActionBean();
                if (jsonObject.has("desc")) {
                    actionBean.setDesc(jsonObject.optString("desc"));
                }
                if (jsonObject.has("type")) {
                    // type defaults to 0 when the key is absent, while desc and amount are only
                    // set when present.
                    actionBean.setType(jsonObject.optInt("type"));
                } else {
                    actionBean.setType(0);
                }
                if (jsonObject.has("amount")) {
                    actionBean.setAmount(jsonObject.optInt("amount"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return actionBean;
    }
}
