package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.browser.contract.BrowserPresenter;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

/**
 * Base of the simple list screens under a title bar (activity_source_recommend): the subclass
 * sets the title and shows its list, a paged one through showList.
 */
abstract class TitledListActivity extends SwipeBackLayoutBase {

    @Bind(R.id.toolbar_title)
    Button toolbarTitle;
    @Bind(R.id.frame_layout)
    FrameLayout container;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    private BrowserListController listController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_recommend);
        ButterKnife.bind(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setLayoutManager(new MyWrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Shows the pages that loader brings through adapter, with the loading, empty and error states
     * and loading more at the end; the first page loads now.
     */
    protected void showList(BrowserPresenter loader, RecyclerView.Adapter adapter) {
        BrowserListController.BrowserListBuilder builder = new BrowserListController.BrowserListBuilder();
        builder.setContainer(container);
        builder.setRecyclerView(recyclerView);
        builder.setRequestController(loader);
        builder.setAdapter(adapter);
        // No pull-to-refresh here, so no refresh tip either.
        builder.setPullRefreshEnabled(true);
        listController = builder.build();
        listController.reload();
    }

    @OnClick(R.id.toolbar_back)
    void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listController != null) {
            listController.release();
        }
    }
}
