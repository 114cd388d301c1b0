/*
 * Shows articles from the news sources the current user follows. loadSourceIds copies the followed
 * sources' ids into sourceIds, and createTaskMark keys the article list by that array.
 * rebuildBrowser makes a new adapter and a new BrowserListController from the kept browserBuilder,
 * which holds the container, pull-refresh, empty and load-more views set once in initView. When
 * the tab becomes active or a source-change message arrives, the ids are read again. No ids shows
 * the empty state; a changed id set swaps the mark and rebuilds; otherwise the list is reloaded.
 * Refreshes, load-more, deletion and teardown post the player-stop message.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.cache.DataService;
import com.dalneno.android.contentsdk.task.mark.GetSourceArticleListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.BaseNewsAdapter;
import com.dalneno.android.news.ui.adapter.SubscribeContentAdapter;
import com.dalneno.android.news.ui.datasource.NewsItemRemover;
import com.dalneno.android.news.ui.datasource.SourceArticleListTask;
import com.dalneno.android.news.ui.listener.AutoPlayInRecyclerView;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.BrowserLoadMoreView;
import com.dalneno.android.news.ui.view.browser.EmptyStateView;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.PtrRefreshHandler;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.fragments.BackHandleFragment;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

import java.util.List;

/**
 * 我的媒体
 */
public class SubscribeContentFragment extends BackHandleFragment<NewsApplication> {
    private BrowserListController browser;
    /**
     * Kept after initView so rebuildBrowser can build a fresh controller with a new adapter and
     * mark while reusing the views already set on it.
     */
    private BrowserListController.BrowserListBuilder browserBuilder;
    private GetSourceArticleListTaskMark taskMark;
    private DataService newsItemCache;

    private RecyclerView recyclerView;

    private BaseNewsAdapter adapter;
    private EmptyStateView emptyView;
    /**
     * Ids of the followed sources, in the order the source cache lists them; rebuilt by every
     * loadSourceIds call.
     */
    private long[] sourceIds;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.view_news_browser, null);
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        final PtrNewsFrameLayout refreshLayout = (PtrNewsFrameLayout) view.findViewById(R.id.ptr_classic_layout);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, 1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new MyWrapLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new AutoPlayInRecyclerView());

        View contentView = View.inflate(activity, R.layout.view_subscribe_content_empty, null);
        emptyView = new EmptyStateView(activity, contentView);
        // The empty view's button does not subscribe itself; it posts a message for another
        // handler.
        contentView.findViewById(R.id.subscribe_to_media).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = Message.obtain();
                msg.what = R.id.msg_news_subscribe_to_media;
                sendMessage(msg);
            }
        });

        // Order matters: createTaskMark reads sourceIds, and rebuildBrowser needs taskMark and
        // newsItemCache to be set.
        loadSourceIds();
        taskMark = createTaskMark();
        newsItemCache = application.getContentModule().getNewsItemCache();
        browserBuilder = new BrowserListController.BrowserListBuilder();
        browserBuilder.setContainer((ViewGroup) view);
        browserBuilder.setRecyclerView(recyclerView);
        browserBuilder.setPullRefreshView(new PtrRefreshHandler(refreshLayout) {
            @Override
            public void onRefresh() {
                super.onRefresh();

                // A pull refresh stops the player only off Wi-Fi.
                if (!NetworkChecker.isWifi()) {
                    stopPlayback();
                }
            }
        });
        browserBuilder.setStateView(emptyView);
        browserBuilder.setLoadMoreView(new BrowserLoadMoreView(){
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // Unlike a pull refresh, loading more always stops playback, whatever the network.
                stopPlayback();
            }
        });

        rebuildBrowser();
        loadBrowserPage();
    }

    private void loadSourceIds() {
        final List articleSources = application.getContentModule().getNewsSourceCache().getItemList(application.getContentModule().getNewsTaskMarkPool().getFollowedSourceTaskMark(application.getCurrentUserId()));
        // An empty followed list gives a zero-length array, which callers treat as the empty
        // state; each element must be a NewsSource.
        final int len = articleSources.size();
        sourceIds = new long[len];
        for (int i = 0; i < len; i++) {
            sourceIds[i] = ((NewsSource) articleSources.get(i)).getId();
        }
    }

    private void rebuildBrowser() {
        // A new adapter is bound to whatever taskMark is current, so a mark swap shows a different
        // list.
        adapter = createAdapter(newsItemCache);

        if (browserBuilder != null) {
            browserBuilder.setDataSource(new NewsItemRemover(application, newsItemCache, taskMark));
            // The cache must also be a ListCache for the article loader, or this cast throws.
            browserBuilder.setRequestController(createListAdapter((ListCache) newsItemCache));
            browserBuilder.setAdapter(adapter);
            browser = browserBuilder.build();
        }
    }

    public void resetBrowser() {
        // Clears the list source, then forces the empty view, as used when no sources are
        // followed.
        browser.refreshDataSource();
        if (emptyView != null) {
            emptyView.showEmpty();
        }
    }

    protected BaseNewsAdapter createAdapter(DataService newsDataService) {
        return new SubscribeContentAdapter(
                activity,
                newsDataService,
                taskMark
        );
    }

    protected GetSourceArticleListTaskMark createTaskMark() {
        return application.getContentModule().getNewsTaskMarkPool()
                .getSourceArticleListTaskMark(sourceIds);
    }

    protected SourceArticleListTask createListAdapter(ListCache cache) {
        return new SourceArticleListTask(
                application,
                cache,
                taskMark
        );
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case R.id.msg_news_subscribe_source_update://资讯源状态有更新
            case R.id.msg_follow_tab_recommend_source_confirm_succeed:
            case R.id.msg_news_detail_change_news_source://新闻详情页更换新闻源
                // All three source-change messages reload only while the fragment is visible;
                // later changes are picked up by onUserVisibleChanged.
                if(isVisible()) {
                    reloadSources();
                }
                break;
            case R.id.msg_news_delete_dislike_item://删除不喜欢的新闻条目
                // msg.obj must be the Long id of the item to remove.
                browser.delete((Long) msg.obj);
                stopPlayback();
                break;
            case R.id.msg_news_refresh_and_go_top_subscribe://刷新并且置顶处理
                // Jumps to the first row, then starts a pull refresh.
                scrollToTop();
                markScrollToTop();
                stopPlayback();
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserVisibleChanged(boolean isActiveTab) {
        if (adapter != null) {
            adapter.setActive(isActiveTab);
        }
        if(isActiveTab) {
            //建立列表
            if(browser != null) {
                loadSourceIds();
                if (sourceIds.length == 0) {
                    resetBrowser();
                } else {//如果资讯源的ids发生了变化，则以新的参数创建TaskMark
                    if(taskMark != null) {
                        GetSourceArticleListTaskMark tempMark = createTaskMark();
                        // Marks are compared by their string forms. If the followed ids go from
                        // 1,2 to 1,2,3, the forms differ and the new mark replaces the old, so the
                        // list is rebuilt.
                        if(!tempMark.toString().equals(taskMark.toString())) {
                            //刷新数据，重新加载第一页
                            taskMark = tempMark;
                            taskMark.setSourceIds(sourceIds);
                            // After a rebuild the new controller is refreshed, and loadBrowserPage
                            // below then reloads it as well.
                            rebuildBrowser();
                            if(browser != null) {
                                browser.refresh();
                            }
                        }
                    }

                    loadBrowserPage();
                }
            } else {
                //初始化列表
                if(getView() != null) {
                    // With no controller yet but an existing view, the whole list is built now.
                    initView(getView());
                }
            }
        }
    }

    private void loadBrowserPage() {
        if (browser != null) {
            browser.reload();
        }
    }

    //关注源有更新，则全部数据，刷新到第一页
    public void reloadSources() {
        // Unlike onUserVisibleChanged, this keeps the same mark and only updates its ids before
        // refreshing.
        loadSourceIds();
        scrollToTop();
        if (sourceIds.length == 0) {
            resetBrowser();
        } else {
            if(taskMark != null) {
                taskMark.setSourceIds(sourceIds);
            }
            if (browser != null) {
                browser.refresh();
            }
        }
    }


    /**
     * 跳转到文章列表顶部处理接口
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 触发列表刷新
     */
    public void markScrollToTop() {
        if (browser != null) {
            // The false flag separates this programmatic scroll-to-top refresh from
            // onTabRefresh-style calls that pass true.
            browser.refreshFromPull(false);
            if (MobLog.DEBUG)
                MobLog.d("MainFragment","收到执行置顶任务 --  " + getClass().getSimpleName()) ;
        }
    }

    /**
     * 关闭播放器
     */
    public void stopPlayback() {
        if (application != null) {
            application.handleMobEmptyMessage(R.id.msg_player_action_stop);
        }
    }

    public void pausePlayback() {
        // Sends the same stop message as stopPlayback.
        if (application != null) {
            application.handleMobEmptyMessage(R.id.msg_player_action_stop);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopPlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayback();
        // The controller is released only in onDestroy; onDestroyView only stops the player.
        if(browser != null) {
            browser.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume notifies the controller, but the adapter is reactivated only when the tab
        // is visible.
        if(browser != null) {
            browser.onDataChanged();
        }
        if (adapter != null && isVisibleToUser()) {
            adapter.setActive(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
        if (adapter != null && isVisibleToUser()) {
            adapter.setActive(false);
        }
    }
}
