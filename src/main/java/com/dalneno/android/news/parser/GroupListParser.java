/*
 * Turns a JSON response into GroupItem objects by reading result.data as an array and mapping each
 * object's chat group id, avatar URL, name, member count, description and type. Items accumulate
 * in one list created in the constructor, so parsing a second response with the same instance
 * appends to the earlier results.
 */
package com.dalneno.android.news.parser;

import com.dalneno.android.auth.bean.GroupItem;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 简讯频道小组解析器
 */
public class GroupListParser extends ACheckableJsonParser {

    private List<GroupItem> groups;

    public GroupListParser() {
        groups = new ArrayList<>();
    }

    @Override
    protected void parserContent(JSONObject object) throws Exception {

        JSONObject resultObject = object.optJSONObject("result");
        if (resultObject == null)
            return;

        JSONArray dataJsonArray = resultObject.optJSONArray("data");
        if (dataJsonArray == null)
            return;

        int length = dataJsonArray.length();
        for (int i = 0; i < length; i++ ) {
            // Array entries that are not JSON objects are skipped, so the list can be shorter than
            // the array.
            JSONObject itemObject = dataJsonArray.optJSONObject(i);
            if (itemObject == null)
                continue;

            GroupItem groupItem = new GroupItem();
            // The id comes from the new object's hashCode, not from any JSON field.
            groupItem.setId(groupItem.hashCode());
            groupItem.setGroupId(itemObject.optString("chatGroupId"));
            groupItem.setAvatar(itemObject.optString("avatarUrl"));
            groupItem.setGroupName(itemObject.optString("name"));
            groupItem.setMemberNumber(itemObject.optInt("affiliationsCount"));
            groupItem.setDesc(itemObject.optString("description"));
            groupItem.setType(itemObject.optInt("type"));

            groups.add(groupItem);
        }
    }

    public List<GroupItem> getGroups() {
        return groups;
    }
}
