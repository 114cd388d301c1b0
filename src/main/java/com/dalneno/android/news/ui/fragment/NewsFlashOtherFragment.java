/*
 * Paged, pull-to-refresh news list for one flash channel. It is built around a
 * BrowserListController that onCreateView assembles from overridable factory methods for the
 * adapter, task mark, loader, item remover, footer and refresh handler. The controller then does
 * all the loading: reload when the page becomes visible or starts while visible, onDataChanged on
 * resume or on a text-or-image message, and delete on a dislike message. refreshFromPull runs when
 * the parent pager calls refresh. release in onDestroyView and the nulling in onDestroy end the
 * controller's life.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.browser.adapter.DeletableAdapter;
import com.dalneno.android.browser.contract.BrowserPresenter;
import com.dalneno.android.browser.loader.LoadListener;
import com.dalneno.android.browser.view.LoadMoreView;
import com.dalneno.android.news.R;
import com.dalneno.android.news.cache.NewsFlashCache;
import com.dalneno.android.news.ui.adapter.NewsFlashOtherListAdapter;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.datasource.NewsFlashChannelLoader;
import com.dalneno.android.news.ui.datasource.NewsItemRemover;
import com.dalneno.android.news.ui.view.browser.BrowserHelper;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.BrowserLoadMoreView;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.PtrRefreshHandler;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.interfaces.Refreshable;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

public class NewsFlashOtherFragment extends ChannelBaseFragment implements Refreshable {
    private static final String TAG = "NewsFlashOtherFragment";


    protected RecyclerView recyclerView;
    protected BaseBrowserAdapter adapter;
    private PtrNewsFrameLayout ptrLayout;
    protected BrowserPresenter dataSource;
    protected BrowserListController listController;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the root must be a ViewGroup, because it is handed to the
        // builder as the container.
        View view = inflater.inflate(R.layout.view_news_browser, null, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(createItemDecoration());//RecyclerView需要自己填充分割线
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setItemAnimator(createItemAnimator());
        recyclerView.setHasFixedSize(hasFixedSize());

        ptrLayout = (PtrNewsFrameLayout) view.findViewById(R.id.ptr_classic_layout);
        // Enables pull-up load-more in addition to pull-to-refresh.
        ptrLayout.setLoadMoreEnable(true);//上拉加载开关
        NewsFlashCache newsFlashCache = application.getNewsFlashCache();
        APageTaskMark mark = createTaskMark();
        // The loader is created only once and survives view recreation, while the adapter and
        // controller are rebuilt for every new view.
        if (dataSource == null) {
            dataSource = createCache(mark, newsFlashCache);
        }
        adapter = createAdapter(mark, newsFlashCache);
        BrowserListController.BrowserListBuilder builder = new BrowserListController.BrowserListBuilder();
        // NewsItemRemover becomes the controller's data source, and the loader its request
        // controller.
        builder.setDataSource(createListAdapter(newsFlashCache, mark));
        builder.setRequestController(dataSource);
        builder.setRecyclerView(recyclerView);
        builder.setAdapter(adapter);
        builder.setStateView(new BrowserHelper());
        builder.setContainer((ViewGroup) view);
        builder.setLoadMoreView(createFooter());
        builder.setPullRefreshView(createRefreshHandler(ptrLayout));
        listController = builder.build();
        // createPresenterHelper returns null here, so the controller gets no load listener unless
        // a subclass overrides it.
        listController.setLoadListener(createPresenterHelper());
        return view;

    }

    @NonNull
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(activity, 1);
    }

    protected BaseBrowserAdapter createAdapter(ATaskMark mark, NewsFlashCache newsFlashCache) {
        return new NewsFlashOtherListAdapter(activity, newsFlashCache, mark);
    }


    /**
     * Looked up in the shared pool by this page's channel id and channel unique id.
     */
    protected APageTaskMark createTaskMark() {
        return application.getNewsTaskMarkPool().fetchNewsFlashChannelListByIdTaskMark(getChannelId(), getChannelUniqueId());
    }

    protected BrowserPresenter createCache(ATaskMark mark, ListCache helper) {
        return new NewsFlashChannelLoader(application, helper, mark, getTabType());
    }

    @NonNull
    protected DeletableAdapter createListAdapter(NewsFlashCache cache, ATaskMark taskMark) {
        return new NewsItemRemover(application, cache, taskMark);
    }

    @NonNull
    protected RecyclerView.ItemAnimator createItemAnimator() {
        return new DefaultItemAnimator();
    }

    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new MyWrapLinearLayoutManager(getActivity(), 1, false);
    }

    @NonNull
    protected PtrRefreshHandler createRefreshHandler(PtrNewsFrameLayout view) {
        // Both anonymous subclasses (this one and the footer) only call super, so refresh and
        // load-more behave as their base classes define.
        return new PtrRefreshHandler(view) {
            @Override
            public void onRefresh() {
                super.onRefresh();
            }
        };
    }

    protected LoadListener createPresenterHelper() {
        return null;
    }

    @NonNull
    protected LoadMoreView createFooter() {
        return new BrowserLoadMoreView() {
            @Override
            public void onLoadMore() {
                super.onLoadMore();
            }
        };
    }


    /**
     * super is not called here, and becoming hidden does nothing; only becoming visible reloads.
     */
    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        if (listController != null && isVisibleToUser) {
            listController.reload();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg == null) {
            return;
        }
        // A dislike message must carry the news id as a Long in obj.
        if (msg.what == R.id.msg_news_delete_dislike_item) {
            Long newsId = (Long) msg.obj;
            listController.delete(newsId);
        } else if (msg != null && msg.what == R.id.msg_news_text_or_image && listController != null) {
            listController.onDataChanged();
        }
    }

    /**
     * Returning true tells RecyclerView that item changes never alter the view's own size.
     */
    protected boolean hasFixedSize() {
        return true;
    }


    /**
     * The parent pager's refreshCurrentChannel reaches this first, because it checks for
     * Refreshable before TabRefreshListener.
     */
    @Override
    public void refresh() {

        //下拉刷新
        listController.refreshFromPull(true);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The isVisibleToUser() check keeps hidden pages in the pager from reloading when the
        // activity starts.
        if (listController != null && isVisibleToUser()) {
            listController.reload();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (listController != null && isVisibleToUser()) {
            listController.onDataChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestroyView runs before onDestroy, so the controller is still set here; it is released
        // along with the view, while the loader field stays.
        listController.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listController = null;
        recyclerView = null;
    }
}
