/*
 * Lists the news sources of one category, given by the cateId and cateName intent extras. On
 * creation it snapshots the ids in the current user's followed-source cache list, builds a
 * BrowserListController over the category's task mark and loads at once. The list reloads whenever
 * a subscribe-update or source-change message arrives. On finish it checks the snapshot against
 * the current followed ids and posts a source-change message when they differ.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.cache.NewsSourceCache;
import com.dalneno.android.contentsdk.task.mark.NewsSourceListByCateTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.SourceListByCategoryAdapter;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.datasource.NewsSourceListByCateTask;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.EmptyStateView;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SourceListByCategoryActivity extends SwipeBackLayoutBase {


    @Bind(R.id.toolbar_title) Button toolbarTitle;
    private RecyclerView recyclerView;
    private BrowserListController listController;
    /**
     * Followed source ids as they were at creation; finish compares them with the current ids.
     */
    private List<Long> sourceIds;
    private SourceListByCategoryAdapter categoryAdapter;
    private NewsSourceListByCateTask categoryLoader;
    private long categoryId ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_recommend);

        ButterKnife.bind(this);
        initViews();
    }
    private void initViews() {
        toolbarTitle.setText(getIntent().getStringExtra("cateName"));
        initSourceList();
    }

    private void initSourceList() {
        // A missing extra gives -1, which is still used for the task mark and the loader.
        categoryId = getIntent().getLongExtra("cateId", -1);
        ArrayList<Long> sIds = app.getContentModule().getNewsSourceCache().getItemIds(
                app.getContentModule().getNewsTaskMarkPool().getFollowedSourceTaskMark(app.getCurrentUserId()));
        // Copied into a separate list so that finish compares against the ids as they were at this
        // point.
        sourceIds = new ArrayList<>();
        sourceIds.addAll(sIds);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new MyWrapLinearLayoutManager(this, 1, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        NewsSourceCache newsSourceCache = app.getContentModule().getNewsSourceCache();
        NewsSourceListByCateTaskMark taskMark = app.getContentModule().getNewsTaskMarkPool().getNewsSourceListByCateTaskMark(categoryId);
        categoryLoader = new NewsSourceListByCateTask(app, newsSourceCache, categoryId, taskMark);
        categoryAdapter = new SourceListByCategoryAdapter(this, newsSourceCache, taskMark);

        FrameLayout container = (FrameLayout) findViewById(R.id.frame_layout);
        EmptyStateView emptyView = new EmptyStateView(this, R.layout.view_empty);
        BrowserListController.BrowserListBuilder listBuilder = new BrowserListController.BrowserListBuilder();
        listBuilder.setContainer(container);
        listBuilder.setRecyclerView(recyclerView);
        listBuilder.setStateView(emptyView);
        listBuilder.setRequestController(categoryLoader);
        listBuilder.setAdapter(categoryAdapter);
        listController = listBuilder.build();
        // Loads right away instead of waiting for a resume.
        listController.reload();

    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // Either message reloads the whole list, so follow changes made elsewhere show up here.
        if (msg.what == R.id.msg_news_subscribe_source_update || msg.what == R.id.msg_news_detail_change_news_source){
            if(listController != null){
                listController.reload();
            }
        }
    }

    @OnClick(R.id.toolbar_back)
    void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        ArrayList<Long> currentSourceIds = app.getContentModule().getNewsSourceCache().getItemIds(
                app.getContentModule().getNewsTaskMarkPool().getFollowedSourceTaskMark(app.getCurrentUserId()));
        if(!app.getMobManager().isSameList(sourceIds, currentSourceIds)){
            Message msg = Message.obtain();
            msg.what = R.id.msg_news_detail_change_news_source;
            app.handleMobMessage(msg);
        }
    }
}
