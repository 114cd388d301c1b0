package com.dalneno.android.contentsdk.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Marks the change of the signed-in user's follow of a news source: status 1 follows it, 2
 * unfollows it.
 */
public class ChangeSourceFollowStatusByAuthTaskMark extends ATaskMark {

    private final long sourceId;

    private final int status;

    public ChangeSourceFollowStatusByAuthTaskMark(long sourceId, int status) {
        this.sourceId = sourceId;
        this.status = status;
    }

    public long getSourceId() {
        return sourceId;
    }

    public int getStatus() {
        return status;
    }
}
