/*
 * Parses a JSON array string returned by a task into interest items with tag lists, and refreshes
 * the application's interest cache with them. The handler is built with a config type, and only
 * "InterestConfig" triggers parsing; any other type leaves the cache untouched. Parse and cast
 * errors are caught and printed, so a bad payload ends the call without a cache write.
 */
package com.dalneno.android.news.callback2;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.bean.InterestItem;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestConfigHandler extends TaskResultHandler {

    private NewsApplication newsApplication;

    private String configType;

    public InterestConfigHandler(AMApplication application, TaskResultListener listener, String configType) {
        super(application, listener);
        newsApplication = (NewsApplication) application;
        this.configType = configType;
    }

    @Override
    public void handleResult(TaskResult taskResult) {

        try {
            String cacheResult = (String) taskResult.getResult();
            // A null or empty string returns before any parsing.
            if (TextUtils.isEmpty(cacheResult)) {
                return;
            }
            List<InterestItem> items;
            if ("InterestConfig".equals(configType)) {
                items = parseInterests(cacheResult);
                // refreshItems runs only after parseInterests has returned the full list, so a
                // JSONException partway through leaves the cache unchanged by this call.
                newsApplication.getInterestCache().refreshItems(taskResult.getTaskMark(),items);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @NonNull
    private List<InterestItem> parseInterests(String cacheResult) throws JSONException {
        List<InterestItem> items;
        items = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(cacheResult);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = (JSONObject) jsonArray.get(i);
            InterestItem myinterestItem = new InterestItem();
            // The id comes from the new object's hashCode, not from any field in the JSON.
            myinterestItem.setId(myinterestItem.hashCode());
            myinterestItem.setName(item.optString("name"));

            List<InterestItem.InterestTagItem> tagItems = new ArrayList<>();
            // The tag list is attached before it is filled, so an item with no "tags" array, or an
            // empty one, still ends up with an empty list rather than none.
            myinterestItem.setTagList(tagItems);
            JSONArray tags = item.optJSONArray("tags");
            if (tags != null && tags.length()!=0) {
                for (int j = 0; j < tags.length(); j++) {
                    JSONObject tagJsonObj = (JSONObject) tags.get(j);
                    String name = tagJsonObj.optString("name");
                    // optInt gives 0 when "id" is absent, so such a tag is stored with tag id 0.
                    int id = tagJsonObj.optInt("id");
                    InterestItem.InterestTagItem tagItem = new InterestItem.InterestTagItem();
                    tagItem.setName(name);
                    tagItem.setTagId(id);
                    tagItems.add(tagItem);
                }
            }
            items.add(myinterestItem);
        }
        return items;
    }
}
