package com.dalneno.android.comment.task.mark;

import com.dalneno.base.android.mob.task.mark.APageTaskMark;

/**
 * Marks the pages of a comment's reply list (requestReplyList), oldest reply first.
 */
public class GetReplyListTaskMark extends APageTaskMark {

    private final long commentId;

    public GetReplyListTaskMark(long commentId) {
        this.commentId = commentId;
    }

    public long getCommentId() {
        return commentId;
    }
}
