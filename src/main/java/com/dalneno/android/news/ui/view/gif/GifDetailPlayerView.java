/*
 * Builds the full-size player for one gif news item. bind picks an image engine or a video engine
 * from the play type and inflates the matching layout. It then sets up the engine, registers it
 * with the shell player from the app's player module, and posts a delayed auto-load message.
 * handleMessage then drives that engine: it logs and loads on load messages, and it schedules a
 * play-next message after an ended or error status. bind must run before any message that touches
 * the engine, because player is only assigned there.
 */
package com.dalneno.android.news.ui.view.gif;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.dalneno.android.contentsdk.bean.summary.GifNewsSummary;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.log.ActionLogger;
import com.dalneno.android.news.player.engine.BasePlayerEngine;
import com.dalneno.android.news.player.engine.ImagePlayerEngine;
import com.dalneno.android.news.player.engine.VideoPlayerEngine;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * gif详情页视频播放视图
 */
public class GifDetailPlayerView extends CommonInfoView<NewsApplication> {

    /**
     * Null until bind runs; only the destroy case checks it for null.
     */
    private BasePlayerEngine player;

    private ATaskMark taskMark;

    private GifNewsSummary newsSummary;

    private int position;

    public GifDetailPlayerView(Context context) {
        super(context);
    }

    /**
     * Each call inflates and adds one more player layout as a child, filling this view both ways.
     */
    public void bind(GifNewsSummary newsSummary, ATaskMark taskMark, int position) {
        this.newsSummary = newsSummary;
        this.taskMark = taskMark;
        this.position = position;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );

        String playUrl = newsSummary.getPlayUrl();

        // 播放类型为3时使用gif播放器，否则使用视频播放器
        if (newsSummary.getPlayType() == 3) {
            View playerView = View.inflate(app, R.layout.view_player_gif, null);
            addView(playerView, params);

            // Play type 3 gets the image engine on the gif layout; every other type gets the video
            // engine on the video layout.
            player = new ImagePlayerEngine(this, app.getPlayerModule());
        } else {
            View playerView = View.inflate(app.getMWindowToken(), R.layout.view_player_gif_video, null);
            addView(playerView, params);

            player = new VideoPlayerEngine(this, app.getPlayerModule());
        }

        // The cover is the first image of the list and is set only when the list is non-empty.
        if (newsSummary.getImageList() != null && !newsSummary.getImageList().isEmpty()) {
            player.setImageUrl(newsSummary.getImageList().get(0).getUrl());
        }

        player.setPlaceholderRes(R.color.common_black);
        // The news id, not the adapter position, is used as the play position.
        player.setPlayPosition(newsSummary.getId());
        player.setVideoUrl(playUrl);
        player.markReady();

        registerPlayer();

        // Loading goes through the message queue one second later, so the auto-load case logs the
        // play with the auto flag true before loading.
        sendEmptyMessageDelayed(R.id.msg_player_action_auto_load, 1000);

        if (MobLog.DEBUG) {
            MobLog.printf("player-continue", "playUrl:%s", this.newsSummary.getPlayUrl());
        }

        (this.newsSummary.getExtraInfo().get(this.taskMark)).setRead(true);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The play-next message has no case of its own, so 300 ms later it falls to default
            // and reaches the engine as a status.
            case R.id.msg_player_status_ended: {
                player.setStatus(R.id.msg_player_status_ended);
                sendEmptyMessageDelayed(R.id.msg_player_action_play_next, 300);
                break;
            }
            case R.id.msg_player_status_error: {
                ActionLogger.logError(app, "other error\n" + newsSummary.getPlayUrl());
                player.setStatus(R.id.msg_player_status_error);
                sendEmptyMessageDelayed(R.id.msg_player_action_play_next, 300);
                break;
            }
            // An SSL error is only logged; the engine status is left unchanged.
            case R.id.msg_player_web_ssl_error: {
                ActionLogger.logError(app, "ssl error\n" + newsSummary.getPlayUrl());
                break;
            }
            case R.id.msg_player_action_auto_load: {
                ActionLogger.logPlay(app, taskMark, newsSummary, true, position);
                player.load();
                break;
            }
            // This differs from auto-load only by the false flag passed to logPlay.
            case R.id.msg_player_action_load: {
                ActionLogger.logPlay(app, taskMark, newsSummary, false, position);
                player.load();
                break;
            }
            case R.id.msg_player_action_pause: {
                player.pause();
                break;
            }
            case R.id.msg_player_action_destroy: {
                if (null != player) {
                    player.destroy();
                }
                break;
            }
            // Any other id, including play-next, is handed to the engine as its new status.
            default: {
                player.setStatus(msg.what);
                break;
            }
        }
    }

    public void registerPlayer() {
        app.getPlayerModule().getShellPlayer().register(player);
    }
}
