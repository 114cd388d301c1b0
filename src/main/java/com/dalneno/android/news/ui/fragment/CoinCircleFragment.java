/*
 * Shows the coin circle post list. onCreateView wires a RecyclerView, a pull-to-refresh layout and
 * a load-more view into a BrowserListController that uses a CoinCircleLoader data source and a
 * CoinCircleAdapter. Both read the application's shared CoinCircleCache and a task mark from the
 * pool. The protected create methods let a subclass change the decoration, layout, adapter, data
 * source or load listener. An upload button opens the posting page, going through login first when
 * no user is cached, and app messages delete, refresh or scroll the list.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalneno.android.browser.contract.BrowserPresenter;
import com.dalneno.android.browser.loader.LoadListener;
import com.dalneno.android.browser.view.LoadMoreView;
import com.dalneno.android.news.R;
import com.dalneno.android.news.cache.CoinCircleCache;
import com.dalneno.android.news.callback.ICallback;
import com.dalneno.android.news.ui.adapter.CoinCircleAdapter;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.datasource.CoinCircleLoader;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.ui.view.browser.BrowserHelper;
import com.dalneno.android.news.ui.view.browser.BrowserListController;
import com.dalneno.android.news.ui.view.browser.BrowserLoadMoreView;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;
import com.dalneno.android.news.ui.view.browser.PtrRefreshHandler;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.browser.DividerItemDecoration;
import com.dalneno.base.android.ui.view.MyWrapLinearLayoutManager;

public class CoinCircleFragment extends ChannelBaseFragment {

    private static final String TAG = NewsFlashOtherFragment.class.getSimpleName();

    /**
     * dataSource outlives view recreation because it is built only while null, whereas adapter and
     * browser are rebuilt with each view.
     */
    protected BrowserPresenter dataSource;
    protected BaseBrowserAdapter adapter;
    protected BrowserListController browser;

    protected RecyclerView recyclerView;
    //发布文章按钮
    private ImageView uploadButton;

    private PtrNewsFrameLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_coin_circle, null, false);

        //初始化发布按钮view
        uploadButton = (ImageView) root.findViewById(R.id.upload);

        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(createItemDecoration());
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setItemAnimator(createItemAnimator());
        recyclerView.setHasFixedSize(hasFixedSize());

        LinearLayout browserContainer = (LinearLayout) root.findViewById(R.id.browser_container);
        refreshLayout = (PtrNewsFrameLayout) root.findViewById(R.id.ptr_classic_layout);
        refreshLayout.setEnabled(true);

        // The adapter and the data source share one cache and one task mark.
        CoinCircleCache coinCircleCache = this.application.getCoinCircleCache();
        APageTaskMark taskMark = createTaskMark();

        if(null == dataSource){
            dataSource = createDataSource(taskMark, coinCircleCache);
        }
        adapter = createAdapter(taskMark, coinCircleCache);

        BrowserListController.BrowserListBuilder builder = new BrowserListController.BrowserListBuilder();
        builder.setRequestController(dataSource);
        builder.setRecyclerView(recyclerView);
        builder.setAdapter(adapter);

        builder.setStateView(new BrowserHelper());
        builder.setContainer(browserContainer);
        builder.setLoadMoreView(createScrollListener());
        builder.setPullRefreshView(createRefreshHandler(refreshLayout));

        // The controller is built only after every part is set on the builder, and the load
        // listener is null unless a subclass overrides createLoadCallback.
        browser = builder.build();
        browser.setLoadListener(createLoadCallback());

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发帖点击统计
                application.recordGA(700060);
                // Without a cached user, login opens with a callback that calls performClick,
                // which re-enters this handler. The click is recorded again, and with a user now
                // cached, the posting page opens.
                if (application.getAuthModule().getAuthCache().getAuthUser() == null){
                    NewsNavigator.openLoginWithCallback(new ICallback() {
                        @Override
                        public void callBack(int eventTypeOrRequestId, Object data) {
                            //登录成功，触发发帖
                            uploadButton.performClick();
                        }
                    });
                }else{
                    //跳转h5发帖页面
                    NewsNavigator.openCoinCircleWeb("", "http://portal.example/api/coinCircle/index", true);
                }
            }
        });
        return root;
    }

    /**
     * 默认无加载回调
     */
    protected LoadListener createLoadCallback() {
        // Returning null leaves the browser without a load listener.
        return null;
    }

    @NonNull
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(activity, 1);
    }


    protected BaseBrowserAdapter createAdapter(ATaskMark taskMark, CoinCircleCache circleCache) {
        return new CoinCircleAdapter(activity, circleCache, taskMark);
    }

    protected APageTaskMark createTaskMark() {
        return application.getNewsTaskMarkPool().fetchCoinCircleTaskMark();
    }

    protected BrowserPresenter createDataSource(ATaskMark taskMark, ListCache cache) {
        return new CoinCircleLoader(this.application, cache, taskMark);
    }

    protected boolean hasFixedSize() {
        // A fixed size tells the RecyclerView that adapter changes do not change its own
        // dimensions.
        return true;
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
    protected PtrRefreshHandler createRefreshHandler(PtrNewsFrameLayout layout) {
        // The refresh handler and the load-more view below only call super and act as override
        // points.
        return new PtrRefreshHandler(layout) {
            @Override
            public void onRefresh() {
                super.onRefresh();
            }
        };
    }

    @NonNull
    protected LoadMoreView createScrollListener() {
        return new BrowserLoadMoreView(){
            @Override
            public void onLoadMore() {
                super.onLoadMore();
            }
        };
    }

    @Override
    public void onUserVisibleChanged(boolean userVisibleHint) {
        // Each time the page becomes visible with a built browser, the list reloads; before
        // onCreateView, browser is null and nothing happens.
        if(browser != null && userVisibleHint){
            browser.reload();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg == null){
            return;
        }

        // Delete messages carry a Long item id in obj, and scroll messages carry an Integer
        // position in obj.
        if (msg.what == R.id.msg_news_delete_dislike_item) {
            //删除指定条目
            browser.delete((Long)msg.obj);
        } else if (null != msg && msg.what == R.id.msg_news_text_or_image) {
            //资讯内容刷新
            if (null != browser)
                browser.onDataChanged();
        } else if(msg.what == R.id.msg_coin_circle_scroll_to_current_position){
            //滚动到指定位置
            recyclerView.scrollToPosition((Integer) msg.obj);
            // Scroll and jump messages get msg_mob_message_end in arg1, while the delete and
            // refresh cases leave arg1 unchanged.
            msg.arg1 = R.id.msg_mob_message_end;
        } else if(msg.what == R.id.msg_jump_to_chat_page_coin_circle_news){
            //刷新列表
            if (null != browser)
                browser.refreshFromPull(false);
            msg.arg1 = R.id.msg_mob_message_end;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The controller is released with the view, but the reference to it is cleared only in
        // onDestroy.
        browser.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        browser = null;
        recyclerView = null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
