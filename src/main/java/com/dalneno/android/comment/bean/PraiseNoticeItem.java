package com.dalneno.android.comment.bean;

/**
 * A notice that praiseUser praised one of the user's comments or replies.
 */
public class PraiseNoticeItem extends CommentNoticeItem {

    private CommentUser praiseUser;

    /**
     * Milliseconds.
     */
    private long time;

    /**
     * The time of the praise, by which the server also pages the notices.
     */
    @Override
    public long getId() {
        return time;
    }

    public CommentUser getPraiseUser() {
        return praiseUser;
    }

    public void setPraiseUser(CommentUser praiseUser) {
        this.praiseUser = praiseUser;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
