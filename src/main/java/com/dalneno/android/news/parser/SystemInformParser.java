/*
 * Parses result.messagelist into SystemInformsItem objects, copying id, title, content, icon URL
 * and detail URL and formatting pushTime as a date-time string. Items are appended to one list
 * created in the constructor, so a second parse with the same instance adds to the earlier
 * results. A missing result or messagelist adds nothing.
 */
package com.dalneno.android.news.parser;

import com.dalneno.android.news.bean.SystemInformsItem;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;
import com.dalneno.base.android.mob.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统通知解析器
 */
public class SystemInformParser extends ACheckableJsonParser {

    private List<SystemInformsItem> informs;

    public SystemInformParser() {
        informs = new ArrayList<>();
    }

    @Override
    protected void parserContent(JSONObject object) throws Exception {

        JSONObject resultObject = object.optJSONObject("result");
        if (resultObject == null)
            return;

        JSONArray messagelistArray = resultObject.optJSONArray("messagelist");
        if (messagelistArray == null)
            return;

        int length = messagelistArray.length();

        for (int i = 0; i < length; i++) {
            // Entries that are not JSON objects are skipped rather than stopping the loop.
            JSONObject messagelistObject = messagelistArray.optJSONObject(i);
            if (messagelistObject == null)
                continue;
            SystemInformsItem systemInformsItem = new SystemInformsItem();
            systemInformsItem.setId(messagelistObject.optLong("id"));
            systemInformsItem.setTitle(messagelistObject.optString("title"));
            systemInformsItem.setContent(messagelistObject.optString("content"));
            systemInformsItem.setThumbnaillUrl(messagelistObject.optString("icon"));
            systemInformsItem.setDetailUrl(messagelistObject.optString("url"));
            // A missing pushTime reads as 0 and is still passed to the formatter.
            long time = messagelistObject.optLong("pushTime");

            String date = DateUtil.getInstance().format(time, "yyyy-MM-dd HH:mm");
            systemInformsItem.setPublicTime(date);
            informs.add(systemInformsItem);
        }
    }

    public List<SystemInformsItem> getSystemInforms() {
        return informs;
    }

}
