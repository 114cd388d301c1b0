/*
 * Shows one GIF news item in a GifDetailPlayerView with a share and favourite bottom bar. onCreate
 * parses the URI into extra params, a fetch task mark and a cache key, and tries the news detail
 * cache. loadContent then shows the cached item or requests it, and on success receiveResult
 * rereads the cache and shows it. The loading, content and no-network containers are switched so
 * only one is visible. On resume the player is registered, on pause its pending load messages are
 * dropped, and on destroy it is told to destroy.
 */
package com.dalneno.android.news.ui.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.detail.GifNewsDetail;
import com.dalneno.android.contentsdk.task.mark.FetchGifNewsDetailTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.DetailInfo;
import com.dalneno.android.news.ui.base.BaseDetailActivity;
import com.dalneno.android.news.ui.view.CommonDetailBottomBar;
import com.dalneno.android.news.ui.view.gif.GifDetailPlayerView;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.view.RatioLayout;

import java.util.HashMap;

public class GifDetailActivity extends BaseDetailActivity implements TaskResultListener {
    private FetchGifNewsDetailTaskMark fetchTaskMark;

    private GifNewsDetail gifDetail;
    private BaseNewsItemExtra itemExtra;
    private long newsId;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.player_controls)
    ViewGroup playerLayout;
    @Bind(R.id.loading_container)
    View loadingContainer;
    @Bind(R.id.detail_content)
    View detailContentLayout;
    @Bind(R.id.no_network)
    LinearLayout mNoNetworkContainer;
    @Bind(R.id.no_network_image_click)
    ImageView mNoNetworkImage;
    @Bind(R.id.share_and_favourites)
    CommonDetailBottomBar mCommonDetailBottomBar;
    @Bind(R.id.ratiolayout)
    RatioLayout mRatiolayout;
    @Bind(R.id.fl_loading_container)
    FrameLayout mLoadingContainer;

    /**
     * Set in onCreate before parseIntent, which needs it for the task mark and the cache.
     */
    private NewsApplication app;

    private GifDetailPlayerView playerView;

    @Override
    protected DetailInfo createNewsBean() {
        DetailInfo bean = new DetailInfo();
        bean.setNewsType(11);
        bean.setPageName("gif detail page");
        bean.setViewType(7);
        bean.setDisplayType(2);

        return bean;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_detail);

        app = (NewsApplication) AMApplication.getInstance();

        ButterKnife.bind(this);

        // The order matters: parseIntent sets gifDetail and the task mark, and initPlayer creates
        // playerView; showDetail in loadContent needs all of them.
        parseIntent();

        initPlayer();

        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The player may be null if onCreate did not reach initPlayer.
        if (playerView != null) {
            Message msg = Message.obtain();
            msg.what = R.id.msg_player_action_destroy;

            playerView.handleMessage(msg);
        }

        if (mCommonDetailBottomBar != null) {
            mCommonDetailBottomBar.onDestroy();
        }

        // If the favourite state changed since showDetail stored it, the app is told so that other
        // screens can update.
        if (gifDetail != null && pendingReport != gifDetail.isFavorite()) {
            Message message = Message.obtain();
            message.what = R.id.msg_news_share_and_collect_bar_favourite_states_change;
            app.handleMobMessage(message);
        }
    }

    @Override
    protected void onResumeHook() {
        super.onResumeHook();
        if (playerView != null) {
            playerView.registerPlayer();
        }

        if (gifDetail != null && mCommonDetailBottomBar != null &&
                mCommonDetailBottomBar.getVisibility() == View.VISIBLE) {
            // The bottom bar is told about the resume only when a detail is shown and the bar is
            // visible.
            mCommonDetailBottomBar.dispatchMessage(R.id.msg_activity_resume);
        }
    }

    private void loadContent() {
        // The network is checked first, so when offline the no-network view is shown even if a
        // cached detail exists.
        if (isNetworkAvailable()) {
            if (gifDetail != null) {
                isDetailLoaded = true;
                invalidateOptionsMenu();
                showDetail();
            } else {
                requestDetail();
            }
        } else {
            showNoNetwork();
        }
    }

    private void showNoNetwork() {
        mNoNetworkContainer.setBackgroundResource(R.drawable.black);
        mNoNetworkImage.setImageResource(R.drawable.no_network_white);
        mNoNetworkContainer.setVisibility(View.VISIBLE);
        detailContentLayout.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);

        // The bar stays hidden until showDetail shows it again.
        mCommonDetailBottomBar.setVisibility(View.GONE);
    }

    private void requestDetail() {
        loadingContainer.setVisibility(View.VISIBLE);
        detailContentLayout.setVisibility(View.GONE);
        mNoNetworkContainer.setVisibility(View.GONE);

        // The result comes back through receiveResult; itemExtra was set in parseIntent.
        app.getContentModule().getNewsServiceWrapper().fetchGifDetail(
                this, fetchTaskMark, newsId, itemExtra.getExtraParams());
    }

    private void showDetail() {
        // gifDetail must be non-null here, and playerView must already exist.
        newsBean.setNewsItem(gifDetail);
        mNoNetworkContainer.setVisibility(View.GONE);
        detailContentLayout.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);

        mCommonDetailBottomBar.setVisibility(View.VISIBLE);
        // Stores the favourite state that onDestroy compares against.
        pendingReport = gifDetail.isFavorite();

        playerView.bind(gifDetail, fetchTaskMark, 11);
        mCommonDetailBottomBar.setData(fetchTaskMark, gifDetail,
                11, createNewsBean());
    }

    private boolean isNetworkAvailable() {
        return NetworkChecker.isNetworkAvailable();
    }

    @OnClick(R.id.no_network_image_click)
    void clickNoNetWorkIconToRequestMsg() {
        loadContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.news_menu_white, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null && menu.findItem(R.id.action_settings) != null) {
            menu.findItem(R.id.action_settings).setVisible(isDetailLoaded);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPauseHook() {
        super.onPauseHook();

        if (gifDetail != null) {
            // A progress of 0 is always reported for GIFs.
            logShow(0, 11, gifDetail, itemExtra);
        }

        if (playerView != null) {
            // Pending load messages are dropped so the player does not start loading while paused.
            playerView.removeMessages(R.id.msg_player_action_auto_load);
            playerView.removeMessages(R.id.msg_player_action_load);
        }

        app.handleMobEmptyMessage(R.id.msg_player_action_stop);
    }

    private void initPlayer() {
        setupToolbar();

        // A ratio of 2 gives the layout its fixed proportions for the player.
        mRatiolayout.setPicRatio(2f);
        playerView = new GifDetailPlayerView(this);

        // Index 0 puts the player under the other controls in the layout.
        playerLayout.addView(playerView, 0,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void setupToolbar() {
        // setup title bar
        setSupportActionBar(mToolbar);
        mToolbar.setOnMenuItemClickListener(menuClickListener);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (isBusinessLaunch()) {
            mToolbar.setNavigationIcon(R.drawable.icon_back_white_push);
            int padding = (int) getResources().getDimension(R.dimen.detail_push_back_padding_left);
            // Here the padding goes on the whole toolbar, because the navigation icon is the back
            // button.
            mToolbar.setPadding(padding, 0, 0, 0);
        } else {
            mToolbar.setNavigationIcon(R.drawable.icon_back_white);
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            HashMap<String, String> params = new HashMap<>();
            StringUtil.parseQuery(data.getQuery(), params);
            itemExtra = new BaseNewsItemExtra();
            itemExtra.setExtraParams(params);

            // The URI's trailing id is the news id; it keys the task mark, the cache key and the
            // fetch.
            newsId = ContentUris.parseId(data);
            fetchTaskMark = app.getContentModule()
                    .getNewsTaskMarkPool().getGifDetailTaskMark(newsId, app.getCurrentUserId());

            // The key is stored because receiveResult reads the fetched detail with it.
            lastReportTime = computeMiningTime(fetchTaskMark, newsId);
            gifDetail = (GifNewsDetail) app.getContentModule()
                    .getNewsDetailCache().getItem(lastReportTime);

            app.getMobManager().startRadioService();

            reportExtra(itemExtra, "gif");
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object param) {

        // Any task mark is accepted without a type check. Status 0 rereads the cache and shows the
        // detail, status 2 shows the no-network view whatever the error, and other statuses change
        // nothing.
        switch (taskMark.getTaskStatus()) {
            case 0:
                gifDetail = (GifNewsDetail) app.getContentModule()
                        .getNewsDetailCache().getItem(lastReportTime);

                isDetailLoaded = true;
                invalidateOptionsMenu();
                showDetail();
                break;
            case 2:
                isDetailLoaded = false;
                invalidateOptionsMenu();
                showNoNetwork();
                break;
            default:
                break;
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
            case R.id.msg_comment_comment_success:
            case R.id.msg_comment_reply_success:
            case R.id.msg_comment_notify_add:
                // Comment events reach the bottom bar only while it is visible.
                if (mCommonDetailBottomBar != null
                        && mCommonDetailBottomBar.getVisibility() == View.VISIBLE) {
                    mCommonDetailBottomBar.handleMessage(msg);
                }
                break;
        }
    }
}
