/*
 * Drives video playback through an ExoPlayerView found in the supplied root layout, and turns that
 * view's numeric play-state callbacks into status messages posted to the info view. load()
 * registers with shellPlayer and starts playback only for http: or https: URLs; any other URL gets
 * the error status. The lifecycle callbacks switch the cover image, duration label, play icon and
 * loading spinner, and the stop, error and wait paths also reset the player view. The root must
 * contain player_engine, because most methods use playerView without a null check.
 */
package com.dalneno.android.news.player.engine;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.android.news.player.R;
import com.dalneno.android.news.player.listener.PlayerActionListener;
import com.dalneno.android.news.player.view.exoplayer.ExoPlayerView;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * 使用exoPlayer播放器的引擎
 */
public class ExoPlayerEngine extends BasePlayerEngine implements View.OnClickListener, PlayerActionListener,
        ExoPlayerView.PlayStatusListener {

    private ExoPlayerView playerView;
    /**
     * Holds the same module that is passed to the base constructor.
     */
    private PlayerModule playerModule2;

    private TextView durationView;

    /**
     * Cached from the player view so the lifecycle callbacks can toggle them without looking them
     * up again.
     */
    private ImageView frameCover;
    private View loadingProgress;
    private ImageView playImage;

    //控制器显示方式
    private int controlStyle;

    public ExoPlayerEngine(CommonInfoView infoView, PlayerModule module, ViewGroup root, int controlStyle) {
        super(infoView, module);

        playerModule2 = module;
        this.controlStyle = controlStyle;

        playerView = (ExoPlayerView) root.findViewById(R.id.player_engine);
        durationView = (TextView) root.findViewById(R.id.tv_video_duration);
        frameCover = playerView.getFrameCover();
        loadingProgress = playerView.getLoadingProgressBar();
        playImage = playerView.getPlayImage();
        // controlStyle is passed straight to the player view and also decides below whether the
        // cover is clickable.
        playerView.setVideoControllerStyle(this.controlStyle);
        playerView.setIMultiPlayerUserAction(this);//开启播放相关事件

        // Only style 1 gives the frame cover a listener, so a tap on the cover calls onClick and
        // opens the detail page; other styles leave the cover inert.
        if (controlStyle == 1) {
            frameCover.setOnClickListener(this);
        }
    }

    @Override
    public void load() {
        super.load();
        // A null or empty URL returns before registration, so nothing is registered and no status
        // is set.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        // Registration comes before the scheme check, so an engine whose URL is rejected is still
        // registered until destroy() unregisters it.
        shellPlayer.register(this);
        if (videoUrl.startsWith("http:") || videoUrl.startsWith("https:")) {
            loadVideo(videoUrl, referer);
        } else {
            setStatus(R.id.msg_player_status_error);
        }
    }

    /**
     * Shows the text held in thumbUrl in the duration label, or hides the label when that text is
     * empty; INVISIBLE keeps its layout space.
     */
    private void updateDuration() {
        if (durationView == null) {
            return;
        }

        if (!TextUtils.isEmpty(thumbUrl)) {
            durationView.setVisibility(View.VISIBLE);
            durationView.setText(thumbUrl);
        } else {
            durationView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 加载视频
     */
    private void loadVideo(String uri, String referer) {
        if (MobLog.DEBUG) {
            // Only the URL's hash code is logged, never the URL itself.
            MobLog.e("player-engine", this + "==doLoadVideo:" + uri.hashCode());
        }

        // The status listener is attached before playVideo so that state changes from this
        // playback reach onStatusChanged.
        playerView.setPlayStatusChanged(this);
        playerView.playVideo("", uri, referer, true);
    }

    @Override
    public void stop() {
        super.stop();
        playerView.stopPlayer();
        // The stop status is set after the player view has stopped.
        setStatus(R.id.msg_player_status_stop);
    }

    @Override
    public void pause() {
        super.pause();
        playerView.pausePlayer();
    }

    @Override
    public void destroy() {
        // onWait runs first to restore the cover and reset the view, then the engine unregisters
        // and stops the player.
        super.destroy();
        onWait();
        shellPlayer.unregister(this);
        playerView.stopPlayer();
    }

    @Override
    public void onError() {
        super.onError();
        loadImage(imageUrl, frameCover);
        updateDuration();
        Toast.makeText(infoView.getContext(), R.string.mui__load_error_retry, Toast.LENGTH_LONG).show();
        releaseView();
    }

    @Override
    public void onStop() {
        super.onStop();
        loadImage(imageUrl, frameCover);
        updateDuration();
        releaseView();
    }

    @Override
    public void onPause() {
        // Only the duration label is hidden; the play icon and spinner keep whatever state
        // onPlaying or onLoading left.
        super.onPause();

        if(durationView != null){
            durationView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPlaying() {
        super.onPlaying();

        if(durationView != null){
            durationView.setVisibility(View.INVISIBLE);
        }

        // First argument is the play icon, second the spinner: playing shows the icon and removes
        // the spinner, and onLoading does the reverse.
        setViewVisibility(View.VISIBLE, View.GONE);
    }

    @Override
    public void onLoading() {
        super.onLoading();
        if(durationView != null){
            durationView.setVisibility(View.INVISIBLE);
        }
        setViewVisibility(View.GONE, View.VISIBLE);
    }

    @Override
    public void onWait() {
        super.onWait();
        loadImage(imageUrl, frameCover);
        updateDuration();
        releaseView();
    }

    private void releaseView() {
        if (playerView != null) {
            playerView.resetPlayer();
        }
    }

    @Override
    public void onStatusChanged(int i) {
        // Maps the view's codes 0 to 4 to status ids; for example 3 becomes buffering, but if
        // status is already buffering nothing is sent, and a code such as 7 hits default and is
        // ignored.
        int newStatus = 0;
        boolean unknowStatus = false;
        switch (i) {
            case 0:
                newStatus = R.id.msg_player_status_ended;
                break;
            case 1:
                newStatus = R.id.msg_player_status_playing;
                break;
            case 2:
                newStatus = R.id.msg_player_status_paused;
                break;
            case 3:
                newStatus = R.id.msg_player_status_buffering;
                break;
            case 4:
                newStatus = R.id.msg_player_status_error;
                break;
            default:
                unknowStatus = true;
                break;

        }
        // Suppresses duplicates, so repeated callbacks with the same state post only one message.
        if (status == newStatus) {
            unknowStatus = true;
        }

        if (!unknowStatus) {
            infoView.sendEmptyMessage(newStatus);
        }

    }

    private void setViewVisibility(int playImageVisibility, int loadImageVisibility){
        if(playImage != null){
            playImage.setVisibility(playImageVisibility);
        }

        if(loadingProgress != null){
            loadingProgress.setVisibility(loadImageVisibility);
        }
    }

    /**
     * 打开详情页
     */
    public void openDetail() {
        infoView.sendEmptyMessage(R.id.msg_player_enter_detail);
    }


    @Override
    public void onActionClick() {
        // Playing pauses; a player that exists but is not playing resumes; with no player yet a
        // load is requested through the info view.
        if (isPlaying()) {
            pause();
        } else if (playerView.getPlayer() != null && playerView.getPlayer().isPlaying() == false) {
            playerView.resumePlayer();
        }else {
            infoView.sendEmptyMessage(R.id.msg_player_action_load);
        }
    }

    @Override
    public void onClick(View v) {
        openDetail();
    }
}
