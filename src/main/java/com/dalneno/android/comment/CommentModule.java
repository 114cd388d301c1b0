/*
 * Builds and holds the comment module's parts: the task mark pool, the task factory that runs
 * operations through CommentHttpService, the list caches of comments and replies, of reply notices
 * and of praise notices, and the raw cache of counts and drafts. doBuildModule creates all of
 * them, so before it runs the getters return null and the resets throw NullPointerException. The
 * two resets keep different things: a long-live reset empties the list caches and reinitialises
 * the mark pool but keeps counts and drafts, while a logout keeps the comment lists but drops
 * notices, counts and drafts.
 */
package com.dalneno.android.comment;

import android.os.Message;

import com.dalneno.android.comment.cache.CommentCache;
import com.dalneno.android.comment.cache.CommentRawCache;
import com.dalneno.android.comment.cache.PraiseNoticeCache;
import com.dalneno.android.comment.cache.ReplyNoticeCache;
import com.dalneno.android.comment.service.imp.CommentHttpService;
import com.dalneno.android.comment.service.imp.CommentProtocolFactory;
import com.dalneno.android.comment.task.CommentTaskFactory;
import com.dalneno.android.comment.task.CommentTaskMarkPool;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.Module;

/**
 * The comment module, registered as "comment_module": comments and replies of news items, their
 * counts and drafts, praises, and the user's reply and praise notices.
 */
public class CommentModule extends Module {

    private CommentTaskMarkPool taskMarkPool;

    private CommentTaskFactory taskFactory;

    private CommentCache commentCache;

    private ReplyNoticeCache replyNoticeCache;

    private PraiseNoticeCache praiseNoticeCache;

    private CommentRawCache rawCache;

    public CommentModule(AMApplication application, String key) {
        super(application, key);
    }

    @Override
    public String TAG() {
        return "CommentModule";
    }

    @Override
    public void initForLongLive() {
        // rawCache is left alone here, so comment counts, drafts and unread notice counts outlive
        // this reset while every cached list is emptied.
        getTaskMarkPool().reinitForLongLive();
        commentCache.clearCache();
        replyNoticeCache.clearCache();
        praiseNoticeCache.clearCache();
    }

    /**
     * The notices, drafts and counts were the user's who leaves.
     */
    @Override
    public void initForLoginOut() {
        replyNoticeCache.clearCache();
        praiseNoticeCache.clearCache();
        rawCache.clear();
    }

    @Override
    protected void doBuildModule() throws Exception {
        taskMarkPool = new CommentTaskMarkPool();
        commentCache = new CommentCache(application, null);
        replyNoticeCache = new ReplyNoticeCache(application, null);
        praiseNoticeCache = new PraiseNoticeCache(application, null);
        rawCache = new CommentRawCache();
        // The module hands itself to the task factory, and the same protocol factory is given to
        // the HTTP service, which builds each of its requests with it.
        taskFactory = new CommentTaskFactory(application,
                new CommentHttpService(application, new CommentProtocolFactory()), this);
    }

    @Override
    protected void doInitContext() throws Exception {
    }

    @Override
    protected void doInitModule() throws Exception {
    }

    @Override
    protected void subHandleMessage(Message msg) {
    }

    @Override
    public CommentTaskMarkPool getTaskMarkPool() {
        return taskMarkPool;
    }

    @Override
    public CommentTaskFactory getServiceWraper() {
        return taskFactory;
    }

    public CommentCache getCommentCache() {
        return commentCache;
    }

    public ReplyNoticeCache getReplyNoticeCache() {
        return replyNoticeCache;
    }

    public PraiseNoticeCache getPraiseNoticeCache() {
        return praiseNoticeCache;
    }

    public CommentRawCache getRawCache() {
        return rawCache;
    }
}
