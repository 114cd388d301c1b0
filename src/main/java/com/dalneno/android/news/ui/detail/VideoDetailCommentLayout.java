/*
 * Shows the comment list for a video detail page in a RecyclerView run by a BrowserListController.
 * setupComments builds the list once: it inflates the layout and creates a display adapter and a
 * data adapter. Both share the comment cache and the task mark chosen by type. Later notices and
 * messages either refresh the shown data, reload from the start or load another page. They do
 * nothing until setupComments has built the controller.
 */
package com.dalneno.android.news.ui.detail;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalneno.android.browser.view.PageStateView;
import com.dalneno.android.comment.cache.CommentCache;
import com.dalneno.android.comment.task.mark.GetCommentListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.browser.CommentAdapter;
import com.dalneno.android.news.ui.browser.CommentDataAdapter;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.BrowserLoadMoreView;
import com.dalneno.android.news.ui.view.browser.CommentLoadView;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.CommonInfoView;

public class VideoDetailCommentLayout extends CommonInfoView<NewsApplication> {

    private CommentDataAdapter commentDataAdapter;
    private CommentAdapter commentAdapter;

    private RecyclerView recyclerView;
    private PageStateView loadView;
    private BrowserListController browser;
    /**
     * Index passed on to the comment adapter when the list is built; -1 until setupComments sets
     * it.
     */
    public int selectedIndex = -1;

    public VideoDetailCommentLayout(Context context) {
        super(context);
    }

    public VideoDetailCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailCommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fills the view to match parent in both directions. The data adapter acts as both data source
     * and request controller for the browser. The task mark is reinitialised before build and
     * reload so the list starts from its first page rather than reusing earlier paging state.
     * Calling this more than once adds another inflated browser view.
     */
    public void setupComments(long type, int newId, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        View view = View.inflate(getContext(), R.layout.view_video_comment_browser, null);
        addView(view, new LinearLayout.LayoutParams(-1, -1));
        CommentCache commentCache = app.getCommentModule().getCommentCache();
        GetCommentListTaskMark taskMark = app.getCommentModule().getTaskMarkPool().getCommentListTaskMark(type);
        commentAdapter = new CommentAdapter(app, commentCache, taskMark, newId,this.selectedIndex);
        commentDataAdapter = new CommentDataAdapter(app, commentCache, taskMark, newId);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        loadView = new CommentLoadView(getContext());
        recyclerView.addItemDecoration(new DividerItemDecoration(app, 1));
        LinearLayoutManager linearLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(true);
        BrowserListController.BrowserListBuilder browserListBuilder = new BrowserListController.BrowserListBuilder();
        browserListBuilder.setAdapter(commentAdapter);
        browserListBuilder.setDataSource(commentDataAdapter);
        browserListBuilder.setRequestController(commentDataAdapter);
        browserListBuilder.setRecyclerView(recyclerView);
        browserListBuilder.setContainer((ViewGroup) findViewById(R.id.browser_container));
        browserListBuilder.setStateView(loadView);
        browserListBuilder.setLoadMoreView(new BrowserLoadMoreView());
        commentAdapter.getTaskMark().reinitTaskMark();
        browser = browserListBuilder.build();
        browser.reload();
    }

    /**
     * Any notice id refreshes the list from cached data. This does nothing until the browser and
     * its header/footer adapter exist.
     */
    @Override
    public void dispatchMessage(int noticeId) {
        if (browser != null) {
            if (browser.getHeaderFooterAdapter() == null) {
                return;
            }
            browser.onDataChanged();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (browser != null) {
            if (browser.getHeaderFooterAdapter() == null) {
                return;
            }
            switch (msg.what) {
                // A deleted comment only changes cached data, so a redraw is enough. A new comment
                // or reply needs a full reload from the server so the new entry appears, and
                // load-more fetches the next page.
                case R.id.msg_comment_delete_success:
                    browser.onDataChanged();
                    break;
                case R.id.msg_comment_comment_success:
                case R.id.msg_comment_reply_success:
                    browser.reload();
                    break;
                case R.id.msg_comment_load_more:
                    browser.loadMore();
                    break;
            }
        }
    }
}
