/*
 * Builds ActivityItem objects from JSON. parse reads one object whose act field is the type passed
 * to ActionBeanParser for its target, and keeps the raw JSON as the item's remark. parseList
 * applies parse to each element of a JSON array, and toJson rebuilds an array from the stored
 * remarks, so a list can be saved and read back.
 */
package com.dalneno.android.contentsdk.json;

import com.dalneno.android.contentsdk.bean.ActivityItem;
import com.dalneno.android.contentsdk.bean.BaseActionBean;
import com.dalneno.base.android.mob.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ActionInfoParser {

    public static ActivityItem parse(String json) throws Exception {
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(json);

        // An object without act yields null.
        if (jsonObject != null && jsonObject.has("act")) {
            int act = jsonObject.optInt("act");
            ActivityItem item = parseItem(jsonObject, act);
            // Keeping the source string lets toJson write the item back unchanged.
            item.setRemark(json);
            return item;
        }

        return null;
    }

    private static ActivityItem parseItem(JSONObject jsonObject, int act) {
        ActivityItem item = new ActivityItem();
        item.setTitle(jsonObject.optString("id"));
        item.setSubtitle(jsonObject.optString("desc"));
        item.setIconUrl(jsonObject.optString("img"));
        // isNull is true for a missing key and for an explicit JSON null, so both leave the
        // display text unset.
        if (!jsonObject.isNull("button")) {
            String button = jsonObject.optString("button", "");
            item.setDisplayText(button);
        }
        // Every item gets an action: a non-empty target is parsed by type, otherwise a
        // BaseActionBean holds only act.
        if (!jsonObject.isNull("target")) {
            String target = jsonObject.optString("target");
            if (!StringUtil.isEmpty(target)) {
                BaseActionBean action = ActionBeanParser.parseAction(target, act);
                item.setAction(action);
            } else {
                BaseActionBean action = new BaseActionBean();
                action.setAction(act);
                item.setAction(action);
            }
        } else {
            BaseActionBean action = new BaseActionBean();
            action.setAction(act);
            item.setAction(action);
        }
        return item;
    }

    /**
     * 将目标对象从json串转为列表
     */
    public static List<ActivityItem> parseList(String json) {
        List<ActivityItem> itemList = null;
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            if (array == null || array.length() == 0) {
                return null;
            }
            else {
                final int count = array.length();
                itemList = new ArrayList<ActivityItem>();
                for (int i = 0; i < count; i++) {
                    // A null from parse, for an element without act, is still added to the list.
                    ActivityItem item = parse(array.getString(i));
                    itemList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemList;
    }

    /**
     * 对象转json
     */
    public static String toJson(List<ActivityItem> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (ActivityItem item : list) {
            array.put(item.getRemark());
        }
        return array.toString();
    }

}
