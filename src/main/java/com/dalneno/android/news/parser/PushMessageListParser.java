/*
 * Parses result.items into PushMessageBean objects through PushHelper and marks each with a from
 * value of 1. It also records result.lasttime in the shared preferences as the last push message
 * time. The list is created only after result is found, so getMessages returns null when result is
 * missing, and each parse replaces the old list with a new one.
 */
package com.dalneno.android.news.parser;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.push.bean.PushMessageBean;
import com.dalneno.android.news.util.PushHelper;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息解析
 */
public class PushMessageListParser extends ACheckableJsonParser {

    private List<PushMessageBean> messages;

    /**
     * push消息列表
     */
    @Override
    protected void parserContent(JSONObject object) throws Exception {

        JSONObject resultObject = object.optJSONObject("result");
        if (resultObject == null)
            return;

        messages = new ArrayList<>();

        long lastTime = resultObject.optLong("lasttime");

        NewsApplication application = (NewsApplication)NewsApplication.getInstance();
        // The stored time only moves forward: a lasttime not greater than the saved value leaves
        // it unchanged, the same rule PushMessageParser applies to single messages.
        if ( lastTime > application.getSharedPrefManager().getLastPushMessageTime()) {
            application.getSharedPrefManager().setLastPushMessageTime(lastTime);
        }

        JSONArray itemsArr = resultObject.optJSONArray("items");
        for (int i = 0; i < itemsArr.length(); i++) {
            PushMessageBean pushBean = new PushMessageBean();
            pushBean.setFrom(1);
            JSONObject itemObject = itemsArr.getJSONObject(i);
            PushHelper.getInstance().parsePushMessage(pushBean, itemObject);
            messages.add(pushBean);
        }
    }

    public List<PushMessageBean> getMessages() {
        return messages;
    }
}
