/*
 * Hosts the video player at the top of a video detail page and plays the next recommended video
 * when asked. setup creates the player and starts the given video. It also keeps task marks for
 * the video's detail and its recommendation list. A play-next message walks that cached list for
 * the next unread video and shows a tip naming it, which hides itself after five seconds. Messages
 * and notices are ignored until setup has run, and release or onDestroy tells the player to
 * destroy itself.
 */
package com.dalneno.android.news.ui.detail;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;
import com.dalneno.android.contentsdk.task.NewsRefreshTask;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.video.VideoDetailPlayerView;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.view.CommonInfoView;

import java.util.ArrayList;
import java.util.Locale;

public class VideoDetailHeaderLayout extends CommonInfoView<NewsApplication> {

    @Bind(R.id.player_controls)
    ViewGroup videoPlayerLayout;
    @Bind(R.id.play_next_video_tip)
    TextView playNextVideoTip;

    private VideoDetailPlayerView playerView;
    private ATaskMark videoTaskMark;
    private ATaskMark nextTaskMark;
    private ListCache newsItemCache;
    /**
     * Position in the recommendation list of the video now playing; -1 means the original video,
     * so the scan for the next one starts at index 0.
     */
    private int currentIndex = -1;
    /**
     * Set by setup; until then handleMessage and dispatchMessage return without doing anything.
     */
    private boolean ready = false;

    public VideoDetailHeaderLayout(Context context) {
        super(context);
    }

    public VideoDetailHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The player is added at index 0 of the controls container so that the container's other
     * children, such as the next-video tip, draw above it. currentIndex is reset so a reused
     * header starts the next-video scan from the top of the list.
     */
    public void setup(VideoNewsSummary videoNewsSummary) {
        ready = true;
        NewsRefreshTask taskMarkPool = app.getContentModule().getNewsTaskMarkPool();
        videoTaskMark = taskMarkPool.getVideoDetailTaskMark(videoNewsSummary.getNewsId(), app.getCurrentUserId());
        nextTaskMark = taskMarkPool.getVideoRecommendTaskMark(videoNewsSummary.getNewsId(), app.getCurrentUserId());
        newsItemCache = app.getContentModule().getNewsItemCache();
        setContentLayout(R.layout.view_video_detail_player_header);
        ButterKnife.bind(this);
        playerView = new VideoDetailPlayerView(getContext());
        playerView.setBackgroundColor(getResources().getColor(R.color.common_black));
        videoPlayerLayout.addView(playerView, 0, new FrameLayout.LayoutParams(-1, -1));
        currentIndex = -1;
        playerView.load(videoNewsSummary, videoTaskMark, 10);
    }

    /**
     * Scans the cached recommendation list after currentIndex for the first VideoNewsSummary not
     * yet marked read. It loads that video, shows the tip, records its index and sends its title
     * as a mob message. For example, with currentIndex -1 and the list [non-video, read video,
     * unread video], indexes 0 and 1 are skipped and index 2 plays. If no match is found, nothing
     * changes.
     */
    private void playNextVideo2() {
        ArrayList list = newsItemCache.getItemList(nextTaskMark);
        if (MobLog.DEBUG)
            MobLog.printf("player-continue", ">>>>>playNextVideo(current<%d>)", currentIndex);

        int size = list.size();
        VideoNewsSummary next = null;
        BaseNewsItem item = null;
        for (int i = 0; i < size; i++) {
            if (i > currentIndex) {
                item = (BaseNewsItem) list.get(i);
                if (item instanceof VideoNewsSummary) {
                    next = (VideoNewsSummary) item;
                    if (!next.isReadByExtra()) {
                        playerView.load(next, nextTaskMark, 16);
                        showNextVideoTip(next.getTitle());
                        currentIndex = i;
                        Message m = Message.obtain();
                        m.obj = next.getTitle();
                        m.what = R.id.msg_next_video_title;
                        sendMobMessage(m);
                        break;
                    }
                }
            }
        }
        if (MobLog.DEBUG)
            MobLog.printf("player-continue", "<<<<<<<playNextVideo(current<%d>)", currentIndex);
    }

    @OnClick(R.id.play_next_video_tip)
    protected void hidePlayNextVideoTips() {
        playNextVideoTip.setVisibility(GONE);
    }

    /**
     * Any pending hide message is removed before a new one is queued, so each new tip gets its
     * full 5 seconds rather than being hidden by an older timer.
     */
    private void showNextVideoTip(String title) {
        String tip = String.format(Locale.ENGLISH, app.getResources().getString(R.string.video_detail_play_next_tip), title);
        playNextVideoTip.setText(tip);
        playNextVideoTip.setVisibility(VISIBLE);
        removeMessages(R.id.msg_hide_switch_playing_tip);
        sendEmptyMessageDelayed(R.id.msg_hide_switch_playing_tip, 5000l);
    }

    public VideoDetailPlayerView getPlayerView() {
        return playerView;
    }

    /**
     * Every notice id just registers the player with its shell, and only after setup has run.
     */
    @Override
    public void dispatchMessage(int noticeId) {
        if (!ready)
            return;

        if (playerView != null) {
            playerView.registerWithShell();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (!ready)
            return;

        switch (msg.what) {
            case R.id.msg_player_action_destroy:
                if (playerView != null)
                    playerView.handleMessage(msg);
                break;
            // Besides passing the stop on to the app, pending auto-load and load messages on the
            // player are cancelled so a queued load cannot restart playback after the stop.
            case R.id.msg_player_action_stop:
                app.handleMobEmptyMessage(R.id.msg_player_action_stop);
                if (playerView != null) {
                    playerView.removeMessages(R.id.msg_player_action_auto_load);
                    playerView.removeMessages(R.id.msg_player_action_load);
                }
                break;
            case R.id.msg_player_action_play_next:
                playNextVideo2();
                break;
            case R.id.msg_hide_switch_playing_tip:
                playNextVideoTip.setVisibility(GONE);
                break;
        }
    }

    /**
     * Both release and onDestroy send a destroy message to the player, so it is told to destroy
     * itself whichever path tears the header down.
     */
    @Override
    protected void release() {
        super.release();
        if (null != playerView) {
            Message message = Message.obtain();
            message.what = R.id.msg_player_action_destroy;
            playerView.handleMessage(message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != playerView) {
            Message message = Message.obtain();
            message.what = R.id.msg_player_action_destroy;
            playerView.handleMessage(message);
        }
    }
}
