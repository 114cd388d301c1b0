package com.dalneno.android.news.ui.browser;

import com.dalneno.android.browser.adapter.DeletableAdapter;
import com.dalneno.android.comment.bean.CommentItem;
import com.dalneno.android.comment.cache.CommentCache;
import com.dalneno.android.comment.task.mark.GetCommentListTaskMark;
import com.dalneno.android.comment.task.mark.GetReplyListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BrowserPagePresenter;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Loads the pages of a comment list (a GetCommentListTaskMark) or of a comment's replies (a
 * GetReplyListTaskMark) into the comment cache, and removes items from that list. The preview
 * under an article (CommentAdapter.TYPE_PREVIEW) keeps to its first page.
 */
public class CommentDataAdapter extends BrowserPagePresenter<CommentItem> implements DeletableAdapter {

    private final CommentCache cache;
    private final int type;

    public CommentDataAdapter(NewsApplication app, CommentCache cache, ATaskMark taskMark, int type) {
        super(app, cache, taskMark);
        this.cache = cache;
        this.type = type;
    }

    @Override
    protected void dispatchLoad(TaskResultListener listener, ATaskMark taskMark) {
        if (taskMark instanceof GetReplyListTaskMark) {
            app.getCommentModule().getServiceWraper().requestReplyList(listener, (GetReplyListTaskMark) taskMark);
        } else {
            app.getCommentModule().getServiceWraper().requestCommentList(listener, (GetCommentListTaskMark) taskMark);
        }
    }

    @Override
    public boolean hasMore() {
        return type != CommentAdapter.TYPE_PREVIEW && super.hasMore();
    }

    /**
     * Removes the item whose cache key is id.
     *
     * @return the position it had, or -1 when the list holds no such item
     */
    @Override
    public int delete(long id) {
        int count = cache.getCount(taskMark);
        for (int i = 0; i < count; i++) {
            CommentItem item = cache.getItem(taskMark, i);
            if (item.getId() == id) {
                cache.removeItem(taskMark, item);
                return i;
            }
        }
        return -1;
    }

    @Override
    public void clear() {
        cache.clear(taskMark);
    }
}
