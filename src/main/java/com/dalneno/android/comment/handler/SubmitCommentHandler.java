package com.dalneno.android.comment.handler;

import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.bean.ReplyItem;
import com.dalneno.android.comment.cache.CommentCache;
import com.dalneno.android.comment.cache.CommentRawCache;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Puts a comment or reply that the server took into the list it was written from: a comment
 * first in its news item's comment list, whose known comment count goes up by one; a reply last
 * in its comment's reply list.
 */
public class SubmitCommentHandler extends TaskResultHandler {

    private CommentCache commentCache;

    private CommentRawCache rawCache;

    private ATaskMark listTaskMark;

    public SubmitCommentHandler(AMApplication app, TaskResultListener listener, CommentCache commentCache,
                                CommentRawCache rawCache, ATaskMark listTaskMark) {
        super(app, listener);
        this.commentCache = commentCache;
        this.rawCache = rawCache;
        this.listTaskMark = listTaskMark;
    }

    @Override
    public void handleResult(TaskResult taskResult) {
        CommentItem item = (CommentItem) taskResult.getResult();
        item.generateCacheKey(listTaskMark);
        if (item instanceof ReplyItem) {
            commentCache.addItem(listTaskMark, item);
        } else {
            commentCache.insertItem(listTaskMark, 0, item);
            if (rawCache.hasCommentCount(item.getObjectId())) {
                rawCache.setCommentCount(item.getObjectId(), rawCache.getCommentCount(item.getObjectId()) + 1);
            }
        }
    }
}
