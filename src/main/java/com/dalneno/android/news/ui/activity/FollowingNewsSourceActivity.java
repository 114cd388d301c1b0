/*
 * Shows the sources the current user follows and settles their follow state on leaving.
 * setupSourceList snapshots the followed ids, then builds a BrowserListController over the source
 * cache and the user's followed-source task mark and reloads it. Two update messages reload it
 * again. finish walks the snapshot, removing sources whose checked flag is off from the followed
 * list and adding back the checked ones, then sends the source-change message.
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

import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.cache.NewsSourceCache;
import com.dalneno.android.contentsdk.task.mark.FetchFollowedSourceByAuthTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.FollowingNewsSourceAdapter;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.datasource.FollowedSourceByAuthTask;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.EmptyStateView;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class FollowingNewsSourceActivity extends SwipeBackLayoutBase{

    @Bind(R.id.toolbar_title)
    Button toolbarTitle;

    private RecyclerView sourceList;
    private BrowserListController pageController;
    private FollowingNewsSourceAdapter adapter;

    private FollowedSourceByAuthTask sourceController;

    /**
     * Snapshot of followed ids taken at setup; finish reconciles only these, so a source that is
     * not in the snapshot is not touched there.
     */
    private List<Long> followedIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_recommend);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        toolbarTitle.setText(R.string.following_news_subscribe_title);
        setupSourceList();
    }

    private void setupSourceList() {
        ArrayList<Long> temp = app.getContentModule().getNewsSourceCache().getItemIds(app.getContentModule().getNewsTaskMarkPool().getFollowedSourceTaskMark(app.getCurrentUserId()));
        // Copied into a new list, so later changes to the list returned by getItemIds do not reach
        // the snapshot.
        followedIds = new ArrayList<Long>();
        followedIds.addAll(temp);

        sourceList = (RecyclerView) findViewById(R.id.recycler_view);
        sourceList.addItemDecoration(new DividerItemDecoration(this, 1));
        sourceList.setHasFixedSize(true);

        sourceList.setLayoutManager(new MyWrapLinearLayoutManager(this, 1, false));
        sourceList.setItemAnimator(new DefaultItemAnimator());

        // 获取数据缓存和任务标志
        NewsSourceCache cache = app.getContentModule().getNewsSourceCache();
        FetchFollowedSourceByAuthTaskMark mark = app.getContentModule().getNewsTaskMarkPool().getFollowedSourceTaskMark(app.getCurrentUserId());
        sourceController = new FollowedSourceByAuthTask(app, cache, mark);
        adapter = new FollowingNewsSourceAdapter(this, cache, mark);

        FrameLayout container = (FrameLayout) findViewById(R.id.frame_layout);
        EmptyStateView emptyView = new EmptyStateView(this, R.layout.view_empty);

        BrowserListController.BrowserListBuilder builder = new BrowserListController.BrowserListBuilder();
        builder.setContainer(container);
        builder.setRecyclerView(sourceList);
        builder.setStateView(emptyView);
        builder.setRequestController(sourceController);
        builder.setAdapter(adapter);
        pageController = builder.build();
        pageController.reload();
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // Both messages lead to a full reload, so the rows follow the current cache contents.
        if (msg.what == R.id.msg_news_subscribe_source_update) {
            if (pageController != null) {
                pageController.reload();
            }
        }else if(msg.what == R.id.msg_news_detail_change_news_source){
            //删除源的关注，更新
            if (pageController != null) {
                pageController.reload();
            }
        }
    }

    @OnClick(R.id.imgbtn_toolbar_action_back)
    void closeActivity() {
        finish();
    }

    @Override
    public void finish() {
        // The close is requested first, and the cache updates below still run in the same call.
        super.finish();
        // Each snapshot id is looked up again in the cache, and a missing source is skipped. An
        // unchecked source is removed from the followed list and a checked one is added back under
        // the same mark, so the checked flag decides the final state.
        for (Long id: followedIds) {
            NewsSource temp = app.getContentModule().getNewsSourceCache().getItem(id);
            if(temp!=null) {
                if (!temp.isChecked()) {
                    app.getContentModule().getNewsSourceCache().removeItem(app.getContentModule().getNewsTaskMarkPool().getFollowedSourceTaskMark(app.getCurrentUserId()), id);
                } else {
                    app.getContentModule().getNewsSourceCache().addItem(app.getContentModule().getNewsTaskMarkPool().getFollowedSourceTaskMark(app.getCurrentUserId()), temp);
                }
            }

        }
        // Sent after the loop, once every snapshot id has been settled in the cache.
        app.handleMobEmptyMessage(R.id.msg_news_detail_change_news_source);
    }
}
