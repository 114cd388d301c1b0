/*
 * Shows a web page in a NetWeb view with a progress bar, without the cached detail, mission guide
 * or blockchain submission. The arguments supply the URL and the activity-page flag. setUp loads
 * the page and, for non-activity pages, sets a scroll listener. Numbered messages show, hide or
 * update the progress bar. The web view is paused, resumed and destroyed along with the fragment.
 */
package com.dalneno.android.news.ui.fragment;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.webview.NetWeb;
import com.dalneno.base.android.ui.fragments.BaseFragment;

/**
 * description : 新闻文章详情H5界面
 */
public class ArticleNewsWebDetailFragment extends BaseFragment<NewsApplication> {

    public static final String TAG = ArticleNewsWebDetailFragment.class.getSimpleName();

    @Bind(R.id.webView)
    NetWeb mWebView;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;
    private String webUrl;
    private int scrollThreshold = 0;
    @Bind(R.id.view_occupied)
    View occupiedView;
    private boolean activityPage = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_news_detail_web, container, false);
        // Views must be bound before setUp, which reads occupiedView and mWebView.
        ButterKnife.bind(this, view);
        setUp();
        return view;
    }

    @TargetApi(23)
    private void setUp() {
        // There is no factory here, so the caller must put "webUrl" and "isActivityPage" into the
        // arguments; without them webUrl stays null and the page is treated as non-activity.
        if (getArguments() != null) {
            webUrl = getArguments().getString("webUrl");
            activityPage = getArguments().getBoolean("isActivityPage", false);
            if (activityPage) {
                occupiedView.setVisibility(View.GONE);
            }
        }
        // The final background is black with alpha 0, so the web view is transparent.
        mWebView.setBackgroundColor(0);//设置背景色
        // 设置WebView底部的背景色
        mWebView.setBackgroundColor(Color.parseColor("#000000"));
        mWebView.getBackground().setAlpha(0);
        mWebView.loadPage(webUrl);
        if (!activityPage) {
            // The threshold is a quarter of the screen height, for example 480 on a 1920 px
            // screen.
            scrollThreshold = application.getResources().getDisplayMetrics().heightPixels / 4;
            mWebView.setScrollListener(scrollThreshold);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        switch (what) {
            // 1 shows the bar, 2 hides it only if visible, and 4 sets progress from arg1; any
            // other code is only passed to super.
            case 1:
                mProgressBar.setVisibility(View.VISIBLE);//开始加载 第一个
                break;
            case 2:
                if (mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE);//结束加载 最后
                }
                break;
            case 4:
                int thunder = msg.arg1;
                mProgressBar.setProgress(thunder); //打闪刷新 中间
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying and nulling the view releases the web content, and the null check guards
        // against a repeated call.
        if (mWebView != null) {
            mWebView.clearFocus();
            mWebView.destroyWeb();
            mWebView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The web view's pause and resume follow the fragment's, but only while the view has not
        // been destroyed.
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }
}
