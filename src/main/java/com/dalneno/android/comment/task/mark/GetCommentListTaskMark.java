package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * Marks the pages of a news item's comment list (requestCommentList), newest comment first.
 */
public class GetCommentListTaskMark extends APageTaskMark {

    private final long objectId;

    public GetCommentListTaskMark(long objectId) {
        this.objectId = objectId;
    }

    public long getObjectId() {
        return objectId;
    }
}
