package com.dalneno.android.comment.bean;

/**
 * A reply under a comment (commentId), on the comment itself or, when targetReplyId is above 0,
 * on another reply of it, whose author is the targetUser. Replies stand in the comment cache too,
 * keyed by their own id.
 */
public class ReplyItem extends CommentItem {

    private long replyId;

    private long targetReplyId;

    private CommentUser targetUser;

    @Override
    protected long getSourceId() {
        return replyId;
    }

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public long getTargetReplyId() {
        return targetReplyId;
    }

    public void setTargetReplyId(long targetReplyId) {
        this.targetReplyId = targetReplyId;
    }

    public CommentUser getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(CommentUser targetUser) {
        this.targetUser = targetUser;
    }
}
