package com.dalneno.android.comment.bean;

/**
 * A notice that someone replied (replyItem) to one of the user's comments or replies.
 */
public class CommentReplyNoticeItem extends CommentNoticeItem {

    private ReplyItem replyItem;

    /**
     * The id of the reply the notice tells of; each reply makes one notice.
     */
    @Override
    public long getId() {
        return replyItem.getReplyId();
    }

    public ReplyItem getReplyItem() {
        return replyItem;
    }

    public void setReplyItem(ReplyItem replyItem) {
        this.replyItem = replyItem;
    }
}
