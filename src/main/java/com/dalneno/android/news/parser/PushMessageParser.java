/*
 * Parses one push JSON object into a PushMessageBean through PushHelper, marks it with a from
 * value of 0, and raises the saved last push message time if the message is newer. A null object
 * leaves the previous message in place.
 */
package com.dalneno.android.news.parser;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.push.bean.PushMessageBean;
import com.dalneno.android.news.util.PushHelper;

import org.json.JSONObject;

/**
 * 消息解析
 */
public class PushMessageParser {
    private PushMessageBean message;

    public void parse(JSONObject jsonObject) throws Exception {

        if (jsonObject != null) {
            message = new PushMessageBean();
            PushHelper.getInstance().parsePushMessage(message, jsonObject);
            // Set after PushHelper fills the bean, so 0 holds even if parsing assigns a from
            // value.
            message.setFrom(0);
            long time = message.getTime();
            NewsApplication application = (NewsApplication)NewsApplication.getInstance();
            if ( time > application.getSharedPrefManager().getLastPushMessageTime()) {
                application.getSharedPrefManager().setLastPushMessageTime(time);
            }

        }
    }

    public PushMessageBean getMessage() {
        return message;
    }
}
