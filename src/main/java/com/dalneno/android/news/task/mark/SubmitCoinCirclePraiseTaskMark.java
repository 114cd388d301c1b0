/*
 * Task mark carrying a news id and an int operation type for a praise submission; both are set in
 * the constructor and can be replaced later through setters.
 */
package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 币圈点赞
 */
public class SubmitCoinCirclePraiseTaskMark extends ATaskMark {

    public SubmitCoinCirclePraiseTaskMark(long newsId, int operateType) {
        this.newsId = newsId;
        this.operateType = operateType;
    }

    private long newsId;
    /**
     * Stored exactly as passed, with no range check in this class.
     */
    private int operateType;

    public long getNewsId() {
        return newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }
}
