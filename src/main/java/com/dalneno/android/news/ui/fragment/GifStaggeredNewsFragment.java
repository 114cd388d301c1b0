/*
 * Shows a channel's GIF and picture news in a two-column staggered grid with pull-to-refresh and
 * load-more. onCreateView builds a BrowserListController from the recycler view, a list adapter,
 * the channel's page task mark, a GifPictureNewsLoader as request controller, a
 * ContentNewsItemRemover as data source and a BrowserHelper state view. The protected create
 * methods supply each of these pieces and can be overridden. Visibility changes reach the
 * controller as messages delayed by one second, the list reloads on every onStart, and the
 * controller is released when the view is destroyed.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.browser.adapter.DeletableAdapter;
import com.dalneno.android.browser.view.LoadMoreView;
import com.dalneno.android.contentsdk.cache.DataService;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.datasource.ContentNewsItemRemover;
import com.dalneno.android.news.ui.datasource.GifPictureNewsLoader;
import com.dalneno.android.news.ui.adapter.PhotoNewsListAdapter;
import com.dalneno.android.news.ui.view.SpaceItemDecoration;
import com.dalneno.android.news.ui.view.browser.BrowserHelper;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.BrowserLoadMoreView;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.PtrRefreshHandler;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.page.RefreshablePage;

/**
 * 瀑布流布局的新闻页
 */

public class GifStaggeredNewsFragment extends ChannelBaseFragment
        implements RefreshablePage {

    private static final String TAG = "GifStaggeredNewsFragment";

    /**
     * Set in onCreateView; listController and recyclerView are nulled again in onDestroy.
     */
    protected RecyclerView.Adapter adapter;
    protected RecyclerView recyclerView;
    protected BrowserListController listController;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the view is returned to the framework rather than attached
        // here.
        View rootView = inflater.inflate(getLayoutId(), null, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(createItemDecoration());
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setItemAnimator(createItemAnimator());
        recyclerView.setHasFixedSize(hasFixedSize());

        PtrNewsFrameLayout ptrNewsFrameLayout =
                (PtrNewsFrameLayout) rootView.findViewById(R.id.ptr_classic_layout);
        DataService dataService = application.getContentModule().getNewsItemCache();
        // The same mark and data service are shared by the loader, the adapter and the remover, so
        // all three work on one cached list.
        APageTaskMark mark = createPageTaskMark();
        // Despite the variable name, this loader serves as the request controller, not as the
        // state view.
        GifPictureNewsLoader pageStateView = createNewsListHelper(mark, dataService);

        adapter = createListAdapter(mark, dataService);

        BrowserListController.BrowserListBuilder builder = new BrowserListController.BrowserListBuilder();
        builder.setDataSource(createLoadAdapter(dataService, mark));
        builder.setRequestController(pageStateView);
        builder.setRecyclerView(recyclerView);
        builder.setAdapter(adapter);
        builder.setStateView(new BrowserHelper());
        builder.setContainer((ViewGroup) rootView);
        builder.setLoadMoreView(createLoadMoreView());
        builder.setPullRefreshView(createPtrHandler(ptrNewsFrameLayout));
        listController = builder.build();

        return rootView;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(application, 2);
        // The span count matches the two columns created in createLayoutManager.
        itemDecoration.setSpanCount(2);
        return itemDecoration;
    }

    protected int getLayoutId() {
        return R.layout.view_news_browser;
    }

    protected RecyclerView.ItemAnimator createItemAnimator() {
        // Returning null turns off item change animations.
        return null;
    }

    protected boolean hasFixedSize() {
        return true;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE, the manager does not move items to fill gaps that open between
        // the two columns.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        return manager;
    }

    @NonNull
    protected com.dalneno.android.news.ui.view.browser.PtrRefreshHandler createPtrHandler(PtrNewsFrameLayout ptrFrameLayout) {
        return new PtrRefreshHandler(ptrFrameLayout);
    }

    @NonNull
    protected LoadMoreView createLoadMoreView() {
        BrowserLoadMoreView moreView =
                new BrowserLoadMoreView(R.layout.view_load_more_gray);
        return moreView;
    }

    protected DeletableAdapter createLoadAdapter(DataService dataService, ATaskMark mark) {
        return new ContentNewsItemRemover(application, dataService, mark);
    }

    protected RecyclerView.Adapter createListAdapter(ATaskMark mark, DataService dataService) {
        return new PhotoNewsListAdapter(activity, dataService, mark);
    }

    protected APageTaskMark createPageTaskMark() {
        // The task mark is looked up by channel id, so each channel page has its own cached list.
        return application.getContentModule().getNewsTaskMarkPool().getGifPictureNewsListTaskMark(getChannelId());
    }

    protected GifPictureNewsLoader createNewsListHelper(
            ATaskMark taskMark, ListCache dataProvider) {
        return new GifPictureNewsLoader(application, dataProvider, taskMark, getTabType());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg == null) {
            return;
        }

        switch (msg.what) {
            case R.id.msg_news_fragment_visible:
            case R.id.msg_news_fragment_invisible:
                // The null check covers delayed visibility messages that arrive after onDestroy
                // has cleared the controller.
                if (listController != null) {
                    listController.dispatchMessage(msg);
                }
                break;
        }
    }

    @Override
    public void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);
        // Any pending visibility message is dropped first, so toggling within one second delivers
        // only the latest state, 1000 ms after the last change.
        removeMessages(R.id.msg_news_fragment_visible);
        removeMessages(R.id.msg_news_fragment_invisible);
        sendEmptyMessageDelayed(visible ? R.id.msg_news_fragment_visible : R.id.msg_news_fragment_invisible, 1000);
    }

    @Override public void scrollToTop() {
        recyclerView.scrollToPosition(0);
        // Besides jumping to the first item, this also starts a refresh as if the user had pulled.
        listController.refreshFromPull(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list is reloaded on every start, not only the first one.
        listController.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser()) {
            // Only a page that is visible to the user reports itself visible after a resume.
            sendEmptyMessageDelayed(R.id.msg_news_fragment_visible, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // No pending visible message is removed here, so a visible message sent shortly before may
        // still be delivered ahead of this one.
        sendEmptyMessageDelayed(R.id.msg_news_fragment_invisible, 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The controller is released together with the view but stays referenced until onDestroy
        // clears it.
        listController.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listController = null;
        recyclerView = null;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press unhandled by this page.
        return false;
    }

}
