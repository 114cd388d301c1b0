package com.dalneno.android.news.ui.browser;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.browser.support.SimpleLoadListener;
import com.dalneno.android.browser.view.LoadMoreView;
import com.dalneno.android.comment.cache.CommentCache;
import com.dalneno.android.comment.task.CommentTaskMarkPool;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.PtrRefreshHandler;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.AActivity;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * The comments of a news item, in one of the CommentAdapter types:
 * <ul>
 * <li>TYPE_PREVIEW, the first comments under an article: no more pages; it tells the article
 * whether there are comments (msg_comment_empty, msg_comment_show_content) or the load failed
 * (msg_comment_load_failed);</li>
 * <li>TYPE_LIST, the comment list page: page after page, with pull to refresh.</li>
 * </ul>
 * A new comment, reply or deletion redraws the list from the comment cache, where the comment
 * module has put it; a new comment reloads the preview, as one posted from the comment list went
 * into that list only.
 */
public class CommentBrowserView extends CommonInfoView<NewsApplication> {

    protected BrowserListController browser;

    private CommentAdapter dataAdapter;

    private int type;

    public CommentBrowserView(Context context) {
        super(context);
    }

    public CommentBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentBrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the comments of the news item objectId.
     *
     * @param originCode passed on to the comment details opened from the list
     */
    public void initData(long objectId, int type, int originCode) {
        CommentTaskMarkPool pool = app.getCommentModule().getTaskMarkPool();
        setupBrowser(type == CommentAdapter.TYPE_PREVIEW ? pool.getSecondaryCommentTaskMark(objectId)
                : pool.getCommentListTaskMark(objectId), type, originCode);
    }

    /**
     * Builds the list of the mark and starts its first load.
     */
    protected void setupBrowser(ATaskMark taskMark, int type, int originCode) {
        this.type = type;
        boolean preview = type == CommentAdapter.TYPE_PREVIEW;
        // The preview stands in the article's scroll view, so it takes the height of its rows and
        // leaves the scrolling to the article.
        View view = View.inflate(getContext(), preview ? R.layout.view_comment_preview : R.layout.view_comment_browser, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, preview ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new DividerItemDecoration(app, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(!preview);

        CommentCache cache = app.getCommentModule().getCommentCache();
        // A reply opened from the replies shows the same list in a second detail, so that list
        // is kept for the detail below it; the others start empty.
        if (type != CommentAdapter.TYPE_REPLY) {
            cache.clear(taskMark);
        }
        taskMark.reinitTaskMark();
        dataAdapter = new CommentAdapter(app, cache, taskMark, type, originCode);
        CommentDataAdapter dataLoader = new CommentDataAdapter(app, cache, taskMark, type);

        BrowserListController.BrowserListBuilder builder = new BrowserListController.BrowserListBuilder();
        builder.setAdapter(dataAdapter);
        builder.setDataSource(dataLoader);
        builder.setRequestController(dataLoader);
        builder.setRecyclerView(recyclerView);
        builder.setContainer((ViewGroup) findViewById(R.id.browser_container));
        if (preview) {
            builder.setLoadMoreView(new NoStateView());
        } else if (type == CommentAdapter.TYPE_REPLY) {
            // The replies' header shows the comment, which stays in view in every state.
            builder.setStateView(new NoStateView());
        }
        PtrNewsFrameLayout ptrFrameLayout = (PtrNewsFrameLayout) findViewById(R.id.ptr_classic_layout);
        if (ptrFrameLayout != null) {
            if (type == CommentAdapter.TYPE_LIST) {
                builder.setPullRefreshView(new PtrRefreshHandler(ptrFrameLayout));
            } else {
                ptrFrameLayout.setEnabled(false);
            }
        }
        browser = builder.build();
        browser.setLoadListener(new SimpleLoadListener() {
            @Override
            public void onLoadResult() {
                notifyState(dataAdapter.getItemCount() == 0 ? R.id.msg_comment_empty : R.id.msg_comment_show_content);
            }

            @Override
            public void onLoadResult(Exception e) {
                notifyState(R.id.msg_comment_load_failed);
            }
        });
        browser.reload();
    }

    /**
     * The rows' adapter; null before the setup.
     */
    public CommentAdapter getDataAdapter() {
        return dataAdapter;
    }

    /**
     * Tells the screen how the list loaded. Only the article's preview tells it, to the article's
     * fragment.
     */
    protected void notifyState(int what) {
        if (type == CommentAdapter.TYPE_PREVIEW) {
            Message msg = Message.obtain();
            msg.what = what;
            sendMobMessage(msg);
        }
    }

    /**
     * Tells the activity that holds the view, and no other screen, what happened there.
     */
    static void notifyHost(View view, int what) {
        if (view.getContext() instanceof AActivity) {
            Message msg = Message.obtain();
            msg.what = what;
            ((AActivity) view.getContext()).dispatchMessage(msg);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (browser == null) {
            return;
        }
        switch (msg.what) {
            case R.id.msg_comment_comment_success:
                if (type == CommentAdapter.TYPE_PREVIEW) {
                    browser.refresh();
                    break;
                }
            case R.id.msg_comment_reply_success:
            case R.id.msg_comment_delete_success:
            case R.id.msg_comment_reply_delete_success:
            case R.id.msg_comment_flush:
                browser.onDataChanged();
                break;
            default:
                break;
        }
    }

    /**
     * A state that shows no view and hides nothing: the footer of the preview, which has no more
     * pages, and the state of the replies, whose header must stay.
     */
    private static class NoStateView extends LoadMoreView {

        @Override
        protected View onCreateStateView(ViewGroup container, int state) {
            return null;
        }
    }
}
