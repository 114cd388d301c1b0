package com.dalneno.android.comment.bean;

import com.dalneno.base.android.mob.bean.Identifiable;

/**
 * A notice of something done to one of the user's comments (targetType 1, targetComment) or
 * replies (targetType 2, targetReply). extObject is the commented news item as JSON text in the
 * feed item format.
 */
public abstract class CommentNoticeItem implements Identifiable {

    private int targetType;

    private CommentItem targetComment;

    private ReplyItem targetReply;

    private String extObject;

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public CommentItem getTargetComment() {
        return targetComment;
    }

    public void setTargetComment(CommentItem targetComment) {
        this.targetComment = targetComment;
    }

    public ReplyItem getTargetReply() {
        return targetReply;
    }

    public void setTargetReply(ReplyItem targetReply) {
        this.targetReply = targetReply;
    }

    public String getExtObject() {
        return extObject;
    }

    public void setExtObject(String extObject) {
        this.extObject = extObject;
    }
}
