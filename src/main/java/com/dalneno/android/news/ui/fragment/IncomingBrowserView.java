/*
 * Custom view that lists incoming items in a RecyclerView with load-more and pull-to-refresh,
 * driven by a BrowserListController. The constructor inflates the layout. init builds an adapter
 * and a page data source that share the app's IncomingCache and one FetchIncomingListTaskMark, and
 * clears that cache for the mark. setupBrowser then wires the controller and reloads at once. The
 * data source fetches pages through the service wrapper, and IncomingViewHolder draws each row
 * from an IncomingItem.
 */
package com.dalneno.android.news.ui.fragment;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.browser.contract.BrowserPresenter;
import com.dalneno.android.browser.view.PageStateView;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.IncomingItem;
import com.dalneno.android.news.cache.IncomingCache;
import com.dalneno.android.news.task.mark.FetchIncomingListTaskMark;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.base.BrowserPagePresenter;
import com.dalneno.android.news.ui.util.NewsTextFormatter;
import com.dalneno.android.news.ui.view.browser.BrowserEmptyView;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.BrowserLoadMoreView;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.PtrRefreshHandler;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.CommonInfoView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IncomingBrowserView extends CommonInfoView<NewsApplication> {

    private BrowserListController browserPresenter;
    private PageStateView stateView;
    private RecyclerView recyclerView;

    public IncomingBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        View view = View.inflate(getContext(), R.layout.view_comment_browser, null);
        // The inflated layout fills this view in both directions.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(view, layoutParams);

        IncomingCache cache = app.getIncomingCache();
        FetchIncomingListTaskMark taskMark = app.getTaskMarkPool().getFetchIncomingListTaskMark();
        BaseBrowserAdapter adapter = new IncomingAdapter(app, cache, taskMark);
        BrowserPresenter dataLoader = new IncomingDataSource(app, cache, taskMark);

        // The cached list for this mark is cleared before setupBrowser triggers the first reload,
        // so the list starts from an empty cache.
        cache.clear(taskMark);

        setupBrowser(true, true, adapter, dataLoader);
    }

    /**
     * needLoadMore controls both nested scrolling and whether a load-more footer is added.
     * needPullRefresh only enables or disables the refresh layout, because the builder always has
     * pull refresh enabled. init passes true for both.
     */
    private void setupBrowser(boolean needLoadMore, boolean needPullRefresh, final BaseBrowserAdapter adapter, final BrowserPresenter dataLoader) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        stateView = new BrowserEmptyView();

        recyclerView.addItemDecoration(new DividerItemDecoration(app, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(needLoadMore);

        BrowserListController.BrowserListBuilder builder = new BrowserListController.BrowserListBuilder();
        builder.setAdapter(adapter);
        builder.setRequestController(dataLoader);
        builder.setRecyclerView(recyclerView);
        builder.setContainer((ViewGroup) findViewById(R.id.browser_container));
        builder.setStateView(stateView);
        builder.setPullRefreshEnabled(true);

        if (needLoadMore) {
            builder.setLoadMoreView(new BrowserLoadMoreView());
        }

        // 下拉刷新
        PtrNewsFrameLayout ptrFrameLayout = (PtrNewsFrameLayout) findViewById(R.id.ptr_classic_layout);
        // The refresh layout is optional; if the layout lacks it, no pull handler is set.
        if (ptrFrameLayout != null) {
            ptrFrameLayout.setEnabled(needPullRefresh);
            builder.setPullRefreshView(new PtrRefreshHandler(ptrFrameLayout));
        }

        // The adapter's task mark is reinitialised before the controller is built and reloaded, so
        // the first load runs against a freshly reset mark.
        adapter.getTaskMark().reinitTaskMark();

        // 创建Presenter
        browserPresenter = builder.build();
        browserPresenter.reload();
        // This is a different mark, fetched from the news task mark pool, and it is reset only
        // after the reload has been started.
        app.getNewsTaskMarkPool().getFetchMyIncomingTaskMark().reinitTaskMark();
    }

    private class IncomingAdapter extends BaseBrowserAdapter {

        public IncomingAdapter(Context context, ListCache dataLoader, ATaskMark taskMark) {
            super(context, dataLoader, taskMark);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null root ignores the row layout's own root layout params, and the
            // layout manager supplies default ones.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_incoming, null, false);
            return new IncomingViewHolder(view);
        }
    }

    private class IncomingDataSource extends BrowserPagePresenter<IncomingItem> {

        public IncomingDataSource(NewsApplication application, ListCache<IncomingItem> dataLoader, ATaskMark taskMark) {
            super(application, dataLoader, taskMark);
        }

        @Override
        protected void dispatchLoad(TaskResultListener taskResultListener, ATaskMark taskMark) {
            // The taskResultListener argument is not used; this data source passes itself as the
            // listener. The mark is cast to APageTaskMark, so it must be a page mark.
            app.getServiceWrapper().fetchIncomingList(this, (APageTaskMark) taskMark);
        }
    }

    public class IncomingViewHolder extends BaseViewHolder<NewsApplication> {

        @Bind(R.id.money) TextView money;
        @Bind(R.id.time) TextView time;
        @Bind(R.id.name) TextView name;

        public IncomingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(Object bean) {
            IncomingItem entity = (IncomingItem) bean;
            // A new formatter is created for each bind and uses the default locale and time zone.
            // getOccurrence is read as milliseconds since the epoch, as the Date constructor
            // expects.
            SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String timeStr = outFormat.format(new Date(entity.getOccurrence()));
            // The amount and the unit name are formatted into the incoming_item_money string
            // through NewsTextFormatter, which returns styled text.
            Spannable moneyStr = NewsTextFormatter.formatIncomingMoney(IncomingBrowserView.this.app, R.string.incoming_item_money, entity.getMoney(), entity.getUnitName());
            money.setText(moneyStr);
            time.setText(timeStr);
            name.setText(entity.getName());
        }
    }

}
