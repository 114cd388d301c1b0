package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for the Xiaomi MiPush client SDK (not served by any registry): a message that MiPush
 * hands to the app's PushMessageReceiver.
 */
public class MiPushMessage implements Serializable {
    private final String content;
    private final int notifyId;
    private final boolean passThrough;

    MiPushMessage(String content, int notifyId, boolean passThrough) {
        this.content = content;
        this.notifyId = notifyId;
        this.passThrough = passThrough;
    }

    public String getContent() {
        return content;
    }

    public int getNotifyId() {
        return notifyId;
    }

    boolean isPassThrough() {
        return passThrough;
    }

    @Override
    public String toString() {
        return "MiPushMessage{notifyId=" + notifyId + ", passThrough=" + passThrough
                + ", content=" + content + "}";
    }
}
