/*
 * Loads and shows a list of recommended articles under an article. loadRecommend hides the view,
 * inflates and binds it, then gets the cache, task-mark pool and service wrapper. It takes a task
 * mark keyed by the article and the current user, and requests recommendations with this view as
 * the listener. When receiveResult sees that same mark finish with status 0, setupRecyclerView
 * builds an adapter over the shared item cache. It reveals the view only if the adapter has items.
 * The request time is kept for the later report of which recommendations were shown.
 */
package com.dalneno.android.news.ui.detail;

import android.content.Context;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.browser.recycler.RecyclerViewManager;
import com.dalneno.android.contentsdk.cache.DataService;
import com.dalneno.android.contentsdk.task.ContentTask;
import com.dalneno.android.contentsdk.task.NewsRefreshTask;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.log.ActionLogger;
import com.dalneno.android.news.ui.adapter.ArticleRecommendListAdapter;
import com.dalneno.android.news.ui.view.FullLayoutManager;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.CommonInfoView;

import java.util.ArrayList;
import java.util.Map;

public class ArticleDetailRecommendLayout extends CommonInfoView<NewsApplication> implements TaskResultListener {

    @Bind(R.id.recommend_recyclerView)
    RecyclerView recommendRecyclerView;

    private ContentTask         serviceWrapper;

    private DataService        itemService;

    private NewsRefreshTask markPool;

    /**
     * Identifies this view's request in receiveResult and keys the cached list that both the
     * adapter and the shown-items report read.
     */
    private ATaskMark                       taskMark;

    private long                            articleId;

    private RecyclerViewManager recommendHelper;

    /**
     * Request time, later passed to logItemsShown as the start of the display period.
     */
    private long startTime;

    public ArticleDetailRecommendLayout(Context context) {
        super(context);
    }

    public ArticleDetailRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleDetailRecommendLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadRecommend(long articleId, Map<String, String> params) {
        // The view starts hidden and stays GONE until a successful result yields a non-empty
        // adapter.
        setVisibility(View.GONE);
        setContentLayout(R.layout.view_video_detail_recommend_layout);
        ButterKnife.bind(this);

        this.articleId = articleId;

        // Must follow the articleId assignment, because the recommend task mark is looked up by
        // that id.
        initServices();

        // With null params no request is sent from here, so the list stays hidden.
        if (params != null) {
            serviceWrapper.requestRecommendNews(this, taskMark, Long.toString(articleId), params);
        }

        startTime = System.currentTimeMillis();
    }

    private void initServices() {
        itemService = app.getContentModule().getNewsItemCache();
        markPool = app.getContentModule().getNewsTaskMarkPool();
        serviceWrapper = app.getContentModule().getNewsServiceWrapper();
        taskMark = markPool.getArticleRecommendTaskMark(articleId, app.getCurrentUserId());

    }

    private void setupRecyclerView() {

        recommendRecyclerView.addItemDecoration(new DividerItemDecoration(app, LinearLayoutManager.VERTICAL, R.drawable.list_decoration_res));
        recommendRecyclerView.setLayoutManager(new FullLayoutManager(app, LinearLayoutManager.VERTICAL, false));
        recommendRecyclerView.setItemAnimator(new DefaultItemAnimator());
        recommendRecyclerView.setHasFixedSize(true);
        // With nested scrolling off, the enclosing scroll container drives scrolling rather than
        // this list.
        recommendRecyclerView.setNestedScrollingEnabled(false);

        // 初始化adapter
        ArticleRecommendListAdapter recommendRecyclerViewAdapter = new ArticleRecommendListAdapter((FragmentActivity) app.getMWindowToken(), itemService, taskMark);

        RecyclerViewManager.Builder builder = new RecyclerViewManager.Builder();

        builder.setRecyclerView(recommendRecyclerView);
        builder.setAdapter(recommendRecyclerViewAdapter);
        recommendHelper = builder.build();

        // An empty result for this mark leaves the view GONE and the adapter unattached.
        if (recommendHelper.getAdapter().getItemCount() != 0) {

            setVisibility(View.VISIBLE);

            recommendHelper.attachAdapter();
        }
    }

    @Override
    public void dispatchMessage(int msg_id) {
        // Any message just refreshes the adapter, and only when the list is visible and has rows.
        if (getVisibility() == View.GONE) {
            return;
        }

        if (recommendHelper == null || recommendHelper.getAdapter().getItemCount() == 0) {
            return;
        }
        recommendHelper.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object Result) {
        // Results for other marks are ignored. Status 0 is the success case, the same check the
        // gallery download view uses.
        if (taskMark.equals(this.taskMark) && taskMark.getTaskStatus() == 0) {
                setupRecyclerView();
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.msg_action_report_recommend_news:
                reportRecommendShown();
                break;
            default:
        }
    }

    private void reportRecommendShown() {
        // taskMark is null until loadRecommend has run, so no report is sent before then.
        if (taskMark != null) {
            // The list is read from the cache at report time, so it matches what the adapter
            // shows.
            ArrayList recommendNews = app.getContentModule().getNewsItemCache().getItemList(taskMark);
            ActionLogger.logItemsShown(app, startTime, 6, recommendNews, taskMark);
        }
    }
}
