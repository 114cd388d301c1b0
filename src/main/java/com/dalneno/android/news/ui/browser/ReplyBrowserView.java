package com.dalneno.android.news.ui.browser;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.comment.bean.CommentItem;

/**
 * The replies of a comment in its detail, page after page, under a header that shows the
 * comment. It tells its own screen whether there are replies (msg_comment_empty,
 * msg_comment_show_content); a tap on a reply answers it.
 */
public class ReplyBrowserView extends CommentBrowserView {

    public ReplyBrowserView(Context context) {
        super(context);
    }

    public ReplyBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReplyBrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the replies of the comment.
     */
    public void initData(CommentItem commentItem, int type, int originCode) {
        setupBrowser(app.getCommentModule().getTaskMarkPool().getReplyListTaskMark(commentItem.getCommentId()),
                type, originCode);
    }

    /**
     * Moves the view from its place into the list, above the replies, so they scroll together.
     * Call it after initData.
     */
    public void setHeaderView(View headerView) {
        if (headerView.getParent() != null) {
            ((ViewGroup) headerView.getParent()).removeView(headerView);
        }
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        browser.getHeaderFooterAdapter().addHeaderView(headerView);
        browser.getHeaderFooterAdapter().notifyDataSetChanged();
    }

    @Override
    protected void notifyState(int what) {
        notifyHost(this, what);
    }
}
