/*
 * A channel fragment that shows a news list in a RecyclerView driven by a BrowserListController.
 * onCreateView builds that controller from a data source, a request controller (the loader), a
 * list adapter, and state, load-more and pull-refresh views. The protected create* methods are
 * hooks a subclass can override to swap any one piece. createAdBrowserAdapter and
 * createNewsAdapter get the same task mark from createTaskMark, and the remover gets it too, so
 * all three address one cached list. Lifecycle and visibility callbacks switch the adapter's
 * active flag and reload the browser while the tab is visible, and most of them also post the
 * player-stop message.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.browser.adapter.DeletableAdapter;
import com.dalneno.android.browser.contract.BrowserPresenter;
import com.dalneno.android.browser.loader.LoadListener;
import com.dalneno.android.browser.view.LoadMoreView;
import com.dalneno.android.contentsdk.cache.DataService;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.BaseNewsAdapter;
import com.dalneno.android.news.ui.adapter.HomeNewsListAdapter;
import com.dalneno.android.news.ui.datasource.NewsItemRemover;
import com.dalneno.android.news.ui.datasource.OtherNewsLoader;
import com.dalneno.android.news.ui.listener.AutoPlayInRecyclerView;
import com.dalneno.android.news.ui.view.browser.BrowserHelper;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.BrowserLoadMoreView;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.PtrRefreshHandler;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.listener.TabRefreshListener;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

/**
 * 列表类型 channel 基类
 */
public class NewsFragment extends ChannelBaseFragment implements TabRefreshListener {

    protected BrowserListController browser;//列表控件

    protected RecyclerView recyclerView;

    /**
     * Kept across view re-creation: onCreateView builds it only while it is still null, so the
     * same loader serves every later view of this fragment.
     */
    protected BrowserPresenter browserAdapter;

    protected BaseNewsAdapter adapter;

    /**
     * One listener instance for the fragment's lifetime, added to each new RecyclerView that
     * onCreateView creates.
     */
    private AutoPlayInRecyclerView autoPlayListener = new AutoPlayInRecyclerView();

    private PtrNewsFrameLayout refreshLayout;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and attachToRoot false, so the root's layout parameters are not
        // resolved against container.
        View view = inflater.inflate(R.layout.view_news_browser, null, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(createItemDecoration());
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setItemAnimator(createItemAnimator());
        // The size hint comes from the overridable isFixedSize hook, which returns true here.
        recyclerView.setHasFixedSize(isFixedSize());
        recyclerView.addOnScrollListener(autoPlayListener);

        refreshLayout = (PtrNewsFrameLayout) view.findViewById(R.id.ptr_classic_layout);
        refreshLayout.setEnabled(true);
        // The same cache object is used as a DataService and, further down, cast to ListCache. It
        // must be both, or the cast throws ClassCastException.
        DataService newsDataService = application.getContentModule().getNewsItemCache();
        ATaskMark mark = createTaskMark();

        if (browserAdapter == null) {
            browserAdapter = createAdBrowserAdapter(mark, (ListCache) newsDataService);
        }
        // Unlike browserAdapter, the list adapter is recreated on every onCreateView, and it
        // starts active only if the tab is visible at that moment.
        adapter = createNewsAdapter(mark, newsDataService);
        adapter.setRecyclerView(recyclerView);

        BrowserListController.BrowserListBuilder builder = new BrowserListController.BrowserListBuilder();
        // The remover built by createBrowserAdapter is the data source the controller uses when
        // handleMessage deletes an item.
        builder.setDataSource(createBrowserAdapter(newsDataService, mark));
        builder.setRequestController(browserAdapter);
        builder.setRecyclerView(recyclerView);
        builder.setAdapter(adapter);
        builder.setStateView(new BrowserHelper());
        builder.setContainer((ViewGroup) view);
        builder.setLoadMoreView(createBrowserListener());
        builder.setPullRefreshView(createRefreshHandler(refreshLayout));
        browser = builder.build();
        // With the default createBrowserDelegate this passes null, so no load listener is attached
        // unless a subclass supplies one.
        browser.setLoadListener(createBrowserDelegate());
        return view;
    }

    @NonNull
    protected DeletableAdapter createBrowserAdapter(DataService newsDataService, ATaskMark mark) {
        return new NewsItemRemover(application, newsDataService, mark);
    }

    @NonNull
    protected RecyclerView.ItemAnimator createItemAnimator() {
        return new DefaultItemAnimator();
    }

    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new MyWrapLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @NonNull
    protected PtrRefreshHandler createRefreshHandler(PtrNewsFrameLayout refreshLayout) {
        return new PtrRefreshHandler(refreshLayout) {
            @Override
            public void onRefresh() {
                super.onRefresh();

                // A pull refresh on a non-Wi-Fi network also stops the player; on Wi-Fi, playback
                // is left running.
                if (!NetworkChecker.isWifi()) {
                    stopPlayback();
                }
            }
        };
    }

    @NonNull
    protected LoadMoreView createBrowserListener() {
        return new BrowserLoadMoreView() {
            @Override
            public void onLoadMore() {
                super.onLoadMore();
            }
        };
    }

    @NonNull
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(getActivity(), 1);
    }

    protected BaseNewsAdapter createNewsAdapter(ATaskMark mark, DataService newsDataService) {
        HomeNewsListAdapter adapter = new HomeNewsListAdapter(
                activity,
                newsDataService,
                mark);
        // Matches the adapter's initial active state to the tab's current visibility;
        // onUserVisibleChanged and onResume/onPause update it later.
        adapter.setActive(isVisibleToUser());
        return adapter;
    }

    protected boolean isFixedSize() {
        return true;
    }

    protected LoadListener createBrowserDelegate() {
        return null;
    }

    @Override
    public void onUserVisibleChanged(boolean isActiveTab) {
        // Both null checks cover visibility changes that arrive before onCreateView or after
        // onDestroy. Becoming hidden only deactivates the adapter; becoming visible also reloads
        // the list.
        if (adapter != null) {
            adapter.setActive(isActiveTab);
        }
        if (browser != null && isActiveTab) {
            browser.reload();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    protected ATaskMark createTaskMark() {
        // Requires channel to be set: the mark is keyed by the channel id plus getChannelUniqueId.
        return application.getContentModule().getNewsTaskMarkPool()
                .getOtherNewsTaskMark(channel.getChannelId(), getChannelUniqueId());
    }


    protected BrowserPresenter createAdBrowserAdapter(ATaskMark mark, ListCache newsItemCache) {
        // The channel's ad-places value is passed as the loader's channelId, falling back to 0
        // when channel is null.
        long channelId = channel != null ? channel.getAdPlaces() : 0L;
        OtherNewsLoader loader = new OtherNewsLoader(
                application,
                newsItemCache,
                mark,
                channelId,
                tabType);
        return loader;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The null check comes after super, so the base class still sees the call.
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case R.id.msg_news_delete_dislike_item:
                // msg.obj must be a Long item id, or the cast throws; browser must already be
                // built.
                browser.delete((Long) msg.obj);
                stopPlayback();
                break;
        }
    }

    @Override
    public void onTabRefresh() {
        // The tab-refresh action runs the same path as a pull refresh, with true as the flag.
        browser.refreshFromPull(true);
        stopPlayback();
    }

    /**
     * send stop player message
     */
    public void stopPlayback() {
        if (application != null) {
            application.handleMobEmptyMessage(R.id.msg_player_action_stop);
        }
    }

    /**
     * pause playback by sending the stop player message
     */
    public void pausePlayback() {
        // Sends the same stop message as stopPlayback, so pausing the page ends playback rather
        // than holding its position.
        if (application != null) {
            application.handleMobEmptyMessage(R.id.msg_player_action_stop);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start while visible reloads the list, so returning to the screen fetches again.
        if (browser != null && isVisibleToUser()) {
            browser.reload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && isVisibleToUser()) {
            adapter.setActive(true);
        }
        // Resume only notifies the controller that data changed; the full reload happens in
        // onStart.
        if (browser != null && isVisibleToUser()) {
            browser.onDataChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is stopped on every pause, but the adapter is deactivated only if the tab was
        // visible.
        pausePlayback();
        if (adapter != null && isVisibleToUser()) {
            adapter.setActive(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopPlayback();
        // The controller is released with the view, but the field is cleared only in onDestroy. A
        // re-created view builds a new controller in onCreateView, while browserAdapter is kept.
        browser.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayback();
        browser = null;
        recyclerView = null;
    }
}
