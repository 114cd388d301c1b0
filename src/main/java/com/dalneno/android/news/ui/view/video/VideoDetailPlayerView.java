/*
 * Hosts one video item, switching between a web-based player view and an ExoPlayer view depending
 * on the item's video type. load selects the engine, sizes the visible view, registers the engine
 * with the shell player and schedules an auto-load message one second later; handleMessage then
 * drives playback, status changes, stay-timer updates and the advance to the next item. For
 * ExoPlayer items without a direct http(s) URL, startPlayback asks a service for a real URL, and
 * receiveResult reads it back from a cache keyed by video id, loading it only if the engine is
 * still buffering. The StayTimer is told about fullscreen changes as orientation callbacks arrive.
 */
package com.dalneno.android.news.ui.view.video;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.mission.StayTimer;
import com.dalneno.android.news.log.ActionLogger;
import com.dalneno.android.news.player.engine.BasePlayerEngine;
import com.dalneno.android.news.player.engine.ExoPlayerEngine;
import com.dalneno.android.news.player.engine.WebPlayerEngine;
import com.dalneno.android.news.player.task.FetchQuickVideoRealUrlTaskMark;
import com.dalneno.android.news.player.task.local.FetchYoutubeRealUrlTaskMark;
import com.dalneno.android.news.player.view.exoplayer.ExoPlayerView;
import com.dalneno.android.news.player.view.exoplayer.ExoVideoPlaybackControlView;
import com.dalneno.android.news.ui.base.BaseDetailActivity;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.SystemPropertyUtil;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.util.DensityUtil;
import com.dalneno.base.android.ui.view.CommonInfoView;

public class VideoDetailPlayerView extends CommonInfoView<NewsApplication> implements TaskResultListener {

    /**
     * Position of the item in its list, passed to the play logs.
     */
    private int index;
    /**
     * Whichever of webEngine or exoEngine load last chose; status and playback messages go to it.
     */
    private BasePlayerEngine engine;
    private WebPlayerEngine webEngine;
    private ExoPlayerEngine exoEngine;
    private VideoNewsSummary summary;
    /**
     * Key for the summary's extra info and for the play logs.
     */
    private ATaskMark taskMark;
    private View webView;
    private ExoPlayerView playerView;

    // 0 = normal, 1 = fullscreen
    private int orientation = 0;
    /**
     * Measured once at construction; fullscreen layout swaps them.
     */
    private int screenWidth, screenHeight;

    /**
     * Obtained once in initViews and may be null, so each use is checked.
     */
    private StayTimer listener;

    public VideoDetailPlayerView(Context context) {
        super(context);
        screenWidth = DensityUtil.getScreenWidth(context);
        screenHeight = DensityUtil.getScreenHeight(context);

        // A zero height is replaced by status bar plus navigation bar height, so later layout math
        // does not start from zero.
        if (screenHeight == 0) {
            screenHeight = DensityUtil.getStatusBarHeight(context) + DensityUtil.getNavBarHeight(context);
        }

        initViews();
    }

    private void initViews() {
        // Both views live in the same container; load toggles which one is visible.
        webView = View.inflate(app, R.layout.view_player_web, null);
        playerView = new ExoPlayerView(app.getMWindowToken());
        playerView.setId(R.id.player_engine);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        addView(webView, lp);
        addView(playerView, lp);
        // A fullscreen change resizes the player, tells the timer whether it is in the foreground,
        // and notifies the host through postMessage, which drops the message when offline.
        playerView.setOrientationListener(new ExoVideoPlaybackControlView.OrientationListener() {
            @Override
            public void onOrientationChanged(int newOrientation) {
                orientation = newOrientation;
                applyPlayerLayout(newOrientation);

                if (newOrientation == 0) {
                    if (listener != null) {
                        listener.setInForeground(false);
                    }
                    postMessage(R.id.msg_player_exit_fullscreen);
                } else if (newOrientation == 1) {
                    if (listener != null) {
                        listener.setInForeground(true);
                    }
                    postMessage(R.id.msg_player_enter_fullscreen);
                }
            }
        });

        //初始化listener
		listener = app.getMissionManager().getSecondaryMission(isDetailPage());
        webEngine = new WebPlayerEngine(this, app.getPlayerModule());
        exoEngine = new ExoPlayerEngine(this, app.getPlayerModule(), playerView, 0);
    }

    public boolean isDetailPage() {
        if (getContext() instanceof BaseDetailActivity) {
            // The detail-page flag is whether the screen was opened with business 1.
            return ((BaseDetailActivity) getContext()).isBusinessLaunch();
        }
        return false;
    }

    public boolean isControllerVisible() {
        // With no player view the controller counts as visible.
        return playerView == null ? true : playerView.getController().isShowing();
    }

    public void hideController() {
        playerView.getController().hide();
    }

    private void applyPlayerLayout(int orientation) {
        // Nothing to resize until the view has layout params.
        if (playerView.getLayoutParams() == null) {
            return;
        }

        int expectWidth = screenWidth - playerView.getPaddingLeft() - playerView.getPaddingRight();
        // Normal mode uses a 2:1 box: a 1080 px wide screen with no padding gives 1080 x 540.
        int expectHeight = (int) (expectWidth * 0.5f);

        // Fullscreen swaps the screen dimensions, so on a 1080 x 1920 screen the player becomes
        // 1920 x 1080.
        if (orientation == 1) {
            expectWidth = screenHeight;
            expectHeight = screenWidth;
        }

        playerView.getLayoutParams().width = expectWidth;
        playerView.getLayoutParams().height = expectHeight;

        requestLayout();
    }

    private void applyWebViewLayout(int videoWidth, int videoHeight) {
        if (webView.getLayoutParams() == null) {
            return;
        }

        int newWidth = screenWidth - webView.getPaddingLeft() - webView.getPaddingRight();

        // The aspect ratio picks the box on a 1080 px screen: 1920x1080 (1.78) gives 1080 x 607,
        // 640x480 (1.333) gives about 1080 x 810, and 1.5 gives 810 x 540.
        if (videoWidth > 0 && videoHeight > 0) {
            float ratio = (float) videoWidth / (float) videoHeight;
            if (ratio >= 1.77f) {
                //16 : 9 global显示 宽 = 屏幕 高自适应
                webView.getLayoutParams().width = newWidth;
                webView.getLayoutParams().height = (int) (newWidth / ratio);
                ((LinearLayout.LayoutParams) webView.getLayoutParams()).gravity = Gravity.CENTER;
            } else if (ratio <= 1.334f) {
                //4 ：3 仿youtube显示 高 = 屏幕 0.75 宽自适应
                int newHeight = (int) (newWidth * 0.75f);
                webView.getLayoutParams().height = newHeight;
                webView.getLayoutParams().width = (int) (newHeight * ratio);
                ((LinearLayout.LayoutParams) webView.getLayoutParams()).gravity = Gravity.CENTER;
            } else {
                //其他仿youtube显示 高 = 屏幕 0.5 宽自适应
                int newHeight = (int) (newWidth * 0.5f);
                webView.getLayoutParams().height = newHeight;
                webView.getLayoutParams().width = (int) (newHeight * ratio);
                ((LinearLayout.LayoutParams) webView.getLayoutParams()).gravity = Gravity.CENTER;
            }
        } else {
            //仿youtube显示 高 = 屏幕 0.5
            int newHeight = (int) (newWidth * 0.5f);
            webView.getLayoutParams().height = newHeight;
        }
    }

    public void load(VideoNewsSummary summary, ATaskMark taskMark, int index) {
        this.summary = summary;
        this.taskMark = taskMark;
        this.index = index;

        String playUrl;
        // Type 6 plays in the web view with the raw URL; every other type uses ExoPlayer, falling
        // back to the video id when no URL is given, which startPlayback resolves later.
        if (summary.getVideoType() == 6) {
            engine = webEngine;
            playUrl = summary.getVideoUrl();

            webView.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            applyWebViewLayout(summary.getVideoWidth(), summary.getVideoHeight());
        } else {
            engine = exoEngine;
            playUrl = TextUtils.isEmpty(summary.getVideoUrl()) ? summary.getVideoId() : summary.getVideoUrl();

            webView.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            // The same ExoPlayer view serves every load, so the previous item's state is cleared
            // here.
            playerView.resetPlayer();

            // A new item keeps the current fullscreen state.
            if (orientation == 0) {
                applyPlayerLayout(0);
            } else {
                applyPlayerLayout(1);
            }
        }

        if (summary.getImageList() != null && !summary.getImageList().isEmpty()) {
            engine.setImageUrl(summary.getImageList().get(0).getUrl());
        }
        engine.setPlayPosition(summary.getId());
        engine.setVideoUrl(playUrl);
        engine.markReady();

        // The shell player learns which engine is active before playback begins.
        registerWithShell();
        // Playback starts on its own one second after load, through the auto-load case in
        // handleMessage.
        sendEmptyMessageDelayed(R.id.msg_player_action_auto_load, 1000L);


        if (MobLog.DEBUG) {
            MobLog.printf("player-continue", "playUrl:%s", this.summary.getVideoUrl());
        }

        //视频标为已读
        BaseNewsItemExtra baseNewsItemExtra = this.summary.getExtraInfo().get(taskMark);
        baseNewsItemExtra.setRead(true);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Buffering and paused stop the stay timer before the status is forwarded to the
            // engine.
            case R.id.msg_player_status_buffering:
            case R.id.msg_player_status_paused:
                if (listener != null) {
                    listener.stop();
                }
                engine.setStatus(msg.what);
                break;
            // Manual and automatic loads differ only in the analytics event and the auto flag
            // passed to logPlay.
            case R.id.msg_player_action_load:
                if (listener != null) {
                    listener.setDuration(summary.getDuration());
                }
                ActionLogger.logPlay(app, taskMark, summary, false, index);
                // ExoPlayer may need URL resolution first, so it goes through startPlayback; the
                // web engine loads directly.
                if (engine instanceof ExoPlayerEngine) {
                    startPlayback();
                } else {
                    engine.load();
                }
                break;
            case R.id.msg_player_action_auto_load:
                if (listener != null) {
                    listener.setDuration(summary.getDuration());
                }
                app.recordGA(300015);
                ActionLogger.logPlay(app, taskMark, summary, true, index);
                if (engine instanceof ExoPlayerEngine) {
                    startPlayback();
                } else {
                    engine.load();
                }
                break;
            case R.id.msg_player_status_playing:
                if (listener != null) {
                    // Playing schedules the timer's check; only this status does so.
                    listener.scheduleCheck();
                }
                engine.setStatus(msg.what);
                break;
            case R.id.msg_player_status_ended:
                if (listener != null) {
                    listener.stop();
                }
                engine.setStatus(R.id.msg_player_status_ended);
                // Ended and error both advance after 300 ms through the play-next case below.
                sendEmptyMessageDelayed(R.id.msg_player_action_play_next, 300L);
                break;
            case R.id.msg_player_status_error:
                if (listener != null) {
                    listener.stop();
                }
                ActionLogger.logError(app, "other error\n" + summary.getVideoUrl());
                engine.setStatus(R.id.msg_player_status_error);
                sendEmptyMessageDelayed(R.id.msg_player_action_play_next, 300L);
                break;
            case R.id.msg_player_web_ssl_error:
                ActionLogger.logError(app, "ssl error\n" + summary.getVideoUrl());
                break;
            case R.id.msg_player_enter_detail:
                break;
            case R.id.msg_player_action_pause:
                engine.pause();
                break;
            case R.id.msg_player_action_destroy:
                if (listener != null) {
                    listener.stop();
                }
                // Destroy releases both engines, not just the active one.
                webEngine.destroy();
                exoEngine.destroy();
                break;
            case R.id.msg_player_action_play_next:
                // Play-next is forwarded to the host through postMessage, which sends only when
                // the network is available.
                postMessage(R.id.msg_player_action_play_next);
                break;
            default:
                // Any other message is passed to the active engine as a status.
                engine.setStatus(msg.what);
                break;
        }
    }

    private void postMessage(int what) {
        // Messages to the host are dropped silently when no network is available.
        if (NetworkChecker.isNetworkAvailable()) {
            Message msg = Message.obtain();
            msg.what = what;
            sendMobMessage(msg);
        }
    }

    public void registerWithShell() {
        app.getPlayerModule().getShellPlayer().register(engine);
    }

    public void startPlayback() {
        // Buffering is set first because receiveResult applies a fetched URL only while the engine
        // is still buffering.
        engine.setStatus(R.id.msg_player_status_buffering);

        String realUrl = engine.getVideoUrl();
        // A URL starting with http: or https: plays directly; otherwise types 2 and 9 fetch a real
        // URL asynchronously, and any other type stays buffering with nothing loaded.
        if (!TextUtils.isEmpty(realUrl) && (realUrl.startsWith("http:") || realUrl.startsWith("https:"))) {
            engine.setReferer(summary.getVideoId());
            engine.load();
        } else if (summary.getVideoType() == 2) {
            //在线youtube视频播放
            engine.setReferer(summary.getVideoId());
            fetchYoutubeUrl(summary.getVideoId());
        } else if (summary.getVideoType() == 9) {
            engine.setReferer(summary.getVideoId());
            fetchQuickVideoUrl(summary.getVideoId(), summary.getQuickVideoExtData());
        }
    }

    protected void fetchYoutubeUrl(String videoId) {
        if (MobLog.DEBUG) {
            MobLog.e("player-engine", this + "==fetch Youtube Url:" + videoId);
        }
        FetchYoutubeRealUrlTaskMark taskMark = app.getPlayerModule().getTaskMarkPool().getYoutubeRealUrlTaskMark(videoId);
        app.getPlayerModule().getServiceWraper().fetchYoutubeRealUrl(this, taskMark, videoId);
    }

    protected void fetchQuickVideoUrl(String videoId, String extData) {
        String androidId = app.getDeviceConfig().getAndroidId();
        // The device id is the IMEI, Android id and serial-number property joined in that order.
        String deviceId = app.getDeviceConfig().getImei() + androidId
                + SystemPropertyUtil.get("ro.serialno");
        app.getPlayerModule().getServiceWraper().fetchQuickVideoRealUrl(this, new FetchQuickVideoRealUrlTaskMark(videoId),
                videoId, extData, deviceId);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, Object result) {
        // Only URL-fetch results are handled; the result object is ignored, and the URL is read
        // from the string cache under the current summary's video id.
        if (taskMark instanceof FetchYoutubeRealUrlTaskMark
                || taskMark instanceof FetchQuickVideoRealUrlTaskMark) {
            if (MobLog.DEBUG) {
                MobLog.e("player-engine", this + "==receive result:" + summary.getVideoId());
            }
            String realUrl = app.getPlayerModule().getPlayerRawCache().getStringCache().get(summary.getVideoId());
            if (!TextUtils.isEmpty(realUrl)) {
                // A result that arrives after the engine has left buffering, for example after a
                // pause, is ignored.
                if (engine.getStatus() == R.id.msg_player_status_buffering) {
                    engine.setVideoUrl(realUrl);
                    engine.load();
                } else {
                    if (MobLog.DEBUG) {
                        MobLog.e("player-engine", this + " no handle");
                    }
                }
            } else {
                if (MobLog.DEBUG) {
                    MobLog.e("player-engine", this + " empty real url");
                }
                // An empty cached URL marks the engine as errored; unlike the error message case,
                // this schedules no play-next.
                engine.setStatus(R.id.msg_player_status_error);
            }
        }
    }

}
