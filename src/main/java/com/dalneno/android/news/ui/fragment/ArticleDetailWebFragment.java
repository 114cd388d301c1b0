/*
 * Shows an article as a web page inside a NetWeb view and drives a progress bar from numbered
 * messages. setUp reads the arguments, looks up the cached article detail, loads the URL, and for
 * ordinary pages sets a scroll listener and refreshes the mission guide. For logged-in users it
 * also asks the application to post a delayed blockchain message. When that message reaches
 * handleMessage, the article's read-task timings are submitted.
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

import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.bean.MiningItem;
import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.contentsdk.json.MiningCalculator;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.MissionGuideLayout;
import com.dalneno.android.news.ui.webview.NetWeb;
import com.dalneno.base.android.ui.fragments.BaseFragment;

/**
 * description : 新闻文章详情H5界面
 */
public class ArticleDetailWebFragment extends BaseFragment<NewsApplication> {

    public static final String TAG = ArticleDetailWebFragment.class.getSimpleName();

    /**
     * The argument keys must match the ones read in setUp; a fragment created without this method
     * has no arguments and keeps null webUrl, no detail and non-activity behaviour.
     */
    public static ArticleDetailWebFragment newInstance(long articleId, String webUrl, boolean isActivityPage) {
        ArticleDetailWebFragment webDetailFragment = new ArticleDetailWebFragment();
        Bundle args = new Bundle();
        args.putLong("articleId", articleId);
        args.putString("webUrl", webUrl);
        args.putBoolean("isActivityPage", isActivityPage);
        webDetailFragment.setArguments(args);
        return webDetailFragment;
    }

    @Bind(R.id.webView)
    NetWeb mWebView;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.mission_guide_layout)
    MissionGuideLayout missionGuideLayout;
    private String webUrl;
    private ArticleNewsDetail newsDetail;
    /**
     * Set to a quarter of the screen height, for example 1920 px gives 480, and only for
     * non-activity pages.
     */
    private int scrollThreshold = 0;
    @Bind(R.id.view_occupied)
    View occupiedView;
    /**
     * When true, the placeholder view and mission guide are hidden and no scroll listener is
     * installed.
     */
    private boolean activityPage = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_news_detail_web, container, false);
        ButterKnife.bind(this, view);
        // setUp uses the bound views, so it must run after ButterKnife.bind.
        setUp();
        return view;
    }

    @TargetApi(23)
    private void setUp() {
        if (getArguments() != null) {
            // getLong returns 0 if the key is missing, which still builds a cache key.
            long newsId = getArguments().getLong("articleId");
            webUrl = getArguments().getString("webUrl");
            activityPage = getArguments().getBoolean("isActivityPage", false);
            if (activityPage) {
                occupiedView.setVisibility(View.GONE);
                missionGuideLayout.setVisibility(View.GONE);
            } else {
                missionGuideLayout.refreshGuide();
            }

            //获取详情数据
            long cacheKey = MiningCalculator.generateDetailCacheKey(
                    application.getContentModule().getNewsTaskMarkPool().getArticleDetailTaskMark(newsId, application.getCurrentUserId()),
                    newsId,
                    application.getCurrentUserId()
            );
            // The key combines the article's task mark, its id and the current user id, so another
            // user's cached detail is not found; a cache miss leaves newsDetail null, which
            // handleMessage checks.
            newsDetail = (ArticleNewsDetail) application.getContentModule().getNewsDetailCache().getItem(cacheKey);
        }

        // After both calls the background is a black color drawable, and setting its alpha to 0
        // makes the web view transparent over what lies behind it.
        mWebView.setBackgroundColor(0);//设置背景色
        // 设置WebView底部的背景色
        mWebView.setBackgroundColor(Color.parseColor("#000000"));
        mWebView.getBackground().setAlpha(0);
        mWebView.loadPage(webUrl);
        if (!activityPage) {
            scrollThreshold = application.getResources().getDisplayMetrics().heightPixels / 4;
            mWebView.setScrollListener(scrollThreshold);
        }

        //开启区块链延迟处理
        if (application.getAuthModule().isLogin()) {
            CloudConfig cloudConfig = application.getContentModule().getCloudConfigCache().getConfig();
            // The delay comes from the cached cloud config; when it ends, the
            // msg_news_h5_detail_blockchain case below submits the read data.
            application.handleMobEmptyDelayMessage(R.id.msg_news_h5_detail_blockchain, cloudConfig.getBlockChainDelayMilliseconds());
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        switch (what) {
            // Codes 1, 2 and 4 drive the progress bar: 1 shows it, 2 hides it only if visible, and
            // 4 sets its progress to arg1, for example arg1 = 60 shows 60.
            case 1:
                mProgressBar.setVisibility(View.VISIBLE); //开始加载 第一个
                break;
            case 2:
                if (mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE); //结束加载 最后
                }
                break;
            case 4:
                int thunder = msg.arg1;
                mProgressBar.setProgress(thunder); //打闪刷新 中间
                break;
            case R.id.msg_refresh_web_reload:
                mWebView.reload();
                // Stamping arg1 with the end marker marks the message as already handled.
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_news_h5_detail_blockchain:
                if (newsDetail != null) {
                    // Only the read-task entry of the article's mining map is submitted; if there
                    // is no such entry, or no cached detail, nothing is sent, but the message is
                    // still stamped.
                    MiningItem miningItem = newsDetail.getMiningMap().get(MiningItem.TASK_ID_READ);
                    if (miningItem != null) {
                        application.getMobManager().submitBlockchainParams(
                                miningItem.getTaskId(),
                                newsDetail.getNewsId(),
                                miningItem.getAuthorId(),
                                miningItem.getMyMiningTimeLength(),
                                miningItem.getMasterMiningTimeLength(),
                                miningItem.getAuthorMiningTimeLength()
                        );
                    }
                }
                msg.arg1 = R.id.msg_mob_message_end;
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is destroyed and its reference dropped, and the null check stops a second
        // destroy if this runs again.
        if (mWebView != null) {
            mWebView.clearFocus();
            mWebView.destroyWeb();
            mWebView = null;
        }
        if (missionGuideLayout != null) {
            missionGuideLayout.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are passed to the web view so its page work follows the fragment's
        // lifecycle.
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
