/*
 * Shows one video news item: a player header, an info section, recommendations, comments and a
 * bottom action bar inside a nested scroll container. onCreate binds views, takes the detail
 * cache, task-mark pool and service wrapper from the app's content module, then parses the
 * launching Uri for the video id and query parameters. loadDetail either fills every section from
 * the cached detail or, depending on the task mark's status, shows loading or starts a fetch whose
 * result comes back through receiveResult and re-enters loadDetail. Messages from the sections
 * arrive in dispatchMessage, which routes them between sections and toggles fullscreen. Lifecycle
 * hooks pass resume and stop signals on to the sections.
 */
package com.dalneno.android.news.ui.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.browser.view.PageStateView;
import com.dalneno.android.browser.view.listener.OnLoadMoreListener;
import com.dalneno.android.contentsdk.cache.ChannelStore;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.bean.MiningItem;
import com.dalneno.android.contentsdk.bean.detail.VideoNewsDetail;
import com.dalneno.android.contentsdk.task.ContentTask;
import com.dalneno.android.contentsdk.task.NewsRefreshTask;
import com.dalneno.android.contentsdk.task.mark.FetchVideoNewsDetailTaskMark;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.DetailInfo;
import com.dalneno.android.news.ui.base.BaseDetailActivity;
import com.dalneno.android.news.ui.detail.VideoDetailCommentLayout;
import com.dalneno.android.news.ui.detail.VideoDetailHeaderLayout;
import com.dalneno.android.news.ui.detail.VideoDetailInfoLayout;
import com.dalneno.android.news.ui.detail.VideoDetailRecommendLayout;
import com.dalneno.android.news.ui.view.CommonDetailBottomBar;
import com.dalneno.android.news.ui.view.MissionGuideLayout;
import com.dalneno.android.news.ui.view.NestedParent;
import com.dalneno.android.news.ui.view.browser.DefaultPageStateView;
import com.dalneno.android.news.ui.view.video.VideoDetailPlayerView;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.util.DensityUtil;

import java.util.HashMap;

public class VideoDetailActivity extends BaseDetailActivity
        implements OnLoadMoreListener, TaskResultListener {

    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.back)
    ImageButton ibBack;
    @Bind(R.id.rl_top_bar)
    RelativeLayout rlTopBar;
    @Bind(R.id.video_detail_player_head_layout)
    VideoDetailHeaderLayout videoDetailPlayerHeadLayout;
    @Bind(R.id.video_recommend_layout)
    VideoDetailRecommendLayout videoRecommendLayout;
    @Bind(R.id.video_bottom_layout)
    CommonDetailBottomBar videoBottomLayout;
    @Bind(R.id.content_layout)
    FrameLayout contentLayout;
    @Bind(R.id.video_comment_browser)
    VideoDetailCommentLayout videoCommentBrowser;
    @Bind(R.id.video_detail_info_layout)
    VideoDetailInfoLayout videoDetailInfoLayout; //video info
    @Bind(R.id.content)
    NestedParent scrollView;
    @Bind(R.id.mission_guide_layout)
    MissionGuideLayout missionGuideLayout;

    /**
     * Task mark for this video and the current user, taken from the pool in loadIntentData. Its
     * status decides what loadDetail and receiveResult do.
     */
    private ATaskMark taskMark;
    private PageStateView stateView;
    private NewsRefreshTask taskMarkPool;
    private ContentTask serviceWrapper;
    /**
     * Detail cache keyed by the value computeMiningTime returns. A hit lets loadDetail render
     * without any request.
     */
    private ChannelStore detailCache;
    private long videoId;
    /**
     * Query parameters of the launching Uri, passed to the fetch, to the recommendation request
     * and to reportListClick.
     */
    private HashMap params;
    /**
     * Counts bottom-bar location requests. Its parity picks which section toggleCommentScroll
     * jumps to.
     */
    private int clickCount;
    private VideoNewsDetail newsDetail;
    /**
     * Set by recordShareTip and consumed by the next onPauseHook.
     */
    private boolean sharePending; //mark the share tips operation is showing
    /**
     * Set when a dislike deletion message arrives and cleared by a praise. If it is still set at
     * destroy time, the deletion is reported for sourceId.
     */
    private boolean dislikeDeleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        // Views must be bound before initViews, and initModules must run before loadIntentData,
        // which reads taskMarkPool.
        ButterKnife.bind(this);

        initViews();
        initModules();

        Intent intent = getIntent();
        // Without a data Uri there is no video id to load, so the error state is shown instead.
        if (intent != null && intent.getData() != null) {
            // loadIntentData must come first: it sets videoId, params and taskMark, which
            // loadDetail reads.
            loadIntentData(intent.getData());
            loadDetail();
        } else {
            stateView.showError(new ActionException(8));
        }
    }

    private void initViews() {
        setupToolbar();
        stateView = new DefaultPageStateView();
        // Tapping the state view's retry area starts a fresh network fetch.
        stateView.attach(contentLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchDetail();
            }
        });
        // Reaching the bottom of the scroll container calls onLoadMore, which asks the comment
        // section for its next page.
        scrollView.setOnScrollBottomListener(this);
        // 引导配置
        missionGuideLayout.refreshGuide();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(menuClickListener);

        setBackIcon(R.drawable.icon_back_white,
                R.drawable.back_selector_push);
    }

    private void initModules() {
        detailCache = app.getContentModule().getNewsDetailCache();
        taskMarkPool = app.getContentModule().getNewsTaskMarkPool();
        serviceWrapper = app.getContentModule().getNewsServiceWrapper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // sourceId keeps the -49 default when the launching intent carried no listItemKeyId, so
        // nothing is reported then. Otherwise the list item id travels to the app in msg.obj.
        if (dislikeDeleted && sourceId != -49L) {
            Message msg = Message.obtain();
            msg.what = R.id.msg_news_delete_dislike_item;
            msg.obj = sourceId;
            app.handleMobMessage(msg);
        }
        // The info and header sections are destroyed unconditionally, while the bottom bar and
        // guide are null-checked.
        videoDetailInfoLayout.onDestroy();
        videoDetailPlayerHeadLayout.onDestroy();
        if (videoBottomLayout != null)
            videoBottomLayout.onDestroy();
        if (missionGuideLayout != null) {
            missionGuideLayout.onDestroy();
        }
    }

    @Override
    protected void onResumeHook() {
        super.onResumeHook();
        // The same resume signal reaches all five sections.
        videoDetailPlayerHeadLayout.dispatchMessage(R.id.msg_activity_resume);
        videoCommentBrowser.dispatchMessage(R.id.msg_activity_resume);
        videoDetailInfoLayout.dispatchMessage(R.id.msg_activity_resume);
        videoBottomLayout.dispatchMessage(R.id.msg_activity_resume);
        videoRecommendLayout.dispatchMessage(R.id.msg_activity_resume);
    }

    @Override
    protected void onPauseHook() {
        super.onPauseHook();
        // A pending share tip keeps playback running for this one pause and consumes the flag. Any
        // other pause stops the player.
        if (sharePending) {
            //don't stop video when share operation happened
            sharePending = false;
        } else {
            Message msg = Message.obtain();
            msg.what = R.id.msg_player_action_stop;
            videoDetailPlayerHeadLayout.handleMessage(msg);
        }
        // The recommendation report is sent on every pause, whatever happened to playback.
        Message msg = Message.obtain();
        msg.what = R.id.msg_action_report_recommend_news;
        videoRecommendLayout.handleMessage(msg);
        if (newsDetail != null) {
            // Skipped until a detail has been loaded. logShow gets the player cache value for the
            // video URL, news type 10, and the detail's extra info stored under the current task
            // mark.
            logShow(getPlayerCacheKey(), 10, newsDetail, newsDetail.getExtraInfo().get(taskMark));
        }
    }

    private int getPlayerCacheKey() {
        // Dereferences newsDetail, so callers must check it first, as onPauseHook does.
        return app.getPlayerModule().getPlayerRawCache().getValue(newsDetail.getVideoUrl());
    }

    private void loadIntentData(Uri uri) {
        params = new HashMap();
        // parseQuery fills params from the Uri's query string, and these are later forwarded
        // unchanged.
        StringUtil.parseQuery(uri.getQuery(), params);
        // The video id is the numeric last path segment, for example a Uri ending in /123 gives
        // 123.
        videoId = ContentUris.parseId(uri);
        sourceId = getIntent().getLongExtra("listItemKeyId", -49L);
        taskMark = taskMarkPool.getVideoDetailTaskMark(videoId, app.getCurrentUserId());
        // A mark found in status 2 is reinitialised before use, since loadDetail and receiveResult
        // both treat that status as an error.
        if (taskMark.getTaskStatus() == 2) {
            taskMark.reinitTaskMark();
        }
    }

    private void loadDetail() {
        // The cache key comes from computeMiningTime and is also kept in lastReportTime.
        lastReportTime = computeMiningTime(taskMark, videoId);
        newsDetail = (VideoNewsDetail) detailCache.getItem(lastReportTime);
        if (newsDetail == null) {
            // With no cached detail and no network, nothing can be shown, so the error state
            // appears without a request.
            if (!NetworkChecker.isNetworkAvailable()) {
                stateView.showError(new ActionException(8));
                return;
            }
            // Status 0 only shows the loading state without issuing a request, status 3 starts a
            // fetch, and any other status shows the error state.
            switch (taskMark.getTaskStatus()) {
                case 0:
                    showLoading();
                    break;
                case 3:
                    fetchDetail();
                    break;
                default:
                    stateView.showError(new ActionException(8));
                    break;
            }
        } else {
            // Cache hit: the page switches to content, swaps the toolbar background and back
            // icons, and then fills each section from the same detail.
            newsBean.setNewsItem(newsDetail);
            stateView.showContent();
            rlTopBar.setBackgroundResource(R.drawable.toolbar_bg);
            setBackIcon(R.drawable.icon_back_white, R.drawable.icon_back_white_push);

            videoDetailInfoLayout.setup(newsDetail);
            videoRecommendLayout.loadRecommend(videoId, params);
            videoDetailPlayerHeadLayout.setup(newsDetail);
            videoCommentBrowser.setupComments(videoId, 2, 10);
            videoBottomLayout.setData(taskMark, newsDetail, 10, createNewsBean());
            // Scrolls the container to the info section's top offset.
            scrollView.scrollTo(0, videoDetailInfoLayout.getTop());

            // Reports the click from the list with the launching query parameters, tagged as
            // video.
            reportListClick(params, "video");

            // Only for a logged-in user, msg_video_detail_blockchain is scheduled after the cloud
            // config's delay. That id is handled in dispatchMessage below.
            if (app.getAuthModule().isLogin()) {
                CloudConfig cloudConfig = app.getContentModule().getCloudConfigCache().getConfig();
                app.handleMobEmptyDelayMessage(R.id.msg_video_detail_blockchain, cloudConfig.getBlockChainDelayMilliseconds());
            }
        }
    }

    /**
     * Called from setupToolbar with the default icons and again from loadDetail once content is
     * shown.
     */
    private void setBackIcon(int normalIcon, int pushIcon) {
        // isBusinessLaunch() picks the pressed-style icon. That icon also needs extra left
        // padding.
        if (isBusinessLaunch()) {
            ibBack.setImageDrawable(AppCompatResources.getDrawable(this, pushIcon));
            // Set an icon- push effect
            int padding = (int) getResources().getDimension(R.dimen.detail_push_back_padding_left);
            ibBack.setPadding(padding, 0, 0, 0);
        } else {
            ibBack.setImageDrawable(AppCompatResources.getDrawable(this, normalIcon));
        }
    }

    private void showLoading() {
        stateView.showLoading();
    }

    /**
     * The activity passes itself as the listener, so the outcome arrives in receiveResult.
     */
    private void fetchDetail() {
        stateView.showLoading();
        serviceWrapper.fetchVideoDetail(this, taskMark, videoId, params);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The boundary is the header's bottom plus the status bar height, in the same screen
            // coordinates as getRawY. For a header bottom of 600 and a status bar of 60 the
            // boundary is 660, so a touch at raw y 650 counts as the player area. There,
            // swipe-back is turned off if the panel is open; below it, swipe-back is turned on if
            // the panel is closed. The event is always passed on.
            int top2 = videoDetailPlayerHeadLayout.getBottom() + DensityUtil.getStatusBarHeight(app);
            if (ev.getRawY() <= top2) {
                if (isPanelOpened())
                    setSwipeBackEnabled(false);
            } else {
                if (!isPanelOpened())
                    setSwipeBackEnabled(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The base class handles the message first, and the cases below add this screen's
        // handling.
        super.dispatchMessage(msg);
        switch (msg.what) {
            // Any comment change refreshes both the bottom bar's count and the comment list.
            case R.id.msg_comment_comment_success:
            case R.id.msg_comment_delete_success:
            case R.id.msg_comment_reply_success:
                videoBottomLayout.dispatchMessage(msg.what);
                videoCommentBrowser.dispatchMessage(msg.what);
                break;
            case R.id.msg_comment_notify_add:
                videoBottomLayout.handleMessage(msg);
                break;
            case R.id.msg_detail_bottom_bar_location:
                toggleCommentScroll();
                break;
            // A praise after a dislike cancels the deletion report that onDestroy would otherwise
            // send.
            case R.id.msg_detail_do_praise:
                praise();
                dislikeDeleted = false;
                break;
            case R.id.msg_detail_retry:
                fetchDetail();
                break;
            case R.id.msg_news_delete_dislike_item:
                videoDetailInfoLayout.handleMessage(msg);
                // After the info section handles the deletion, the message is tagged with
                // msg_mob_message_end in arg1.
                msg.arg1 = R.id.msg_mob_message_end;
                dislikeDeleted = true;
                break;
            case R.id.msg_next_video_title:
                videoDetailInfoLayout.setTvVideoTitle((String) msg.obj);
                break;
            case R.id.msg_player_action_play_next:
                // the header plays the next recommended video; the list redraws its read marks
                videoDetailPlayerHeadLayout.handleMessage(msg);
                videoRecommendLayout.dispatchMessage(msg.what);
                break;
            // The guide is hidden for the whole time the player is fullscreen and shown again on
            // exit.
            case R.id.msg_player_enter_fullscreen:
                missionGuideLayout.setVisibility(View.GONE);
                enterFullscreen();
                break;
            case R.id.msg_player_exit_fullscreen:
                missionGuideLayout.setVisibility(View.VISIBLE);
                exitFullscreen();
                break;
            case R.id.msg_share_current_detail:
                videoBottomLayout.handleMessage(msg);
                break;
            case R.id.msg_video_detail_blockchain:
                // 上报视频播放记录到区块链
                if (newsDetail != null) {
                    MiningItem miningItem = newsDetail.getMiningMap().get(MiningItem.TASK_ID_READ);
                    if (miningItem != null) {
                        app.getMobManager().submitBlockchainParams(miningItem.getTaskId(), newsDetail.getNewsId(),
                                miningItem.getAuthorId(), miningItem.getMyMiningTimeLength(),
                                miningItem.getMasterMiningTimeLength(),
                                miningItem.getAuthorMiningTimeLength()
                        );
                    }
                }
                // arg1 is tagged even when nothing was submitted.
                msg.arg1 = R.id.msg_mob_message_end;
                break;
        }
    }

    /**
     * A praise only records the share tip.
     */
    private void praise() {
        recordShareTip();
    }

    private void recordShareTip() {
        int shareTipShowCount = app.getContentModule().getNewsContentSharedPrefManager().getShowDetailShareTutorialCount();
        // The tip is limited to three showings: counts 0, 1 and 2 become 1, 2 and 3 and set the
        // tutorial flag, while at 3 or more nothing changes and sharePending keeps its value.
        if (shareTipShowCount >= 3)
            return;
        sharePending = true;
        app.getContentModule().getNewsContentSharedPrefManager().setShowDetailShareTutorialCount(shareTipShowCount + 1);
        app.getTutorialManager().setFlag("tu_tab_detail_share_channel_mark");
    }

    private void toggleCommentScroll() {
        clickCount++;
        // Odd clicks (first, third, and so on) go to the info section, but only while comments are
        // not GONE. Even clicks go to the comment section.
        if (clickCount % 2 == 1) {
            if (videoCommentBrowser.getVisibility() != View.GONE)
                scrollView.scrollTo(0, videoDetailInfoLayout.getTop());
        } else {
            scrollView.scrollTo(0, videoCommentBrowser.getTop());
        }
    }

    @Override
    public void onLoadMore() {
        // The null check covers a scroll callback arriving after views were unbound.
        if (videoCommentBrowser != null) {
            Message msg = Message.obtain();
            msg.what = R.id.msg_comment_load_more;
            videoCommentBrowser.handleMessage(msg);
        }
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.news_menu_white_share, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        VideoDetailPlayerView playerView;
        // While a player view exists and its controller is visible, back hides the controller and
        // the activity stays open.
        if ((playerView = videoDetailPlayerHeadLayout.getPlayerView()) != null) {
            if (playerView.isControllerVisible()) {
                videoDetailPlayerHeadLayout.getPlayerView().hideController();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected DetailInfo createNewsBean() {
        DetailInfo newsBean = new DetailInfo();
        newsBean.setNewsType(10);
        newsBean.setPageName("video detail page");
        newsBean.setViewType(6);
        newsBean.setDisplayType(1);
        return newsBean;
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object obj) {
        // Only the video detail fetch is handled: status 0 re-runs loadDetail so the detail is
        // read from the cache again, status 2 shows the error, and any other status is ignored.
        if (taskMark instanceof FetchVideoNewsDetailTaskMark) {
            switch (taskMark.getTaskStatus()) {
                case 0:
                    loadDetail();
                    break;
                case 2:
                    stateView.showError(new ActionException(8));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * exit the full screen and restore layout
     */
    private void exitFullscreen() {
        // Clears FLAG_FULLSCREEN in the window attributes and reapplies them, then removes
        // FLAG_LAYOUT_NO_LIMITS, undoing exactly what enterFullscreen set.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = getWindow();
        window.setAttributes(attrs);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // recover the view visible
        rlTopBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        videoBottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * enter the full screen and hide top, bottom, and content layouts
     */
    private void enterFullscreen() {
        // Sets FLAG_FULLSCREEN through the attributes and adds FLAG_LAYOUT_NO_LIMITS so the player
        // can draw over the whole screen once the other views are gone.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = getWindow();
        window.setAttributes(attrs);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // hide top bar, content and bottom bar
        rlTopBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        videoBottomLayout.setVisibility(View.GONE);
    }
}
