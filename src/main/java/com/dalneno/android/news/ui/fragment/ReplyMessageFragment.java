/*
 * Shows the current user's reply notices with pull-to-refresh turned off, using the same structure
 * as the praise list. initView builds a BrowserListController from a ReplyNoticeListTask as
 * request controller, a ReplyNoticeAdapter as list adapter and a NewsItemRemover as data source.
 * All three read the comment module's reply notice cache through one task mark made for the
 * current user. The list is first fetched in onLazyLoad, after the view exists.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dalneno.android.comment.cache.ReplyNoticeCache;
import com.dalneno.android.comment.task.mark.GetReplyNoticeListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.ReplyNoticeAdapter;
import com.dalneno.android.news.ui.datasource.NewsItemRemover;
import com.dalneno.android.news.ui.datasource.ReplyNoticeListTask;
import com.dalneno.android.news.ui.listener.AutoPlayInRecyclerView;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.BrowserLoadMoreView;
import com.dalneno.android.news.ui.view.browser.EmptyStateView;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.ui.fragments.BaseFragment;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

public class ReplyMessageFragment extends BaseFragment<NewsApplication> {

    private BrowserListController browser;
    private GetReplyNoticeListTaskMark taskMark;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private EmptyStateView emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.view_news_browser, null);
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        PtrNewsFrameLayout refreshLayout = (PtrNewsFrameLayout) view.findViewById(R.id.ptr_classic_layout);
        if(refreshLayout != null) {
            // Pull refresh is switched off for this list; the null check allows a layout without
            // the frame.
            refreshLayout.setEnabled(false);
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new MyWrapLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new AutoPlayInRecyclerView());
        View contentView = View.inflate(activity, R.layout.view_message_empty, null);
        // The message-empty layout is wrapped as the state view shown when there are no replies.
        emptyView = new EmptyStateView(activity, contentView);

        // Set before the two factory calls, which take the mark from this field.
        taskMark = createTaskMark();
        ReplyNoticeCache replyNoticeCache = application.getCommentModule().getReplyNoticeCache();
        ReplyNoticeListTask replyLoader = createBrowserAdapter(replyNoticeCache);
        adapter = createListAdapter(replyNoticeCache);

        BrowserListController.BrowserListBuilder builder = new BrowserListController.BrowserListBuilder();
        builder.setContainer((ViewGroup) view);
        builder.setRecyclerView(recyclerView);
        builder.setStateView(emptyView);
        // The load-more override only defers to the base behaviour.
        builder.setLoadMoreView(new BrowserLoadMoreView(){
            @Override
            public void onLoadMore() {
                super.onLoadMore();
            }
        });


        // The remover shares the reply cache and mark with the loader, so deletions apply to the
        // shown list.
        builder.setDataSource(new NewsItemRemover(application, replyNoticeCache, taskMark));
        builder.setRequestController(replyLoader);
        builder.setAdapter(adapter);
        browser = builder.build();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Depends on initView having built browser; the reload is the first request for this list.
        browser.reload();
    }

    protected GetReplyNoticeListTaskMark createTaskMark() {
        // The mark is looked up per current user, so each account has its own cached reply list.
        return application.getCommentModule().getTaskMarkPool()
                .getReplyNoticeListTaskMark(application.getCurrentUser());
    }

    protected ReplyNoticeListTask createBrowserAdapter(ListCache dataService) {
        ReplyNoticeListTask replyNoticeAdapter = new ReplyNoticeListTask(
               application,
                dataService,
                taskMark);
        return replyNoticeAdapter;
    }

    protected RecyclerView.Adapter createListAdapter(ReplyNoticeCache dataService) {
        return new ReplyNoticeAdapter(activity, dataService, taskMark);
    }
}
