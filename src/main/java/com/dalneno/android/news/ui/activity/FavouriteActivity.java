/*
 * Lists the current session's favourite news and lets the user remove entries. setupFavouriteList
 * wires a BrowserListController from the news item cache, the favourite-list task mark, a loader,
 * an adapter, an empty view and pull-to-refresh and load-more handlers. It then refreshes or
 * reloads the list depending on the mark's status. Edit mode exists only as the text of the manage
 * button, and switching it sends page messages to the controller. A delete message starts a
 * favourite-status change whose mark is stored in pendingItems. receiveResult uses that mark to
 * find the item, drop its row and clear the favourite flag on its cached detail copy.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.cache.DataService;
import com.dalneno.android.contentsdk.json.MiningCalculator;
import com.dalneno.android.contentsdk.task.mark.ChangeFavouriteStatusByAuthTaskMark;
import com.dalneno.android.contentsdk.task.mark.GetNewsFavouriteListByAuthTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.adapter.BaseNewsAdapter;
import com.dalneno.android.news.ui.adapter.FavouriteListAdapter;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.datasource.ContentNewsItemRemover;
import com.dalneno.android.news.ui.datasource.FavouriteNewsLoader;
import com.dalneno.android.news.ui.listener.AutoPlayInRecyclerView;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.BrowserLoadMoreView;
import com.dalneno.android.news.ui.view.browser.EmptyStateView;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.PtrRefreshHandler;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

public class FavouriteActivity extends SwipeBackLayoutBase implements TaskResultListener {

    @Bind(R.id.btn_favorite_edit)
    Button btnEditMode;

    private DataService itemCache;
    private BrowserListController pageController;

    private FavouriteNewsLoader loader;

    private BaseNewsAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Shared by the loader, the adapter and the remover, so all three work on the same cached
     * list.
     */
    private GetNewsFavouriteListByAuthTaskMark favouriteListMark;

    private BaseNewsItem selectedItem;

    /**
     * Maps each status-change request's mark to the item it removes, so a result can be matched to
     * its item; a second put under an equal mark replaces the earlier item.
     */
    private final Map<ATaskMark, BaseNewsItem> pendingItems = new HashMap<ATaskMark, BaseNewsItem>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_favourite, null));
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        setupFavouriteList();
    }

    private void setupFavouriteList() {
        final PtrNewsFrameLayout ptrFrame = (PtrNewsFrameLayout) findViewById(R.id.ptr_classic_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new MyWrapLinearLayoutManager(this, 1, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new AutoPlayInRecyclerView());
        FrameLayout container = (FrameLayout) findViewById(R.id.frame_layout);
        itemCache = app.getContentModule().getNewsItemCache();
        favouriteListMark = app.getContentModule().getNewsTaskMarkPool().getFavouriteListTaskMark(app.getSessionId());
        loader = new FavouriteNewsLoader(app, itemCache, favouriteListMark);
        adapter = new FavouriteListAdapter(this, itemCache, favouriteListMark);
        EmptyStateView emptyView = new EmptyStateView(this, R.layout.view_occupied_empty);

        BrowserListController.BrowserListBuilder browserListBuilder = new BrowserListController.BrowserListBuilder();
        browserListBuilder.setContainer(container);
        browserListBuilder.setRecyclerView(recyclerView);
        browserListBuilder.setStateView(emptyView);
        browserListBuilder.setDataSource(new ContentNewsItemRemover(app, itemCache, favouriteListMark));
        browserListBuilder.setRequestController(loader);
        browserListBuilder.setAdapter(adapter);
        // Pull-to-refresh runs the handler's own refresh first, then refreshFavourites; load-more
        // only calls refreshFavourites.
        browserListBuilder.setPullRefreshView(new PtrRefreshHandler(ptrFrame) {
            @Override
            public void onRefresh() {
                super.onRefresh();
                refreshFavourites();
            }
        });
        browserListBuilder.setLoadMoreView(new BrowserLoadMoreView() {
            @Override
            public void onLoadMore() {
                refreshFavourites();
            }
        });
        pageController = browserListBuilder.build();
        // 根据相应的task mark的状态来决定如何处理，如果任务已经初始化，使用reload()
        if (favouriteListMark.getTaskStatus() == 0) {
            if (pageController != null) {
                pageController.refresh();
            }
        } else {
            if (pageController != null) {
                pageController.reload();
            }
        }

        //无网情况下隐藏管理按钮
        boolean isConnected = NetworkChecker.isNetworkAvailable();
        // Checked only once here; after this, the button's visibility changes only through
        // updateEditButton when the list reports a data change.
        if (!isConnected) {
            btnEditMode.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.btn_favorite_edit)
    void favoriteEdit() {
        // The mode is read from the button label. If it equals the edit label, the button switches
        // to the cancel label and the edit message is sent; any other label returns to the edit
        // label and sends the cancel message.
        if (btnEditMode.getText().toString().equals(getResources().getText(R.string.favourite_mode_edit))) {
            btnEditMode.setText(getResources().getText(R.string.favourite_mode_cancel));
            sendPageMessage(R.id.msg_news_favourite_mode_edit);
            app.recordGA(400017);
        } else {
            btnEditMode.setText(getResources().getText(R.string.favourite_mode_edit));
            sendPageMessage(R.id.msg_news_favourite_model_cancel);
            app.recordGA(400016);
        }
    }


    //更新管理按钮
    private void updateEditButton() {
        // Hides the manage button when the adapter has no rows, so an empty list offers no edit
        // mode.
        if (adapter.getItemCount() <= 0) {
            btnEditMode.setVisibility(View.GONE);
        } else {
            btnEditMode.setVisibility(View.VISIBLE);
        }
    }


    private void sendPageMessage(int subMsgCode) {
        // Each page message is followed by onDataChanged so the list redraws in the new mode.
        Message msg = Message.obtain();
        msg.what = subMsgCode;
        pageController.dispatchMessage(msg);
        pageController.onDataChanged();
    }

    @OnClick(R.id.imgbtn_toolbar_action_back)
    void closeActivity() {
        finish();
    }

    @Override
    protected void onPauseHook() {
        super.onPauseHook();
        // Leaving the screen stops playback and drops edit mode.
        refreshFavourites();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        refreshFavourites();
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // A delete request carries the item under the key "bean". Its mark is stored in
        // pendingItems before the service call so receiveResult can find the item by that same
        // mark. Playback is stopped even when the bundle holds no item.
        if (msg != null && msg.what == R.id.msg_news_favourite_delete_unlike_item) {
            Bundle bundle = msg.getData();
            selectedItem = (BaseNewsItem) bundle.getSerializable("bean");
            if (selectedItem != null) {
                //取消收藏类型
                long cacheKey = selectedItem.getNewsId();
                ChangeFavouriteStatusByAuthTaskMark markTemp = app.getContentModule().getNewsTaskMarkPool().getChangeFavouriteStatusTaskMark(cacheKey, 2);
                pendingItems.put(markTemp, selectedItem);
                app.getContentModule().getNewsServiceWrapper().changeFavouriteStatus(this, markTemp, cacheKey, 2);
                app.recordGA(400015);
            }
            app.handleMobEmptyMessage(R.id.msg_player_action_stop);
        } else if (msg != null && msg.what == R.id.msg_news_share_and_collect_bar_favourite_states_change) {
            if (pageController != null) {
                pageController.refresh();
            }
        } else if (msg != null && msg.what == R.id.msg_browser_notify_data_changed) {
            // Keeps the manage button in step with the number of rows.
            updateEditButton();
        }
    }

    public void refreshFavourites() {
        // Fetches nothing itself: it only stops playback and ends edit mode.
        app.handleMobEmptyMessage(R.id.msg_player_action_stop);
        resetEditMode();
    }

    private void resetEditMode() {
        // Acts only while in edit mode, that is while the label differs from the edit label, so
        // repeated calls send the cancel message at most once.
        if (!btnEditMode.getText().toString().equals(getResources().getText(R.string.favourite_mode_edit))) {
            btnEditMode.setText(getResources().getText(R.string.favourite_mode_edit));
            sendPageMessage(R.id.msg_news_favourite_model_cancel);
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object resultMark) {
        if (taskMark instanceof GetNewsFavouriteListByAuthTaskMark) {
            // Only a 403 on the list fetch is handled, by clearing the cached list for this mark
            // and reinitialising the mark; other errors are ignored here.
            if (e != null) {
                //未登录
                if (e.getExCode() == 403) {
                    itemCache.clear(favouriteListMark);
                    //刷新页面
                    (favouriteListMark).reinitTaskMark();
                }
            }
        } else if (taskMark instanceof ChangeFavouriteStatusByAuthTaskMark) {
            // The entry leaves pendingItems whatever the outcome. On status 0 the row is deleted
            // by getId, while the request itself was made with getNewsId.
            selectedItem = pendingItems.remove(taskMark);
            if (taskMark.getTaskStatus() == 0) {
                //删除条目
                if (selectedItem != null) {
                    if (pageController != null) {
                        pageController.delete(selectedItem.getId());
                    }
                    // Once the cached list is empty there is nothing left to edit, so edit mode is
                    // ended.
                    if (itemCache.getItemList(favouriteListMark).isEmpty()) {
                        resetEditMode();
                    }

                    //更改详情页收藏状态 detail gallery gif play
                    ATaskMark destMark = null;
                    // The action string picks the detail mark type. An action other than detail,
                    // gallery, gif or play leaves destMark null, and no detail copy is touched.
                    if (selectedItem.getAction().equals("detail")) {
                        destMark = app.getContentModule().getNewsTaskMarkPool().getArticleDetailTaskMark(selectedItem.getNewsId(), app.getCurrentUserId());
                    } else if (selectedItem.getAction().equals("gallery")) {
                        destMark = app.getContentModule().getNewsTaskMarkPool().getGalleryDetailTaskMark(selectedItem.getNewsId(), app.getCurrentUserId());
                    } else if (selectedItem.getAction().equals("gif")) {
                        destMark = app.getContentModule().getNewsTaskMarkPool().getGifDetailTaskMark(selectedItem.getNewsId(), app.getCurrentUserId());
                    } else if (selectedItem.getAction().equals("play")) {
                        destMark = app.getContentModule().getNewsTaskMarkPool().getVideoDetailTaskMark(selectedItem.getNewsId(), app.getCurrentUserId());
                    }
                    if (destMark != null) {
                        long cacheKey = MiningCalculator.generateDetailCacheKey(destMark, selectedItem.getNewsId(), app.getCurrentUserId());
                        BaseNewsItem newsDetailItem = (BaseNewsItem) app.getContentModule().getNewsDetailCache().getItem(cacheKey);
                        if (newsDetailItem != null) {
                            newsDetailItem.setFavorite(false);
                        }
                    }

                }

            } else {
                // Any non-zero status shows a failure toast and keeps the row in the list.
                ToastUtil.show(this, getResources().getString(R.string.equity_report_fail_option));
            }
        }
    }
}
