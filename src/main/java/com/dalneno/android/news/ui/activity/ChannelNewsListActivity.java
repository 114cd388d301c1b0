/*
 * Shows the news list of one channel, chosen by the intent's data Uri. parseIntent reads the path
 * marker: detail and list-item paths take the channel from the cached item with the Uri's id,
 * while push and main-activities paths read channel id, tab type and name from extras.
 * initRecyclerView picks the task mark and loader by the same path, then assembles a
 * BrowserListController from the recycler view, state view, remover, loader, adapter, refresh and
 * load-more views. The list reloads on each resume, and video auto-play is stopped on refresh,
 * load-more, item deletion, pause and destroy.
 */
package com.dalneno.android.news.ui.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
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

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.cache.DataService;
import com.dalneno.android.contentsdk.task.mark.OtherNewsTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.ChannelNewsListAdapter;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.datasource.AdInjectLoader;
import com.dalneno.android.news.ui.datasource.ChannelNewsListLoader;
import com.dalneno.android.news.ui.datasource.NewsItemRemover;
import com.dalneno.android.news.ui.datasource.OtherNewsLoader;
import com.dalneno.android.news.ui.listener.AutoPlayInRecyclerView;
import com.dalneno.android.news.ui.view.browser.BrowserHelper;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.BrowserLoadMoreView;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.PtrRefreshHandler;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

import java.util.HashMap;

///频道新闻列表界面，只显示新闻列表，频道 id 在 intent 中传入
public class ChannelNewsListActivity extends SwipeBackLayoutBase {

    @Bind(R.id.toolbar_title)
    Button toolbarTitle;

    /**
     * Set to -49 when the push or main-activities extras are missing, and replaced by the cached
     * item's channel when one is found.
     */
    private long channelId;
    private String channelName;
    private int tabType;
    private BrowserListController pageController;
    ChannelNewsListAdapter newsListAdapter;
    private long newsId;
    private BaseNewsItemExtra extra;
    /**
     * The Uri path. It selects both where channel info comes from and which loader the list uses.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_news_list);

        ButterKnife.bind(this);

        initialize();
    }

    private void initialize() {
        // parseIntent must run first, because the title and the list read channelName, channelId,
        // tabType and path.
        parseIntent();
        initTitle();
        initRecyclerView();
    }

    /**
     * 解析 intent 中的频道信息
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) return;
        Uri uri = intent.getData();
        if (uri == null) return;
        HashMap<String, String> params = new HashMap<>();
        // Query parameters become the extra params of a new extra object.
        StringUtil.parseQuery(uri.getQuery(), params);
        //获取数据
        extra = new BaseNewsItemExtra();
        extra.setExtraParams(params);
        newsId = ContentUris.parseId(uri);
          path = uri.getPath();
        BaseNewsItem baseNewsItem = null;
        // Markers are tested in this order and the first match wins. For example,
        // ".../from_news_item/55" looks up item 55 in the news item cache.
        if (path.contains("from_news_detail")) {
            baseNewsItem = (BaseNewsItem) app.getContentModule().getNewsDetailCache().getItem(newsId);

        } else if (path.contains("from_news_item")) {
            baseNewsItem = (BaseNewsItem) app.getContentModule().getNewsItemCache().getItem(newsId);
        }else if(path.contains("from_news_push")){
            channelId=getIntent().getLongExtra("channelId",-49L);
            tabType=getIntent().getIntExtra("tabType",-49);
            channelName = getIntent().getStringExtra("channelName");
        }else if(path.contains("from_main_activities_item")){//从mainActivities中点击item打开此界面的。
            channelId=getIntent().getLongExtra("channelId",-49L);
            tabType=getIntent().getIntExtra("tabType",-49);
            channelName = getIntent().getStringExtra("channelName");
        }
        // A cached item, when found, supplies both channel id and name.
        if (baseNewsItem != null) {
            channelId = baseNewsItem.getExtChannel().getChannelId();
            channelName = baseNewsItem.getExtChannel().getName();
        }
    }
    private void initTitle() {
        toolbarTitle.setText(channelName);
    }

    private void initRecyclerView() {
        PtrNewsFrameLayout ptrNewsFrameLayout = (PtrNewsFrameLayout) findViewById(R.id.ptr_classic_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setHasFixedSize(true);
        MyWrapLinearLayoutManager linearLayoutManager = new MyWrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new AutoPlayInRecyclerView());
        FrameLayout containerView = (FrameLayout) findViewById(R.id.frame_layout);
        //数据访问层
        DataService dataService = app.getContentModule().getNewsItemCache();
        APageTaskMark taskMark;
        AdInjectLoader loader;
        // Push and main-activities entries use the other-news mark and loader with the tab type.
        // All other paths use the channel's own news mark.
        if (path.contains("from_news_push")||path.contains("from_main_activities_item")) {//如果是从NewsPush中过来的或者是从专题中的列表点击进入该场景
            taskMark  = app.getContentModule().getNewsTaskMarkPool().getOtherNewsTaskMark(channelId,-1L);
            loader = new OtherNewsLoader(app, dataService, (OtherNewsTaskMark) taskMark, 111L, tabType);
        } else {//其它的所有数据
             taskMark = app.getContentModule().getNewsTaskMarkPool().getChannelNewsTaskMark(channelId);
            loader = new ChannelNewsListLoader(app, dataService, taskMark, 111L);
        }
        // Adapter, remover and loader share the same dataService and taskMark, so they all work on
        // one list.
        newsListAdapter = new ChannelNewsListAdapter(this, dataService, taskMark);
        //新闻列表控制器
        BrowserListController.BrowserListBuilder recordableListBuilder = new BrowserListController.BrowserListBuilder();
        recordableListBuilder.setContainer(containerView);
        recordableListBuilder.setRecyclerView(recyclerView);
        recordableListBuilder.setStateView(new BrowserHelper());
        recordableListBuilder.setDataSource(new NewsItemRemover(app, dataService, taskMark));
        recordableListBuilder.setRequestController(loader);
        recordableListBuilder.setAdapter(newsListAdapter);
        // Refresh keeps the base behaviour and then stops any playing video.
        recordableListBuilder.setPullRefreshView(new PtrRefreshHandler(ptrNewsFrameLayout) {
            @Override
            public void onRefresh() {
                //  the user want to refresh for new content.
                super.onRefresh();
                stopAutoPlay();
            }

        });
        // Load more only stops playback here.
        recordableListBuilder.setLoadMoreView(new BrowserLoadMoreView() {
            @Override
            public void onLoadMore() {
                //  start loading more content.
                stopAutoPlay();
            }

        });
        pageController = recordableListBuilder.build();
    }


    public void stopAutoPlay() {
        // Sends the stop action as an empty message through the application.
        app.handleMobEmptyMessage(R.id.msg_player_action_stop);
    }


    @Override
    protected void onResumeHook() {
        super.onResumeHook();
        if (newsListAdapter != null) {
            newsListAdapter.setActive(true);
        }
        if (pageController != null) {
            // Reloads on every resume, including the first one after onCreate.
            pageController.reload();
        }
    }

    @Override
    protected void onPauseHook() {
        super.onPauseHook();
        if (newsListAdapter != null) {
            newsListAdapter.setActive(false);
        }
        stopAutoPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageController != null) {
            pageController.release();
        }
        stopAutoPlay();
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // The null check comes after super, so the base class still receives the call.
        if (msg == null) return;
        switch (msg.what) {
            case R.id.msg_news_delete_dislike_item:
                // obj must carry the item's id as a Long. The item is removed from the list and
                // playback stops.
                pageController.delete((long) msg.obj);
                stopAutoPlay();
                break;
        }
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Because finish also calls openMainIfLastActivity, every exit path runs it, including the
        // back button and the pane swipe.
        openMainIfLastActivity();
    }

}
