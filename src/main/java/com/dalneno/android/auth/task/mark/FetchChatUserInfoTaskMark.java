/*
 * Task mark carrying the user id of a chat-info fetch; toString shows it, e.g.
 * "FetchChatUserInfoTaskMark uId: 42".
 */
package com.dalneno.android.auth.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * <pre>
 * desc   :  获取用户聊天信息辅助标记
 * </pre>
 */
public class FetchChatUserInfoTaskMark extends ATaskMark {

    private String uId;

    public FetchChatUserInfoTaskMark(String uId) {
        this.uId = uId;
    }

    @Override
    public String toString() {
        return "FetchChatUserInfoTaskMark uId: " + uId;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }
}
