/*
 * Reads the integer result.messagecount into messageCount; the count stays 0 when result is
 * missing, and optInt also gives 0 when the key is absent or not numeric.
 */
package com.dalneno.android.news.parser;

import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

/**
 * 系统通知未读消息数量
 */
public class MessageCountParser extends ACheckableJsonParser {

    private int messageCount;

    @Override
    protected void parserContent(JSONObject object) throws Exception {
        JSONObject resultObject = object.optJSONObject("result");
        if (resultObject == null)
            return;

        messageCount = resultObject.optInt("messagecount");
    }

    public int getMessageCount() {
        return messageCount;
    }
}
