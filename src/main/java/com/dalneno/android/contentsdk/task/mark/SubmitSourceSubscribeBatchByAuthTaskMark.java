package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the follow of several news sources at once by a user.
 */
public class SubmitSourceSubscribeBatchByAuthTaskMark extends ATaskMark {

    private final String userId;

    private final long[] sourceIds;

    public SubmitSourceSubscribeBatchByAuthTaskMark(String userId, long[] sourceIds) {
        this.userId = userId;
        this.sourceIds = sourceIds;
    }

    public String getUserId() {
        return userId;
    }

    public long[] getSourceIds() {
        return sourceIds;
    }
}
