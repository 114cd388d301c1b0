/*
 * Shows a news-flash channel as a pull-to-refresh list with sticky date headers, and shows a short
 * tip after each refresh. onCreateView binds the views, and initViews wires a NewsFlashCache, a
 * task mark, a data source and an adapter into a BrowserListController. That controller then
 * drives loading, reloads on start and on selection, and deletes items when messages ask. The load
 * listener and the refresh handler share refreshFailed and refreshCount, which the
 * refresh-complete callback reads to choose its tip. The listener also copies the cached list into
 * flashItems, which the sticky-header callbacks read by position.
 */
package com.dalneno.android.news.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.browser.contract.BrowserPresenter;
import com.dalneno.android.browser.loader.LoadListener;
import com.dalneno.android.browser.support.SimpleLoadListener;
import com.dalneno.android.browser.view.StateView;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.NewsFlashItem;
import com.dalneno.android.news.cache.NewsFlashCache;
import com.dalneno.android.news.ui.adapter.HotNewsFlashListAdapter;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.datasource.NewsFlashChannelLoader;
import com.dalneno.android.news.ui.view.browser.BrowserHelper;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.BrowserStateView;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.PtrRefreshHandler;
import com.dalneno.android.news.ui.view.browser.RefreshCompleteListener;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.interfaces.Refreshable;
import com.dalneno.base.android.ui.listener.OnSelectChangeListener;
import com.dalneno.base.android.ui.util.DensityUtil;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.b.c;

import java.util.List;

public class HotNewsFlashFragment extends ChannelBaseFragment implements OnSelectChangeListener, Refreshable {

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.ptr_classic_layout)
    PtrNewsFrameLayout ptrFrameLayout;
    @Bind(R.id.browser_container)
    LinearLayout lyContainer;
    @Bind(R.id.refresh_message_view_group)
    ViewGroup refreshMessageViewGroup;
    @Bind(R.id.refresh_message_tip)
    TextView refreshMessageTip;

    private BaseBrowserAdapter adapter;
    private BrowserPresenter dataSource;
    private Runnable hideTipRunnable;
    private BrowserListController browserPresenter;
    /**
     * Set to true when a pull starts without network or when a load reports an exception, and
     * reset to false by each successful load result. The refresh-complete callback reads it to
     * choose between the failed tip and the complete tip.
     */
    private boolean refreshFailed = false;
    /**
     * Number of new items the controller reported at the last successful load result;
     * getRefreshCompleteText formats it into the tip.
     */
    private int refreshCount = 0;

    private NewsFlashCache newsFlashCache;
    private ATaskMark taskMark;

    /**
     * Snapshot of the cached list for this task mark, replaced on load states 1 to 4. It is null
     * until the first such load, and the sticky-header callbacks check for that.
     */
    private List<NewsFlashItem> flashItems;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent. bind must run before initViews, because
        // initViews uses every bound field.
        View mainView = View.inflate(getContext(), R.layout.fragment_hot_news_flash, null);

        ButterKnife.bind(this, mainView);
        initViews();

        return mainView;
    }

    @Override
    public void refresh() {
        browserPresenter.refreshFromPull(true);
    }

    protected BaseBrowserAdapter createAdapter(ATaskMark taskMark, NewsFlashCache dataLoader) {
        return new HotNewsFlashListAdapter(activity, dataLoader, taskMark);
    }

    protected APageTaskMark createFlashTaskMark() {
        return application.getNewsTaskMarkPool().fetchNewsFlashChannelListByIdTaskMark(getChannelId(), getChannelUniqueId());
    }

    protected BrowserPresenter createDataSource(ATaskMark taskMark, ListCache dataLoader) {
        return new NewsFlashChannelLoader(application, dataLoader, taskMark, getTabType());
    }

    protected LoadListener getListener() {
        // Returns the listener field. A field initializer creates it when the fragment is
        // constructed, so it is already non-null when initViews attaches it.
        return listener;
    }

    private void initViews() {
        mRecyclerView.setLayoutManager(createLayoutManager());
        mRecyclerView.setItemAnimator(createItemAnimator());
        mRecyclerView.setHasFixedSize(isFixedSize());
        mRecyclerView.addItemDecoration(createItemDecoration());

        // A single runnable hides the tip group. Both tip methods post it with a 2000 ms delay.
        hideTipRunnable = new Runnable() {
            @Override
            public void run() {
                refreshMessageViewGroup.setVisibility(View.GONE);
            }
        };

        // Turns on the completion notification whose listener is registered next; that listener
        // picks the tip from refreshFailed.
        ptrFrameLayout.setNotifyRefreshComplete(true);
        ptrFrameLayout.setUIRefreshCompleteListener(new RefreshCompleteListener() {
            @Override
            public void onRefreshComplete() {
                if (!refreshFailed) {
                    showRefreshCompleteTip();
                } else {
                    showRefreshFailedTip();
                }
            }
        });

        newsFlashCache = application.getNewsFlashCache();
        taskMark = createFlashTaskMark();

        // An existing data source is kept, so a recreated view on the same fragment reuses it. The
        // adapter and the controller are built anew for each view.
        if (dataSource == null) {
            dataSource = createDataSource(taskMark, newsFlashCache);
        }
        adapter = createAdapter(taskMark, newsFlashCache);

        BrowserListController.BrowserListBuilder builder = new BrowserListController.BrowserListBuilder();
        builder.setRequestController(dataSource);
        builder.setRecyclerView(mRecyclerView);
        builder.setAdapter(adapter);
        builder.setStateView(new BrowserHelper());

        builder.setContainer(lyContainer);
        builder.setStateView(createStateView());
        builder.setPullRefreshEnabled(true);
        builder.setPullRefreshView(createRefreshHandler(ptrFrameLayout));

        // The controller is built from everything set above, then given getListener() so that load
        // results reach this fragment.
        browserPresenter = builder.build();
        browserPresenter.setLoadListener(getListener());
    }

    public void showRefreshCompleteTip() {
        refreshMessageViewGroup.setVisibility(View.VISIBLE);
        Animation slideDown = AnimationUtils.loadAnimation(application, R.anim.reflash_tips_show);
        refreshMessageTip.startAnimation(slideDown);
        refreshMessageTip.setText(getRefreshCompleteText());

        // For example, with refreshCount 3 the tip shows the complete string formatted with 3 and
        // hides 2000 ms later.
        refreshMessageTip.postDelayed(hideTipRunnable, 2000);
    }

    @SuppressLint("StringFormatInvalid")
    private String getRefreshCompleteText() {

        // Any count above zero is formatted into ptr_refresh_complete. Zero or less falls back to
        // ptr_refresh_empty.
        if (refreshCount > 0) {
            // 完成
            return application.getResources().getString(R.string.ptr_refresh_complete, refreshCount);
        }
        // 没有更新数据
        return application.getResources().getString(R.string.ptr_refresh_empty);
    }

    private void showRefreshFailedTip() {
        refreshMessageViewGroup.setVisibility(View.VISIBLE);
        // With no network the tip shows network_not_available, otherwise ptr_refresh_failed.
        // Unlike the complete tip, no slide animation runs here.
        refreshMessageTip.setText(!NetworkChecker.isNetworkAvailable() ? R.string.network_not_available : R.string.ptr_refresh_failed);

        refreshMessageTip.postDelayed(hideTipRunnable, 2000);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Covers the time after onDestroy, when browserPresenter has been set to null.
        if (browserPresenter == null) {
            return;
        }

        // Only a fragment visible to the user reloads on start; otherwise nothing is loaded here.
        if (isVisibleToUser()) {
            browserPresenter.reload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (browserPresenter == null) {
            return;
        }

        if (isVisibleToUser()) {
            // On resume, a visible fragment only tells the controller that its data changed,
            // without a reload.
            browserPresenter.onDataChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the controller together with the views. The field stays set until onDestroy,
        // and a new onCreateView replaces it through initViews.
        browserPresenter.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        browserPresenter = null;
        mRecyclerView = null;
    }

    @Override
    public void onSelectChanged(boolean subscriber) {
        // Reloads only when the flag is true and the controller exists.
        if (browserPresenter != null && subscriber) {
            browserPresenter.reload();
        }
    }

    @NonNull
    protected RecyclerView.ItemAnimator createItemAnimator() {
        return new DefaultItemAnimator();
    }

    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new MyWrapLinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
    }

    @NonNull
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return PowerfulStickyDecoration
                .a
                .a(new c() {
                    @Override
                    public String a(int position) {
                        // Returns the group time of the item at this position. It returns null
                        // when flashItems is null or too short; for example, with 5 items,
                        // position 5 gives null.
                        if (flashItems != null && flashItems.size() > position) {
                            return flashItems.get(position).getPublicGroupTime();
                        }
                        return null;
                    }

                    @Override
                    public View b(int position) {
                        // A new header view is inflated on every call, and its title is set only
                        // when the position is inside flashItems.
                        View view = View.inflate(getContext(), R.layout.item_news_flash_sticky_head, null);
                        // 设置数据
                        if (flashItems != null && flashItems.size() > position) {
                            ((TextView) view.findViewById(R.id.tv_group_title)).setText(flashItems.get(position).getPublicGroupTime());
                        }
                        return view;
                    }
                })
                .a(DensityUtil.dip2px(application, 49))
                .a();
    }

    @NonNull
    protected PtrRefreshHandler createRefreshHandler(PtrNewsFrameLayout ptrFrameLayout) {
        return new PtrRefreshHandler(ptrFrameLayout) {
            @Override
            public void onRefresh() {
                // After the base handling, a missing network marks this pull as failed before any
                // load result arrives. A later successful result clears the flag again.
                super.onRefresh();

                if (!NetworkChecker.isNetworkAvailable()) {
                    refreshFailed = true;
                }

            }
        };
    }

    protected boolean isFixedSize() {
        // Tells the RecyclerView that its size does not change with the adapter contents;
        // subclasses may override this.
        return true;
    }

    @NonNull
    protected StateView createStateView() {
        return new BrowserStateView() {
            @Override
            public void refreshState() {
                super.refreshState();
            }
        };
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The null check runs only after super.handleMessage has already received msg.
        if (msg == null) {
            return;
        }

        if (msg.what == R.id.msg_news_delete_dislike_item) {
            // 删除
            browserPresenter.delete((Long) msg.obj);
        } else if (msg.what == R.id.msg_news_flash_scroll_to_current_position) {
            // 滑动到指定position, obj为position
            mRecyclerView.scrollToPosition((int) msg.obj);
            // After the scroll, arg1 on the same Message object is set to msg_mob_message_end.
            msg.arg1 = R.id.msg_mob_message_end;
        }
    }

    LoadListener listener = new SimpleLoadListener() {
        @Override
        public void onLoadResult() {
            // Each successful result clears the failure flag before the new-item count is read.
            refreshFailed = false;

            if (browserPresenter != null) {
                refreshCount = browserPresenter.getNewItemCount();
            }

            // Only load states 1 to 4 copy the cached list and redraw the whole adapter. Other
            // states leave flashItems unchanged.
            switch (getLoadState()) {
                case 1:
                case 2:
                case 3:
                case 4:
                    flashItems = (List) newsFlashCache.getItemList(taskMark);
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    break;
            }
        }

        @Override
        public void onLoadResult(Exception e) {
            // A failed load sets the flag, so the next refresh-complete callback shows the failed
            // tip.
            super.onLoadResult(e);
            refreshFailed = true;
        }
    };
}
