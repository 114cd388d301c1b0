/*
 * Copies the three unread notice counts from a task's result into the raw cache, then posts an
 * empty message so the screens that show them can redraw.
 */
package com.dalneno.android.comment.handler;

import com.dalneno.android.comment.R;
import com.dalneno.android.comment.cache.CommentRawCache;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

/**
 * Keeps the user's unread notice counts and tells the screens that show them
 * (msg_comment_message_num_refresh).
 */
public class NoticeCountHandler extends TaskResultHandler {

    private CommentRawCache rawCache;

    public NoticeCountHandler(AMApplication app, TaskResultListener listener, CommentRawCache rawCache) {
        super(app, listener);
        this.rawCache = rawCache;
    }

    @Override
    public void handleResult(TaskResult taskResult) {
        int[] counts = (int[]) taskResult.getResult();
        // The order is replies, praises, comments, as CommentParser.getNoticeCounts builds it; the
        // cache is set before the message so screens reading on it see the new counts.
        rawCache.setNoticeCounts(counts[0], counts[1], counts[2]);
        app.handleMobEmptyMessage(R.id.msg_comment_message_num_refresh);
    }
}
