package com.peng.one.push.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for OnePush (com.peng.one.push, not served by any registry): a notification or a
 * pass-through message handed to the app's receiver.
 */
public class OnePushMsg implements Serializable {
    private final int notifyId;
    private final String title;
    private final String content;
    private final String msg;
    private final String extraMsg;
    private final HashMap<String, String> keyValue;

    public OnePushMsg(int notifyId, String title, String content, String msg, String extraMsg,
            Map<String, String> keyValue) {
        this.notifyId = notifyId;
        this.title = title;
        this.content = content;
        this.msg = msg;
        this.extraMsg = extraMsg;
        this.keyValue = keyValue == null ? null : new HashMap<String, String>(keyValue);
    }

    /**
     * getMsg: the text of a pass-through message.
     */
    public String a() {
        return msg;
    }
}
