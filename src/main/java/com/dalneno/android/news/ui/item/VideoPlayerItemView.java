/*
 * Shows a video news item in a feed list and controls its player engine, including resolving
 * playable URLs that the item does not carry directly. The constructor sizes the player from the
 * screen width and displayType. bindData fills the texts and hands the URL, cover, duration and
 * readiness to the engine passed in through setPlayerEngine. Clicks become handler messages, and
 * handleMessage starts playback, opens the detail page or updates the engine status. startPlayback
 * plays an http(s) URL at once, or asks a service for a real URL by video type and resumes in
 * receiveResult.
 */
package com.dalneno.android.news.ui.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.NewsMark;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;
import com.dalneno.android.news.R;
import com.dalneno.android.news.log.ActionLogger;
import com.dalneno.android.news.player.engine.BasePlayerEngine;
import com.dalneno.android.news.player.engine.WebPlayerEngine;
import com.dalneno.android.news.player.task.FetchQuickVideoRealUrlTaskMark;
import com.dalneno.android.news.player.task.local.FetchYoutubeRealUrlTaskMark;
import com.dalneno.android.news.ui.view.NewsItemContainerView;
import com.dalneno.android.news.util.NewsViewTypes;
import com.dalneno.android.news.util.TimeUtil;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.SystemPropertyUtil;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.util.DensityUtil;
import com.dalneno.base.android.ui.util.TextViewUtil;
import com.dalneno.android.busybox.ui.util.ToastUtil;

/**
 * description: 视频播放单元控制类
 */
public class VideoPlayerItemView extends PlayerItemView implements View.OnClickListener, TaskResultListener {

    private final ATaskMark taskMark;
    private final int displayType;

    @Bind(R.id.player_layout) View playerLayout;
    @Bind(R.id.iv_delete) ImageView delete;
    @Bind(R.id.tv_title) TextView title;
    @Bind(R.id.tv_source) TextView source;
    @Bind(R.id.word_tag) TextView wordTag;
    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.rl_news_container) ViewGroup newsContainer;
    @Bind(R.id.news_item_container_view) NewsItemContainerView newsItemContainerView;
    /**
     * Both views are looked up directly in the stub, so either may be null; bindData checks the
     * summary view before using it.
     */
    TextView editSummaryView;
    TextView bannerMarkView;
    @Bind(R.id.tv_eyes_num) TextView eyesNum;

    private BasePlayerEngine playerEngine;

    private VideoNewsSummary videoSummary;

    protected int paddingBottom;

    public VideoPlayerItemView(Context context, View stubView, ATaskMark taskMark, int displayType) {
        super(context, stubView);

        this.taskMark = taskMark;
        this.displayType = displayType;

        ButterKnife.bind(this);
        editSummaryView = (TextView) stubView.findViewById(R.id.tv_edit_summary);
        bannerMarkView = (TextView) stubView.findViewById(R.id.tv_banner_mark);

        // Content width is the screen width minus 12dp on each side. The default height is half of
        // that width, while displayType 4 uses 16:9 instead. So 1008 px of width gives a height of
        // 504 px normally and 567 px for type 4.
        int width = context.getResources().getDisplayMetrics().widthPixels
                - DensityUtil.dip2px(app, 12) - DensityUtil.dip2px(app, 12);
        //写死视频比例
        int height = width * 1 / 2;
        if (displayType == 4) {
            height = width * 9 / 16;
        }

        // The player view may lack layout params, so a MATCH_PARENT by WRAP_CONTENT frame param is
        // supplied before the height is set.
        if (playerLayout.getLayoutParams() == null) {
            playerLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        playerLayout.getLayoutParams().height = height;
        // For displayType 4, the placeholder view gets the same height as the player.
        if (this.displayType == 4) {
            stubView.findViewById(R.id.view_occupied).getLayoutParams().height = height;
        }

        if (newsContainer != null) {
            paddingBottom = newsContainer.getPaddingBottom();
        }

        // Taps on the item itself arrive in onClick with this view as the argument and always end
        // up opening the detail page.
        setOnClickListener(this);
    }

    public void setPlayerEngine(BasePlayerEngine playerEngine) {
        this.playerEngine = playerEngine;
    }

    /**
     * 填充数据
     *
     * @param data 数据模型类
     */
    @Override
    protected void bindData(Object data) {
        this.videoSummary = (VideoNewsSummary) data;

        bindContainer(videoSummary);

        setTag(R.id.tag_news_id, videoSummary.getId());
        if (TextUtils.isEmpty(videoSummary.getTitle())) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(videoSummary.getTitle());
        }

        // The word tag is bound before the source, so the source text can take the tag's
        // visibility into account.
        bindWordTag(app.getResources().getInteger(R.integer.news_item_source_middle));

        NewsSource newsSource = videoSummary.getNewsSource();
        if (null != newsSource) {
            if (TextUtils.isEmpty(newsSource.getName())) {
                source.setVisibility(View.GONE);
            } else {
                source.setVisibility(View.VISIBLE);
                TextViewUtil.setSourceText(source, newsSource.getName(),
                        app.getResources().getInteger(R.integer.news_item_source), wordTag.getVisibility() == View.GONE);
            }
        }

        // With no video URL, the video id is stored as the URL. startPlayback later sees that it
        // does not start with http and resolves it by video type.
        String url = TextUtils.isEmpty(videoSummary.getVideoUrl()) ?
                videoSummary.getVideoId() : videoSummary.getVideoUrl();
        playerEngine.setVideoUrl(url);
        if (videoSummary.getImageList() != null && !videoSummary.getImageList().isEmpty()) {
            playerEngine.setImageUrl(videoSummary.getImageList().get(0).getUrl());
        }

        // A positive duration is formatted and passed through setThumbUrl; zero or a negative
        // value clears it.
        long duration = videoSummary.getDuration();
        if (duration > 0) {
            playerEngine.setThumbUrl(TimeUtil.formatDuration(duration));
        } else {
            playerEngine.setThumbUrl(null);
        }

        playerEngine.markReady();


        // 动态设置播放器大小
        if (videoSummary.getVideoType() == 6) {
            // Only video type 6 has its player resized to the source's own dimensions.
            adjustPlayerSize(videoSummary.getVideoWidth(), videoSummary.getVideoHeight());
        }

        //显示观看数量
        if (eyesNum != null) {
            // An empty or null view count is shown as "0".
            String viewCount = videoSummary.getViewCount();
            if (!TextUtils.isEmpty(viewCount)) {
                eyesNum.setText(viewCount);
            } else {
                eyesNum.setText("0");
            }
        }

        if (editSummaryView != null) {
            String text = videoSummary.getEditSummary();
            if (!TextUtils.isEmpty(text)) {
                editSummaryView.setVisibility(View.VISIBLE);
                editSummaryView.setText(text);
            } else {
                editSummaryView.setVisibility(View.GONE);
            }
        }

        app.getListOperationControlUtil().bindRelevanceList(videoSummary, newsContainer, mRecyclerView, taskMark, paddingBottom);

        // For displayType 4, the title color is not updated from read state here.
        if (displayType != 4) {
            app.getMobManager().setTitleColor(videoSummary, title);
        }

        startContainer();
        stopContainer();
    }

    private void bindContainer(BaseNewsItem newsSummary) {
        newsItemContainerView.bind(app, newsSummary, taskMark);
    }

    private void startContainer() {
        newsItemContainerView.start();
    }

    private void stopContainer() {
        newsItemContainerView.stop();
    }

    /**
     * 调整播放器宽度、高度
     *
     * @param videoWidth  视频素材的宽度
     * @param videoHeight 视频素材的高度
     */
    private void adjustPlayerSize(int videoWidth, int videoHeight) {
        // Sizes the engine view by the source aspect ratio within the content width, then gives
        // the snapshot and the engine's parent the content width and the same height. Ratios of at
        // least 1.77 fill the width and take the height from the ratio. Otherwise the height is
        // 0.75 of the width for ratios up to 1.334, or 0.5 between the two, and the width follows
        // from the ratio. With a content width of 1008, a 1920x1080 source gives 1008x567, 3:2
        // gives 756x504, and 1080x1920 gives 425x756.
        int finalHeight = 0;

        // 根据上下左右padding总和，算出内容的宽度（实际宽度 - padding - padding）
        View playerEngineLayout = findViewById(R.id.player_engine);
        if (playerEngineLayout.getLayoutParams() != null) {
            int realContentWidth =
                    DensityUtil.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 12) * 2;

            // Missing or non-positive dimensions fall back to the full content width with half of
            // it as the height, and the gravity is left unchanged.
            if (videoWidth > 0 && videoHeight > 0) {
                float videoScale = videoWidth / (float) videoHeight;

                if (videoScale >= 1.77F) {
                    // 16:9
                    playerEngineLayout.getLayoutParams().width = realContentWidth;
                    finalHeight = (int) (realContentWidth / videoScale);
                    playerEngineLayout.getLayoutParams().height = finalHeight;
                    ((FrameLayout.LayoutParams) playerEngineLayout.getLayoutParams()).gravity = Gravity.CENTER;
                } else if (videoScale <= 1.334F) {
                    // 4：3
                    finalHeight = (int) (realContentWidth * 0.75F);
                    playerEngineLayout.getLayoutParams().height = finalHeight;
                    playerEngineLayout.getLayoutParams().width = (int) (finalHeight * videoScale);
                    ((FrameLayout.LayoutParams) playerEngineLayout.getLayoutParams()).gravity = Gravity.CENTER;
                } else {
                    finalHeight = (int) (realContentWidth * 0.5F);
                    playerEngineLayout.getLayoutParams().height = finalHeight;
                    playerEngineLayout.getLayoutParams().width = (int) (finalHeight * videoScale);
                    ((FrameLayout.LayoutParams) playerEngineLayout.getLayoutParams()).gravity = Gravity.CENTER;
                }
            } else {
                finalHeight = (int) (realContentWidth * 0.5F);
                playerEngineLayout.getLayoutParams().height = finalHeight;
                playerEngineLayout.getLayoutParams().width = realContentWidth;
            }
        } else {
            // Without layout params on the engine view, finalHeight stays 0, and the snapshot and
            // parent below are given zero height.
            finalHeight = 0;
        }

        View preview = findViewById(R.id.player_snapshot);
        if (preview.getLayoutParams() != null) {
            int realContentWidth =
                    playerEngineLayout.getResources().getDisplayMetrics().widthPixels
                            - DensityUtil.dip2px(getContext(), 12) * 2;

            preview.getLayoutParams().width = realContentWidth;
            preview.getLayoutParams().height = finalHeight;
            ((FrameLayout.LayoutParams) preview.getLayoutParams()).gravity = Gravity.CENTER;
        }

        // 调整父布局的大小
        View fullscreenLayout = (View) playerEngineLayout.getParent();
        // The engine view's direct parent is resized as well, so it matches the new player box.
        if (fullscreenLayout.getLayoutParams() != null) {
            int realContentWidth =
                    playerEngineLayout.getResources().getDisplayMetrics().widthPixels
                            - DensityUtil.dip2px(getContext(), 12) * 2;

            fullscreenLayout.getLayoutParams().width = realContentWidth;
            fullscreenLayout.getLayoutParams().height = finalHeight;
            ((FrameLayout.LayoutParams) fullscreenLayout.getLayoutParams()).gravity = Gravity.CENTER;
        }
    }

    protected void bindWordTag(int sourceSize) {
        NewsMark markInfo = videoSummary.getMarkInfo();

        if (null != markInfo) {
            wordTag.setVisibility(View.VISIBLE);
            TextViewUtil.setLimitedText(wordTag, markInfo.getWordMark(), sourceSize);
            try {
                int color = Color.parseColor("#" + markInfo.getWordColor());
                wordTag.setTextColor(color);

                GradientDrawable drawable = (GradientDrawable) wordTag.getBackground();
                drawable.setStroke(app.getResources().getInteger(R.integer.news_item_tag_stroke_width), color);
            } catch (Exception ex) {
                ex.printStackTrace();
                wordTag.setVisibility(View.GONE);
            }
        } else {
            wordTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Auto-load does not check the network, unlike explicit load. For displayType 4, the
            // title is hidden while playing instead of the item being marked read. The title is
            // shown again on entering the detail page, on an error or on an SSL error.
            case R.id.msg_player_action_auto_load: {
                if (displayType == 4) {
                    title.setVisibility(View.GONE);
                } else {
                    markRead(title, taskMark, videoSummary);
                }
                ActionLogger.logPlay(app, taskMark, videoSummary, true, displayType);
                startPlayback();
                break;
            }
            case R.id.msg_player_action_load: {
                if (NetworkChecker.isNetworkAvailable()) {
                    if (displayType == 4) {
                        title.setVisibility(View.GONE);
                    } else {
                        markRead(title, taskMark, videoSummary);
                    }
                    ActionLogger.logPlay(app, taskMark, videoSummary, false, displayType);
                    startPlayback();
                } else {
                    ActionLogger.logError(app, "network error\n" + videoSummary.getVideoUrl());
                    ToastUtil.show(app, R.string.network_not_available);
                }
                break;
            }
            case R.id.msg_player_enter_detail: {
                if (displayType == 4) {
                    title.setVisibility(View.VISIBLE);
                } else {
                    markRead(title, taskMark, videoSummary);
                }
                operateItem(videoSummary, taskMark, displayType);
                break;
            }
            case R.id.msg_player_status_error: {
                if (displayType == 4) {
                    title.setVisibility(View.VISIBLE);
                }
                ActionLogger.logError(app, "other error\n" + videoSummary.getVideoUrl());
                playerEngine.setStatus(R.id.msg_player_status_error);
                break;
            }
            // SSL errors are only logged; the engine status is left unchanged.
            case R.id.msg_player_web_ssl_error: {
                if (displayType == 4) {
                    title.setVisibility(View.VISIBLE);
                }
                ActionLogger.logError(app, "ssl error\n" + videoSummary.getVideoUrl());
                break;
            }

            // Any other message id is passed to the engine as its new status.
            default: {
                playerEngine.setStatus(msg.what);
                break;
            }
        }
    }

    /**
     * The buffering status is set first because receiveResult only starts playback while the
     * engine is still buffering. An http or https URL plays directly. Otherwise, types 2 and 9
     * fetch a real URL asynchronously, and any other type starts nothing and stays in buffering.
     */
    public void startPlayback() {
        playerEngine.setStatus(R.id.msg_player_status_buffering);

        String url = playerEngine.getVideoUrl();
        if (!TextUtils.isEmpty(url)
                && (url.startsWith("http:")
                || url.startsWith("https:"))) {
            playerEngine.setReferer(videoSummary.getVideoId());
            playerEngine.play();
        } else if (videoSummary.getVideoType() == 2) {
            playerEngine.setReferer(videoSummary.getVideoId());
            fetchYoutubeUrl(videoSummary.getVideoId());
        } else if (videoSummary.getVideoType() == 9) {
            playerEngine.setReferer(videoSummary.getVideoId());
            fetchQuickVideoUrl(videoSummary.getVideoId(), videoSummary.getQuickVideoExtData());
        }
    }

    protected void fetchYoutubeUrl(String videoId) {
        if (MobLog.DEBUG)
            MobLog.e("player-engine", this + "==fetch Youtube Url:" + videoId);

        // The task mark is obtained from the module's pool by video id, whereas fetchQuickVideoUrl
        // creates a new mark on every call.
        FetchYoutubeRealUrlTaskMark taskMark = app.getPlayerModule().getTaskMarkPool().getYoutubeRealUrlTaskMark(videoId);
        app.getPlayerModule().getServiceWraper().fetchYoutubeRealUrl(this, taskMark, videoId);
    }

    protected void fetchQuickVideoUrl(String videoId, String extData) {
        // The sign sent with the request is the IMEI, the Android ID and the ro.serialno property,
        // concatenated in that order.
        String androidId = app.getDeviceConfig().getAndroidId();
        String imei = app.getDeviceConfig().getImei();
        String serialNumber = SystemPropertyUtil.get("ro.serialno");
        String sign = imei + androidId + serialNumber;

        FetchQuickVideoRealUrlTaskMark taskMark = new FetchQuickVideoRealUrlTaskMark(videoId);
        app.getPlayerModule().getServiceWraper().fetchQuickVideoRealUrl(this, taskMark, videoId, extData, sign);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException error, Object results) {
        // Results for other task kinds are ignored. The resolved URL is read from the player's
        // string cache under the video id rather than from results, so the fetch is expected to
        // have stored it there. If the engine status is no longer buffering, the URL is not
        // played. An empty cache entry sets the error status.
        if (taskMark instanceof FetchYoutubeRealUrlTaskMark
                || taskMark instanceof FetchQuickVideoRealUrlTaskMark) {
            if (MobLog.DEBUG)
                MobLog.e("player-engine", this + "==receive result:" + videoSummary.getVideoId());

            String realUrl = app.getPlayerModule().getPlayerRawCache().getStringCache().get(videoSummary.getVideoId());

            if (!TextUtils.isEmpty(realUrl)) {
                if (playerEngine.getStatus() == R.id.msg_player_status_buffering) {
                    playerEngine.setVideoUrl(realUrl);
                    playerEngine.play();
                } else {
                    if (MobLog.DEBUG)
                        MobLog.e("player-engine", this + " no handle");
                }
            } else {
                if (MobLog.DEBUG)
                    MobLog.e("player-engine", this + " empty real url");

                playerEngine.setStatus(R.id.msg_player_status_error);
            }
        }
    }

    @Override
    protected void release() {
        super.release();

        // Unlike the animated-image item, release here tolerates an engine that was never set.
        if (playerEngine != null) {
            playerEngine.destroy();
        }
    }

    @OnClick(R.id.iv_share)
    void share() {
        if (!canQuickClick()) {
            return;
        }

        app.getListOperationControlUtil().showShareDialog(videoSummary, taskMark, displayType);
    }

    @OnClick(R.id.iv_delete)
    void delete() {
        if (!canQuickClick()) {
            return;
        }

        // The delete icon anchors the dislike popup, and adapterPosition identifies the row.
        super.showDialog(videoSummary, adapterPosition, delete, displayType);
    }

    /**
     * 当用户点击整体布局，进入详情页；当用户点击播放按钮，触发播放。
     */
    @Override
    @OnClick({R.id.player_layout})
    public void onClick(View v) {
        if (!canQuickClick()) {
            return;
        }

        // Items whose displayType is enter-detail-only always open the detail page. Otherwise the
        // play flag loads, and a tap on the player while it plays pauses it. Everything else opens
        // the detail page, including taps on the item itself or on the idle player.
        if (NewsViewTypes.isEnterDetailOnly(displayType)) {
            sendEmptyMessage(R.id.msg_player_enter_detail);
        } else if (v.getId() == R.id.player_flag) {
            sendEmptyMessage(R.id.msg_player_action_load);
        } else if (v.getId() == R.id.player_layout
                && playerEngine.isPlaying()) {

            playerEngine.pause();
        } else {
            sendEmptyMessage(R.id.msg_player_enter_detail);
        }
    }

    /**
     * 协调事件分发
     * 若当前播放器是正在播放状态，则进入播放器事件分发处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This applies only while a WebPlayerEngine is playing or paused. A move asks the nearest
        // ViewPager ancestor not to intercept, so drags stay with the player, and up or cancel
        // hands interception back. Every event still goes on to the normal dispatch.
        if (playerEngine instanceof WebPlayerEngine &&
                (playerEngine.isPlaying() || playerEngine.getStatus() == R.id.msg_player_status_paused)) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    requestDisallowIntercept(this, true);
                    break;
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    requestDisallowIntercept(this, false);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Stops at the first ViewPager ancestor; if there is none, nothing happens.
     */
    private void requestDisallowIntercept(View view, boolean disallowIntercept) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof ViewPager) {
                ViewPager pager = (ViewPager) parent;
                pager.requestDisallowInterceptTouchEvent(disallowIntercept);
                return;
            } else {
                parent = parent.getParent();
            }
        }
    }

}
