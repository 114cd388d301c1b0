/*
 * Drives a news list on a RecyclerView. It wraps the item adapter in a header/footer adapter and
 * wires pull-to-refresh, tap-to-retry and scroll-to-end triggers, turning each into a
 * BrowserPresenter request tagged with an int code: 1 refresh, 2 pull, 3 next page, 4 first load.
 * Results come back through the inner RequestCallback, which stamps lastRefreshTime, records
 * networkFailed and calls onDataChanged. onDataChanged compares the item count with lastItemCount
 * to pick how the adapter is notified. A temporary header row reports a pull's outcome and a
 * delayed task removes it; instances are made only through BrowserListBuilder, and release tears
 * the views and callback down.
 */
package com.dalneno.android.news.ui.view.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalneno.android.browser.adapter.DeletableAdapter;
import com.dalneno.android.browser.adapter.GifStaggeredRecycleHeaderAndFooterAdapter;
import com.dalneno.android.browser.adapter.IBrowserAdapter;
import com.dalneno.android.browser.adapter.RecycleHeaderAndFooterAdapter;
import com.dalneno.android.browser.contract.BrowserPresenter;
import com.dalneno.android.browser.loader.LoadListener;
import com.dalneno.android.browser.view.LoadMoreView;
import com.dalneno.android.browser.view.PullRefreshView;
import com.dalneno.android.browser.view.StateView;
import com.dalneno.android.browser.view.listener.OnLoadMoreListener;
import com.dalneno.android.browser.view.listener.RecyclerViewOnScrollListener;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.BaseNewsAdapter;
import com.dalneno.android.news.ui.base.BaseActivity;
import com.dalneno.android.news.ui.datasource.EmptyAdLoadListener;
import com.dalneno.android.news.ui.viewholder.advert.AdvertStyle0ViewHolder;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.holder.MessageHandler;

/**
 * @desc 列表视图控制器
 */
public final class BrowserListController {

    /**上次刷新时间*/
    protected long lastRefreshTime = 0;

    /** 网络或请求是否失败 */
    private boolean networkFailed = false;

    /** 上一次item的数量 */
    private int lastItemCount;
    /** 本次新增item的数量 */
    private int newItemCount = 0;
    /* 刷新完成tip要显示的文字 */
    @StringRes
    private int newItemsTipRes, noItemsTipRes;
    /** 请求状态同步监听器 */
    private LoadListener loadListener;

    /**
     * Optional; when null, refreshFromPull does nothing and no pull-complete tip is wired.
     */
    private PullRefreshView pullRefreshView;
    /**
     * 无网络异常
     */
    private ActionException networkError;

    /**
     * 列表控制器
     */
    private BrowserPresenter requestController;

    /*app的applicationContext*/
    private Context appContext;

    /**
     * 列表数据适配器
     */
    private RecyclerView.Adapter dataAdapter;

    /**
     * headFooterAdapter
     */
    private RecycleHeaderAndFooterAdapter headerFooterAdapter;

    /**
     * 发送刷新消息时的下拉刷新tip的view
     */
    private ViewGroup refreshCompleteView;

    /**
     * 容器视图
     */
    private ViewGroup containerView;

    /**
     * RecyclerView
     */
    private RecyclerView recyclerView;

    /**
     * 列表视图状态控制器
     */
    private StateView stateView;

    /**
     * 尾部控制器
     */
    private LoadMoreView emptyView;

    /**
     * 列表数据源
     */
    private DeletableAdapter dataSource;

    /**
     * Added to the RecyclerView in setupListeners; when none is passed in, a
     * RecyclerViewOnScrollListener is created whose OnLoadMoreListener calls loadMore.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * 为true时不显示刷新完成提示
     */
    private boolean pullRefreshEnabled;

    /**
     * 刷新状态显示消息
     */
    private TextView refreshMessageView;

    /**
     * 消失定时任务
     */
    private Runnable hideTipTask;

    /**
     * Only stores the parts and wraps the adapter; setupListeners runs last because it reads every
     * field assigned above, including headerFooterAdapter.
     */
    private BrowserListController(@NonNull ViewGroup container, @NonNull RecyclerView contentView, @NonNull BrowserPresenter request, @NonNull RecyclerView.Adapter adapter,
                                  @Nullable DeletableAdapter dataSource,
                                  @NonNull StateView stateView,
                                  @Nullable LoadMoreView loadMoreView,
                                  @Nullable PullRefreshView pullRefreshView,
                                  @NonNull boolean pullRefreshEnabled,
                                  RecyclerView.OnScrollListener scrollListener) {
        appContext = container.getContext().getApplicationContext();
        this.dataAdapter = adapter;
        requestController = request;
        this.dataSource = dataSource;
        containerView = container;
        this.stateView = stateView;
        emptyView = loadMoreView;
        this.pullRefreshView = pullRefreshView;
        recyclerView = contentView;
        this.pullRefreshEnabled = pullRefreshEnabled;
        this.scrollListener = scrollListener;
        // 添加Head和Footer的adapter
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // Staggered grids get the Gif variant of the wrapper and every other layout manager
            // gets the plain one; setupListeners gives the RecyclerView this wrapper, not the raw
            // adapter.
            headerFooterAdapter = new GifStaggeredRecycleHeaderAndFooterAdapter(appContext, dataAdapter);
        }else {
            headerFooterAdapter = new RecycleHeaderAndFooterAdapter(appContext, dataAdapter);
        }
        // Default tip strings: the first is formatted with the new item count, the second is used
        // when nothing new arrived; setTipResources can replace them later.
        setTipResources(R.string.ptr_refresh_complete, R.string.ptr_refresh_empty);
        setupListeners();
    }

    /**
     * 设置相关监听
     */
    private void setupListeners() {
        // 根据实际状态展示刷新页
        stateView.attach(containerView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any click on the state view starts a code-1 refresh; without a network
                // refreshData returns silently, so the screen stays as it was.
                refreshData();
            }
        });
        /*下拉刷新监听**/
        if (pullRefreshView != null) {
            // 设置下拉刷新监听器
            pullRefreshView.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    MobLog.i("browser-news", "super browser onRefresh");
                    // false keeps the 2 s throttle, so a pull within two seconds of the last
                    // result only closes the indicator.
                    refreshFromPull(false);
                }
            });
            if (!pullRefreshEnabled) {
                if (pullRefreshView instanceof PtrRefreshHandler) {
                    // 刷新完成监听，显示刷新结果提示
                    PtrNewsFrameLayout ptrFrameLayout = ((PtrRefreshHandler) pullRefreshView).getRefreshLayout();
                    if (ptrFrameLayout != null) {
                        // Hooked up only when pullRefreshEnabled is false and the pull view is a
                        // PtrRefreshHandler with a layout; networkFailed, as last set by a request
                        // result or a network check, picks success or failure text.
                        ptrFrameLayout.setUIRefreshCompleteListener(new RefreshCompleteListener() {
                            @Override
                            public void onRefreshComplete() {
                                if (!networkFailed) {
                                    showRefreshTip();
                                } else {
                                    showRefreshFailedTip();
                                }
                            }
                        });
                    }
                }
            }
        }

        /*加载更多监听**/
        if (null != emptyView) {
            // The footer view lives in its own FrameLayout appended as the list footer, and a
            // click on it retries loadMore.
            FrameLayout loadMoreLayout = new FrameLayout(appContext);
            loadMoreLayout.setTag("view_tag_no_decoration");
            emptyView.attach(loadMoreLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
            headerFooterAdapter.addFooterView(loadMoreLayout);
        }

        /*RecyclerView滑动状态监听*/
        if (scrollListener == null) {
            scrollListener = new RecyclerViewOnScrollListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMore();
                }
            });
        }

        // The RecyclerView sees the wrapper, not dataAdapter, so positions in notify calls on
        // headerFooterAdapter include header rows.
        recyclerView.setAdapter(headerFooterAdapter);
        recyclerView.addOnScrollListener(getScrollListener());

        // One shared error object is handed to the state and footer views on every failed request,
        // whatever exception the request reported.
        networkError = new ActionException(0, "net work is not work");
        // From here on, request results reach this controller through RequestCallback; release
        // sets the callback back to null.
        requestController.setCallback(new RequestCallback());

        /*展示刷新完成提示view*/
        if (!pullRefreshEnabled) {
            // The tip row is built only when pullRefreshEnabled is false; otherwise
            // refreshMessageView stays null, which turns showRefreshTip, showRefreshFailedTip and
            // the tip cleanup in release into no-ops.
            refreshCompleteView = (ViewGroup) View.inflate(recyclerView.getContext(), R.layout.view_refresh_complete, null);
            refreshCompleteView.setTag("view_tag_no_decoration");
            hideTipTask = new Runnable() {
                @Override
                public void run() {
                    // Runs 2 s after a tip is shown and assumes the tip occupies adapter position
                    // 0.
                    headerFooterAdapter.removeHeaderView(refreshCompleteView);
                    headerFooterAdapter.notifyItemRemoved(0);
                }
            };
            refreshMessageView = (TextView) refreshCompleteView.findViewById(R.id.refresh_message_tip);
        }
    }

    /**
     * 重载数据
     */
    public void reload() {
        /*刷新太过于频繁则先不刷啦*/
        if (2 * 1000 > System.currentTimeMillis() - lastRefreshTime) {
            // Throttle: nothing happens within 2000 ms of the last result. For example, with
            // lastRefreshTime 10000 and now 11500 the gap is 1500, under 2000, so the call
            // returns; lastRefreshTime starts at 0, so the first call passes.
            return;
        }
        // 已经有数据在显示
        if (dataAdapter.getItemCount() > 0) {
            // 回调状态同步监听
            onDataChanged();
            // 刷新完成
            stateView.showContent();
            // With items already shown nothing is requested; the listener is told of a finished
            // first load (code 4) as if a request had just completed.
            if (loadListener != null) {
                loadListener.onLoadResult(4);
                loadListener.onLoadResult();
            }
            if (null != emptyView) {
                // 没有更多数据
                if (!requestController.hasMore())
                    emptyView.showNoMore();
            }
        } else if (!NetworkChecker.isNetworkAvailable()) {
            // Marking the failure makes onDataChanged keep the error screen instead of switching
            // to the empty one.
            networkFailed = true;
            stateView.showError(new ActionException(0, "network is unable"));
        } else {
            // Baseline for notifyDataChanged; this branch runs only with no items, so it is 0 and
            // the whole first page counts as new.
            lastItemCount = dataAdapter.getItemCount();
            // 显示加载中
            onHandleOver();
            requestController.setState(4);
            requestController.load();
        }
    }

    /**
     * 显示加载中状态
     */
    public void onHandleOver() {
        stateView.showLoading();
    }

    /**
     * 获取状态控制器
     */
    public StateView getCount() {
        // Returns the state view, not a count; the calls inside RequestCallback switch on an int,
        // so they resolve to the getCount inherited from EmptyAdLoadListener instead.
        return stateView;
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Without a network this returns with no error shown and networkFailed untouched, unlike
        // reload and loadMore.
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        onHandleOver();
        // Code 1 marks a plain refresh: notifyDataChanged handles it in its default case, clearing
        // highlights, and a failure shows the full-screen error.
        requestController.setState(1);
        requestController.load();
    }

    /**
     * 外部调用的刷新数据, 执行与下拉刷新类似，但是无更新条目刷新完成提示
     */
    public void refresh() {
        // Same path as a tapped retry: full loading screen, code 1, and no result tip, because the
        // tip is only shown on the pull layout's completion.
        refreshData();
    }

    /**
     * 外部调用的下拉刷新
     *
     * @param ignoreRefreshRate 是否忽略刷新频率
     */
    public void refreshFromPull(boolean ignoreRefreshRate) {
        if (pullRefreshView == null) {
            return;
        }
        // 忽略刷新频率则上一次刷新时间不影响刷新动作的执行
        if (!ignoreRefreshRate) {
            // 下拉刷新的事件间隔2s
            if (2 * 1000 > System.currentTimeMillis() - lastRefreshTime) {
                // refreshComplete is still called so a pull gesture does not leave the indicator
                // spinning when the request is skipped.
                pullRefreshView.refreshComplete();
                return;
            }
        }
        if (!NetworkChecker.isNetworkAvailable()) {
            // The flag makes the pull layout's completion listener, when it fires, show the
            // failure tip, which picks its text from the network check.
            networkFailed = true;
            pullRefreshView.refreshComplete();
            return;
        }
        // Jumps to the top first so the refresh indicator and the highlighted new rows from a
        // code-2 result are in view.
        recyclerView.scrollToPosition(0);
        pullRefreshView.startRefresh();
        requestController.setState(2);
        requestController.load();
    }

    /**
     * 加载下一页
     */
    public void loadMore() {
        // No footer means paging is off entirely; both the footer click and the default scroll
        // listener end here.
        if (null == emptyView) {
            return;
        }
        // 没有更多数据
        if (!requestController.hasMore()) {
            emptyView.showNoMore();
            return;
        }
        // hasMore is checked before the network, so an exhausted list shows no-more even when
        // offline.
        if (!NetworkChecker.isNetworkAvailable()) {
            networkFailed = true;
            emptyView.showError(new ActionException(0, "net work is not work"));
            return;
        }
        emptyView.showLoading();
        requestController.setState(3);
        requestController.load();
    }

    /**
     * Drops the tip header and its pending hide task, clears the container and layout manager
     * views, releases the pull view and detaches the callback. Afterwards stateView and emptyView
     * are null, so reload, onDataChanged, delete and loadMore must not be called again.
     */
    public void release() {
        if (null != refreshMessageView) {
            headerFooterAdapter.removeHeaderView(refreshCompleteView);
            headerFooterAdapter.notifyItemRemoved(0);
            refreshMessageView.removeCallbacks(hideTipTask);
        }
        containerView.removeAllViews();
        recyclerView.getLayoutManager().removeAllViews();
        if (pullRefreshView != null) {
            pullRefreshView.release();
            pullRefreshView = null;
        }
        requestController.setCallback(null);
        emptyView = null;
        stateView = null;
    }

    /**
     * Called by RequestCallback after each successful load and by outside callers; while a request
     * is running it does nothing, so item counts are only compared between requests.
     */
    public void onDataChanged() {
        // 正在请求时，无法回调状态同步
        if (requestController.isLoading()) {
            return;
        }
        notifyDataChanged();
        // An empty list after a failure keeps the error screen; showEmpty only follows a load that
        // did not fail.
        if (dataAdapter.getItemCount() <= 0) {
            if (!networkFailed)
                stateView.showEmpty();
        } else {
            stateView.showContent();
        }
    }

    /**
     * Works out how many items were added and notifies the wrapper in the narrowest matching way,
     * after posting msg_browser_notify_data_changed to a hosting BaseActivity; synchronized keeps
     * the reads and writes of newItemCount and lastItemCount together.
     */
    private synchronized void notifyDataChanged() {
        int itemCount = dataAdapter.getItemCount();
        // For example, 20 items before and 30 now gives 10; a shrinking list gives a negative
        // count, which getTipText treats as nothing new.
        newItemCount = itemCount - lastItemCount;
        if (MobLog.DEBUG) {
            MobLog.printf("browser-news",
                    hashCode() + ",当前数据量（%d）,上一次数据量（%d）,本次数据量（%d）", itemCount, lastItemCount, newItemCount);
        }

        Context context = containerView.getContext();
        if (null != context && context instanceof BaseActivity) {
            Message message = Message.obtain();
            message.what = R.id.msg_browser_notify_data_changed;
            ((BaseActivity) context).dispatchMessage(message);
        }

        // Adapters that implement IBrowserAdapter refresh themselves and lastItemCount is left
        // unchanged here, so only reload and RequestCallback.onHandleOver move the baseline for
        // them.
        if (dataAdapter instanceof IBrowserAdapter) {
            ((IBrowserAdapter) dataAdapter).refresh();
        } else {
            // Unchanged count means no insertion to announce, so a full rebind covers in-place
            // changes.
            if (itemCount == lastItemCount) {
                if (MobLog.DEBUG) {
                    MobLog.d("browser-news", hashCode() + "notifyDataSetChanged");
                }
                headerFooterAdapter.notifyDataSetChanged();
                return;
            }

            // Chooses by the presenter's current state code, which the trigger methods set before
            // calling load.
            switch (requestController.getState()) {
                case 2:
                    // 下拉刷新时，闪烁头部新增的条目
                    if (newItemCount > 0 && MobLog.DEBUG) {
                        MobLog.printf("browser-news", hashCode() + ",头部插入数据(%d->%d)", 0, newItemCount);
                    }
                    RecyclerView.Adapter decoratorAdapter = headerFooterAdapter.getInnerAdapter();
                    // Pull refresh: the first newItemCount rows are marked for highlight (30 items
                    // after 20 marks 10), then everything is rebound.
                    if (newItemCount > 0 && decoratorAdapter instanceof BaseNewsAdapter) {
                        ((BaseNewsAdapter) decoratorAdapter).setHighlightCount(newItemCount);
                    }
                    headerFooterAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    // 加载下一页, 不闪烁
                    if (MobLog.DEBUG) {
                        MobLog.printf("browser-news", hashCode() + ",尾部插入数据(%d->%d)", lastItemCount, itemCount);
                    }
                    // Next page: only the appended range is announced, e.g. lastItemCount 20 and
                    // newItemCount 10 inserts content positions 20 to 29, so existing rows keep
                    // their views.
                    headerFooterAdapter.notifyContentItemRangeInserted(lastItemCount, newItemCount);
                    break;
                default:
                    if (MobLog.DEBUG) {
                        MobLog.d("browser-news", hashCode() + " notifyDataSetChanged");
                    }
                    // Other codes clear any highlight with -1 before the full rebind.
                    RecyclerView.Adapter adapter = headerFooterAdapter.getInnerAdapter();
                    if (adapter instanceof BaseNewsAdapter) {
                        ((BaseNewsAdapter) adapter).setHighlightCount(-1);
                    }
                    headerFooterAdapter.notifyDataSetChanged();
                    break;

            }
            // Taken after notifying so the next call measures from the count just shown.
            lastItemCount = dataAdapter.getItemCount();
        }
    }

    /**
     * 刷新数据源
     */
    public void refreshDataSource() {
        // Clears the data source's items without notifying any adapter.
        if (dataSource == null) {
            return;
        }
        dataSource.clear();
    }

    /**
     * 删除数据项
     *
     * @param itemId 数据项Id
     */
    public void delete(long itemId) {
        if (dataSource == null) {
            return;
        }
        // delete returns -1 when no item matches, and then nothing is redrawn; deleting the last
        // item switches to the empty screen instead of a rebind.
        int position = dataSource.delete(itemId);
        if (position != -1) {
            if (dataAdapter.getItemCount() <= 0) {
                stateView.showEmpty();
            } else {
                headerFooterAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * dispatch事件到每个viewHolder
     *
     * @param message msg
     */
    public void dispatchMessage(Message message) {
        // Reaches only the children currently attached, header and footer rows included; holders
        // that do not implement MessageHandler are skipped.
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
            if (viewHolder instanceof MessageHandler) {
                ((MessageHandler) viewHolder).handleMessage(message);
            }
        }
    }

    /*****adapter 相关******/
    private void showRefreshTip() {
        // Both are null when pullRefreshEnabled is true, so the tip never appears then.
        if (null == refreshMessageView || null == refreshCompleteView)
            return;

        // The text animates in, the hide task is queued for 2 s, and the tip view is added as
        // header row 0.
        Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.reflash_tips_show);
        refreshMessageView.startAnimation(animation);
        refreshMessageView.setText(getTipText());
        refreshMessageView.postDelayed(hideTipTask, 2 * 1000);
        headerFooterAdapter.addHeaderView(refreshCompleteView);
        headerFooterAdapter.notifyItemInserted(0);
        headerFooterAdapter.notifyDataSetChanged();
    }

    @SuppressLint("StringFormatInvalid")
    @NonNull
    private String getTipText() {
        String text;
        // For example, newItemCount 5 formats newItemsTipRes with 5, while 0 or a negative count
        // uses noItemsTipRes, which takes no argument.
        if (newItemCount > 0) {
            text = appContext.getResources().getString(newItemsTipRes, newItemCount);
        } else {
            text = appContext.getResources().getString(noItemsTipRes);
        }
        return text;
    }

    /**
     * Can be called at any time; the ids are only read when a tip is shown.
     */
    public void setTipResources(@StringRes int newItemsTipRes, @StringRes int noItemsTipRes) {
        this.newItemsTipRes = newItemsTipRes;
        this.noItemsTipRes = noItemsTipRes;
    }

    private void showRefreshFailedTip() {
        if (null == refreshMessageView || null == refreshCompleteView) {
            return;
        }
        int resId;
        // The text depends on the network at the moment the tip appears, not on the exception the
        // request reported.
        if (!NetworkChecker.isNetworkAvailable()) {
            resId = R.string.network_not_available;
        } else {
            resId = R.string.ptr_refresh_failed;
        }
        refreshMessageView.setText(resId);

        refreshMessageView.postDelayed(hideTipTask, 2 * 1000);
        headerFooterAdapter.addHeaderView(refreshCompleteView);
        headerFooterAdapter.notifyItemInserted(0);
        headerFooterAdapter.notifyDataSetChanged();
    }

    /**
     * 设置请求事件监听器
     * @param loadListener 请求事件监听器
     */
    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Exposes the wrapper the RecyclerView actually holds, for callers that add their own headers
     * or footers.
     */
    public RecycleHeaderAndFooterAdapter getHeaderFooterAdapter() {
        return headerFooterAdapter;
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    /**
     * Item delta from the last notifyDataChanged; it can be negative.
     */
    public int getNewItemCount() {
        return newItemCount;
    }

    /**
     * 实现加载数据结果回调
     */
    private class RequestCallback extends EmptyAdLoadListener {
        /**
         * Success path: stamps lastRefreshTime for the 2 s throttle and clears networkFailed, then
         * updates the list before closing the pull indicator or marking the footer no-more.
         */
        @Override
        public void onLoadResult() {
            lastRefreshTime = System.currentTimeMillis();
            networkFailed = false;
            onDataChanged();

            // 请求类型
            switch (getCount()) {
                // 下拉刷新
                case 2:
                    if (null != pullRefreshView) {
                        pullRefreshView.refreshComplete();
                    }
                    break;
                // 请求下一页
                case 3:
                    // 首次加载
                case 4:
                    // Next page and first load share this check, so the footer shows no-more as
                    // soon as the presenter has nothing left.
                    if (null != emptyView) {
                        if (!requestController.hasMore()) {
                            emptyView.showNoMore();
                        }
                    }
                    break;
                default:
                    break;
            }
            // The listener gets the request code first and then the plain result call; reload
            // sends the same pair with code 4.
            if (null != loadListener) {
                loadListener.onLoadResult(getCount());
                loadListener.onLoadResult();
            }
        }

        /**
         * Failure path: it also stamps lastRefreshTime, so retries are throttled too, and shows
         * networkError where the request started. A pull closes its indicator, a next page puts
         * the error on the footer, and a refresh or first load replaces the list with the error
         * screen.
         */
        @Override
        public void onLoadResult(Exception mobException) {
            lastRefreshTime = System.currentTimeMillis();
            int type = getCount();
            switch (type) {
                case 2:
                    if (null != pullRefreshView) {
                        pullRefreshView.refreshComplete();
                    }
                    break;
                // 请求下一页
                case 3:
                    emptyView.showError(networkError);
                    break;
                // 刷新或首次加载
                case 1:
                case 4:
                    stateView.showError(networkError);
                    break;
                default:
                    break;
            }

            // Set after the views are updated; onDataChanged and the pull completion tip read it
            // later.
            networkFailed = true;
            if (null != loadListener) {
                loadListener.onLoadResult(getCount());
                loadListener.onLoadResult(mobException);
            }
        }

        /**
         * Records the current item count as the baseline for the next notifyDataChanged, then
         * sends each visible AdvertStyle0ViewHolder a msg_update_advert message and rebinds that
         * row at its adapter position.
         */
        @Override
        public void onHandleOver() {
            lastItemCount = dataAdapter.getItemCount();
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                if (viewHolder instanceof AdvertStyle0ViewHolder) {
                    Message message = Message.obtain();
                    message.what = R.id.msg_update_advert;
                    ((AdvertStyle0ViewHolder) viewHolder).handleMessage(message);
                    headerFooterAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                }
            }
        }

    }


    /**
     * Collects the parts and fills in defaults in build; the RecyclerView, request controller and
     * adapter have no defaults and must be set.
     */
    static public class BrowserListBuilder {
        private ViewGroup container;
        private BrowserPresenter requestController;
        private RecyclerView.Adapter adapter;
        private DeletableAdapter dataSource;
        private StateView stateView;
        private LoadMoreView loadMoreView;
        private PullRefreshView pullRefreshView;
        private RecyclerView recyclerView;
        private boolean pullRefreshEnabled;
        private RecyclerView.OnScrollListener scrollListener;
        /** 是否已设置自定义的加载更多视图 */
        private boolean loadMoreViewSet = false;


        /**
         * Without a container the RecyclerView's grandparent is used, so the RecyclerView must
         * already sit two levels deep in a ViewGroup tree. A BrowserHelper becomes the state view
         * and a BrowserLoadMoreView the footer when none was given.
         */
        public BrowserListController build() {
            if (container == null) {
                container = (ViewGroup) recyclerView.getParent().getParent();
            }
            if (stateView == null) {
                stateView = new BrowserHelper();
            }
            if (loadMoreView == null && !loadMoreViewSet) {
                loadMoreView = new BrowserLoadMoreView();
            }
            return new BrowserListController(container, recyclerView, requestController, adapter, dataSource, stateView, loadMoreView, pullRefreshView, pullRefreshEnabled, scrollListener);
        }

        public void setContainer(ViewGroup container) {
            this.container = container;
        }

        public void setRequestController(BrowserPresenter requestController) {
            this.requestController = requestController;
        }

        public void setAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        public void setDataSource(DeletableAdapter dataSource) {
            this.dataSource = dataSource;
        }

        public void setStateView(StateView stateView) {
            this.stateView = stateView;
        }

        public void setLoadMoreView(LoadMoreView loadMoreView) {
            // null is ignored, so a footer set here cannot be cleared through this setter.
            if (loadMoreView != null) {
                loadMoreViewSet = true;
                this.loadMoreView = loadMoreView;
            }
        }

        public void setPullRefreshView(PullRefreshView pullRefreshView) {
            this.pullRefreshView = pullRefreshView;
        }

        public void setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * false, the default, builds the result tip row and hooks it to the pull layout; true
         * leaves both out.
         */
        public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
            this.pullRefreshEnabled = pullRefreshEnabled;
        }
    }
}
