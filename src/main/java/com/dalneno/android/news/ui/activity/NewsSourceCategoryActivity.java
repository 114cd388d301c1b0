/*
 * Lists source categories in a RecyclerView and notices whether the user's followed sources
 * changed while the screen was open. onCreate binds the toolbar and builds the list. A
 * BrowserListController then wires the list, an empty-state view, a loader and an adapter over the
 * category cache and starts the first load. finish compares the followed-source ids captured at
 * start with the current ones and posts a change message only when they differ. dispatchMessage
 * reloads the list on that message or on a subscription update.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.cache.SourceCategoryCache;
import com.dalneno.android.contentsdk.task.mark.SourceCateListTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.NewSourceCategoryAdapter;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.datasource.SourceCategoryLoader;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.EmptyStateView;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.util.DensityUtil;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class NewsSourceCategoryActivity extends SwipeBackLayoutBase {
    private RecyclerView recyclerView;

    /**
     * Snapshot of the followed source ids taken when the screen opens; finish compares the current
     * ids against it.
     */
    private List<Long> subscribedSourceIds;

    @Bind(R.id.toolbar_title)
    Button toolbarTitle;


    private BrowserListController stateBrowser;
    private SourceCategoryCache sourceCategoryCache;
    private SourceCateListTaskMark sourceCateTaskMark;
    private SourceCategoryLoader sourceCategoryLoader;
    private NewSourceCategoryAdapter sourceCategoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_category);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * initSourceList() sets recyclerView, which initStateBrowser() passes to the builder, so
     * this order must hold.
     */
    private void initViews() {
        toolbarTitle.setText(R.string.following_explore);
        initSourceList();
        initStateBrowser();
    }

    private void initSourceList() {
        ArrayList<Long> cacheSourceIds = app.getContentModule().getNewsSourceCache()
                .getItemIds(app.getContentModule().getNewsTaskMarkPool().getFollowedSourceTaskMark(app.getCurrentUserId()));
        subscribedSourceIds = new ArrayList<>();
        // Copied into a separate list so the snapshot stays as it was even if the list returned by
        // the cache is changed later.
        subscribedSourceIds.addAll(cacheSourceIds);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1);
        // The 12 dp gap between rows is converted to pixels, for example 36 px at density 3.0.
        itemDecoration.setDividerHeight(DensityUtil.dip2px(app, 12));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new MyWrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        
        sourceCategoryCache = app.getContentModule().getSourceCategoryCache();
        sourceCateTaskMark = app.getContentModule().getNewsTaskMarkPool().getSourceCateListTaskMark();
        sourceCategoryLoader = new SourceCategoryLoader(app, sourceCategoryCache, sourceCateTaskMark);
    }

    private void initStateBrowser() {
        sourceCategoryCache = app.getContentModule().getSourceCategoryCache();
        sourceCateTaskMark = app.getContentModule().getNewsTaskMarkPool().getSourceCateListTaskMark();
        SourceCategoryLoader sourceCategoryLoader = new SourceCategoryLoader(app, sourceCategoryCache, sourceCateTaskMark);

        // The adapter is built over the same cache and task mark that the loader passed to the
        // builder uses.
        sourceCategoryAdapter = new NewSourceCategoryAdapter(app, sourceCategoryCache, sourceCateTaskMark);

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        EmptyStateView stateView = new EmptyStateView(app, R.layout.view_empty);

        BrowserListController.BrowserListBuilder builder = new BrowserListController.BrowserListBuilder();
        builder.setContainer(frameLayout);
        builder.setRecyclerView(recyclerView);
        builder.setStateView(stateView);
        builder.setRequestController(sourceCategoryLoader);
        builder.setAdapter(sourceCategoryAdapter);

        stateBrowser = builder.build();

        // This reload starts the first request; later reloads come from dispatchMessage.
        stateBrowser.reload();
    }

    @OnClick(R.id.toolbar_left_btn)
    void closeActivity() {
        finish();
    }


    @Override
    public void finish() {
        // The check runs on every finish, including closeActivity; when isSameList reports the two
        // id lists equal, nothing is sent.
        super.finish();
        //检查订阅更新情况
        ArrayList<Long> newSubscribedSourceIds = app.getContentModule().getNewsSourceCache()
                .getItemIds(app.getContentModule().getNewsTaskMarkPool().getFollowedSourceTaskMark(app.getCurrentUserId()));
        boolean sourceUnchanged = app.getMobManager().isSameList(subscribedSourceIds, newSubscribedSourceIds);
        if(sourceUnchanged) {
            return;
        }
        // Only what is set on the message, and the app delivers it through handleMobMessage.
        Message msg = Message.obtain();
        msg.what = R.id.msg_news_detail_change_news_source;
        app.handleMobMessage(msg);
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);

        // Both message types lead to the same reload, so the category list follows subscription
        // changes; any other message is handled only by the superclass call above.
        switch (msg.what)  {
            case R.id.msg_news_subscribe_source_update://订阅来源改变
                stateBrowser.reload();
                break;
            case R.id.msg_news_detail_change_news_source:
                stateBrowser.reload();
                break;
        }
    }
}
