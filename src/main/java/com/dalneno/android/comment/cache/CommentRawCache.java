package com.dalneno.android.comment.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * The comment counts of news items, the drafts of comments and replies not sent yet, and the
 * user's unread notice counts (replies, praises, comments) as the last notice sync gave them.
 */
public class CommentRawCache {

    private final Map<Long, Integer> commentCounts = new HashMap<Long, Integer>();

    private final Map<Long, String> commentDrafts = new HashMap<Long, String>();

    private final Map<Long, String> replyDrafts = new HashMap<Long, String>();

    private final Map<Long, String> replyToReplyDrafts = new HashMap<Long, String>();

    private int replyCount;

    private int praiseCount;

    private int unreadCommentCount;

    public boolean hasCommentCount(long objectId) {
        return commentCounts.containsKey(objectId);
    }

    /**
     * 0 while the count is not known (hasCommentCount).
     */
    public int getCommentCount(long objectId) {
        Integer count = commentCounts.get(objectId);
        return count == null ? 0 : count;
    }

    public void setCommentCount(long objectId, int count) {
        commentCounts.put(objectId, count);
    }

    /**
     * The draft of a comment on the news item, or null.
     */
    public String getCommentDraft(long objectId) {
        return commentDrafts.get(objectId);
    }

    public void saveCommentDraft(long objectId, String content) {
        commentDrafts.put(objectId, content);
    }

    /**
     * The draft of a reply to the comment, or null.
     */
    public String getReplyDraft(long commentId) {
        return replyDrafts.get(commentId);
    }

    public void saveReplyDraft(long commentId, String content) {
        replyDrafts.put(commentId, content);
    }

    /**
     * The draft of a reply to the reply, or null.
     */
    public String getReplyToReplyDraft(long replyId) {
        return replyToReplyDrafts.get(replyId);
    }

    public void saveReplyToReplyDraft(long replyId, String content) {
        replyToReplyDrafts.put(replyId, content);
    }

    /**
     * Unread replies to the user's comments and replies.
     */
    public int getReplyCount() {
        return replyCount;
    }

    /**
     * Unread praises of the user's comments and replies.
     */
    public int getPraiseCount() {
        return praiseCount;
    }

    public int getUnreadCommentCount() {
        return unreadCommentCount;
    }

    public void setNoticeCounts(int replyCount, int praiseCount, int unreadCommentCount) {
        this.replyCount = replyCount;
        this.praiseCount = praiseCount;
        this.unreadCommentCount = unreadCommentCount;
    }

    /**
     * Forgets everything: counts, drafts and notice counts.
     */
    public void clear() {
        commentCounts.clear();
        commentDrafts.clear();
        replyDrafts.clear();
        replyToReplyDrafts.clear();
        setNoticeCounts(0, 0, 0);
    }
}
