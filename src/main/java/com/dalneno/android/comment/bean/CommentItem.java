package com.dalneno.android.comment.bean;

import com.dalneno.android.comment.util.CommentKeyUtil;
import com.dalneno.base.android.mob.bean.Identifiable;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.io.Serializable;

/**
 * A comment on a news item (objectId). In the comment cache it is known by a key made from the
 * list it stands in and its id (generateCacheKey), so the same comment in two lists is two items.
 */
public class CommentItem implements Identifiable, Serializable {

    /**
     * The cache key; 0 until generateCacheKey runs.
     */
    private long keyId;

    private long commentId;

    private long objectId;

    private String content;

    private CommentUser user;

    /**
     * Milliseconds.
     */
    private long time;

    private boolean hasBeenDeleted;

    /**
     * Returns the cache key, not the comment id.
     */
    @Override
    public long getId() {
        return keyId;
    }

    /**
     * Keys the item for the list of the task mark, and returns the key.
     */
    public long generateCacheKey(ATaskMark taskMark) {
        keyId = CommentKeyUtil.getCacheKey(taskMark, getSourceId());
        return keyId;
    }

    /**
     * The server's id of the item that its cache key is made from.
     */
    protected long getSourceId() {
        return commentId;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CommentUser getUser() {
        return user;
    }

    public void setUser(CommentUser user) {
        this.user = user;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isHasBeenDeleted() {
        return hasBeenDeleted;
    }

    public void setHasBeenDeleted(boolean hasBeenDeleted) {
        this.hasBeenDeleted = hasBeenDeleted;
    }
}
