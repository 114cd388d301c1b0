/*
 * Lists the comments of one object, whose id comes from the intent's data URI. onCreate reads that
 * id and the "cacheKey" and "originCode" extras, then starts the CommentBrowserView. Without a
 * data URI it calls finish. The bottom bar is made visible only when the news detail cache holds
 * an item under cacheKey. dispatchMessage closes the screen on the go-back message, forwards
 * comment-change messages to the list, and forwards the add message to the bottom bar while it is
 * visible.
 */
package com.dalneno.android.news.ui.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.browser.CommentAdapter;
import com.dalneno.android.news.ui.browser.CommentBrowserView;
import com.dalneno.android.news.ui.view.CommonDetailBottomBar;

public class CommentListActivity extends SwipeBackLayoutBase {
    @Bind(R.id.toolbar_title)
    Button toolbarTitle;
    @Bind(R.id.share_and_favourites)
    CommonDetailBottomBar commonDetailBottomBar;
    @Bind(R.id.comment_browser_layout)
    CommentBrowserView commentBrowserView;

    private long cacheKey;
    private long objectId;
    public int originCode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            objectId = ContentUris.parseId(intent.getData());
            // Defaults to -1 when the extra is absent, and in that case the bottom bar lookup
            // below finds nothing.
            cacheKey = intent.getLongExtra("cacheKey", -1);
            originCode = intent.getIntExtra("originCode", -1);
            initCommentBrowser();
        } else {
            finish();
        }
        // This runs in both branches. Without a data URI cacheKey is still 0 and only the title
        // and the cache lookup happen.
        setupTitleAndBottomBar();
    }

    private void setupTitleAndBottomBar() {
        toolbarTitle.setText(R.string.comment_page_title);
        BaseNewsItem newsItem = (BaseNewsItem) app.getContentModule().getNewsDetailCache().getItem(cacheKey);
        // On a cache miss the bottom bar is not made visible, so add messages are not forwarded to
        // it.
        if (null != newsItem) {
            commonDetailBottomBar.setData(null, newsItem, 10001, null);
            commonDetailBottomBar.setVisibility(View.VISIBLE);
        }
    }

    private void initCommentBrowser() {
        commentBrowserView.initData(objectId, CommentAdapter.TYPE_LIST, -1);
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if (msg.what == R.id.msg_detail_bottom_bar_go_back_article) {
            finish();
        } else if (msg.what == R.id.msg_comment_comment_success
                || msg.what == R.id.msg_comment_reply_success
                || msg.what == R.id.msg_comment_delete_success) {
            if (commentBrowserView != null)
                commentBrowserView.handleMessage(msg);
        } else if (msg.what == R.id.msg_comment_notify_add && commonDetailBottomBar != null && commonDetailBottomBar.getVisibility() == View.VISIBLE) {
            commonDetailBottomBar.handleMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != commonDetailBottomBar) {
            // Gives the bottom bar its own teardown call when the activity is destroyed.
            commonDetailBottomBar.onDestroy();
        }
    }

}
