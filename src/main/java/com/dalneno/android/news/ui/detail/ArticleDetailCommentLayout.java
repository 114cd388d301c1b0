/*
 * Shows a preview of an article's comments on the detail page, or hides itself when the article
 * does not accept comments. setup must run first: it inflates the layout, binds the views, starts
 * the comment preview for the article's news id and makes the "more" view open the full comment
 * list. After that, messages from the host page are passed on to the inner comment browser.
 */
package com.dalneno.android.news.ui.detail;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.browser.CommentAdapter;
import com.dalneno.android.news.ui.browser.CommentBrowserView;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.ui.view.CommonInfoView;

public class ArticleDetailCommentLayout extends CommonInfoView<NewsApplication> {

    @Bind(R.id.comment_browser_layout)
    CommentBrowserView commentBrowserView;

    @Bind(R.id.tv_more)
    View commentLoadMore;

    private ArticleNewsDetail articleDetail;

    public ArticleDetailCommentLayout(Context context) {
        super(context);
    }

    public ArticleDetailCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleDetailCommentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setup(ArticleNewsDetail articleDetail) {

        this.articleDetail = articleDetail;

        // A commentable value of 0 hides the whole view and returns before inflation and binding,
        // so commentBrowserView stays null for such articles.
        if (this.articleDetail.getCommentable() == 0) {
            setVisibility(View.GONE);
            return;
        }

        setContentLayout(R.layout.view_article_comment_browser);
        ButterKnife.bind(this);

        // The preview is keyed by the news id, not the article id.
        commentBrowserView.initData(this.articleDetail.getNewsId(), CommentAdapter.TYPE_PREVIEW, 8);

        commentLoadMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored field rather than the setup argument, so the click uses
                // whatever article the latest setup call stored.
                NewsNavigator.openCommentsWithCache(ArticleDetailCommentLayout.this.articleDetail.getId(),
                        ArticleDetailCommentLayout.this.articleDetail.getNewsId(), 8);
                app.recordGA(300033);
            }
        });
    }

    @Override
    public void dispatchMessage(int msg_id) {

        // commentBrowserView is null until setup binds it, and stays null when the article is not
        // commentable.
        if (commentBrowserView != null) {
            commentBrowserView.dispatchMessage(msg_id);
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Precondition: setup has run on a commentable article, because this call has no null
        // check.
        commentBrowserView.handleMessage(message);
    }

}
