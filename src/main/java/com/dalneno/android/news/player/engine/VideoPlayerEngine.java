/*
 * Video engine that ties the base status machine to an ExoPlayerView. load registers with the
 * ShellPlayer, records the play through PlayerUtils and starts playback; the view then reports its
 * own status codes through onStatusChanged, which maps them onto the base status ids. The status
 * callbacks show or hide the flag and loading views and put the still image on the view's frame
 * cover. Error, wait and stop also reset the player, while pause only pauses it. Taps on the cover
 * or flag, and the controller's action click, become pause calls or messages to the info view.
 */
package com.dalneno.android.news.player.engine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.android.news.player.R;
import com.dalneno.android.news.player.listener.PlayerActionListener;
import com.dalneno.android.news.player.utils.PlayerUtils;
import com.dalneno.android.news.player.view.exoplayer.ExoPlayerView;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.ui.view.CommonInfoView;

public class VideoPlayerEngine extends BasePlayerEngine implements View.OnClickListener,PlayerActionListener, ExoPlayerView.PlayStatusListener {

    private ExoPlayerView videoView;
    private ImageView flagView;
    private View loadingView, coverView;

    public VideoPlayerEngine(CommonInfoView infoView, PlayerModule playerModule) {
        super(infoView,playerModule);
        this.videoView = (ExoPlayerView) infoView.findViewById(R.id.player_engine);
        this.flagView = (ImageView) infoView.findViewById(R.id.player_flag);
        this.loadingView = infoView.findViewById(R.id.player_loading);
        this.coverView = infoView.findViewById(R.id.player_cover);
        // The listener is set here and again in load.
        videoView.setPlayStatusChanged(this);
        // The frame cover takes no input and shows the default image until loadImage replaces it.
        videoView.getFrameCover().setEnabled(false);
        videoView.getFrameCover().setClickable(false);
        videoView.getFrameCover().setImageResource(R.drawable.default_image);
        coverView.setOnClickListener(this);
        flagView.setOnClickListener(this);
        videoView.setVideoControllerStyle(3);
        // Sends the controller's action button to onActionClick.
        videoView.setIMultiPlayerUserAction(this);
    }

    /**
     * Does not call super.load, so no debug line is logged. With an empty videoUrl it only
     * registers and leaves the status and the view unchanged.
     */
    @Override
    public void load(){
        shellPlayer.register(this);
        if (!TextUtils.isEmpty(videoUrl)){
            setStatus(R.id.msg_player_status_buffering);
            PlayerUtils.recordPlay(infoView.getContext(),videoUrl);
            videoView.setPlayStatusChanged(this);
            videoView.playVideo("", videoUrl, null, true);
        }
    }

    @Override
    public void stop() {
        super.stop();
        videoView.pausePlayer();
        // setStatus(stop) runs onStop, which resets the player after this pause. If the status is
        // already stop, setStatus returns early and no reset happens.
        setStatus(R.id.msg_player_status_stop);
    }

    @Override
    public void pause() {
        super.pause();
        videoView.pausePlayer();
        setStatus(R.id.msg_player_status_paused);
    }

    @Override
    public void destroy() {
        // super.destroy only logs here.
        super.destroy();
        shellPlayer.unregister(this);
        videoView.pausePlayer();
        setStatus(R.id.msg_player_status_stop);
    }

    @Override
    public void onError() {
        super.onError();
        loadImage(imageUrl, videoView.getFrameCover());
        flagView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        releaseVideoView();
    }

    @Override
    public void onWait() {
        super.onWait();
        loadImage(imageUrl,videoView.getFrameCover());
        flagView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        releaseVideoView();
    }

    @Override
    public void onPause() {
        super.onPause();
        loadImage(imageUrl, videoView.getFrameCover());
        flagView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onPlaying() {
        super.onPlaying();
        flagView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoading() {
        super.onLoading();
        flagView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        loadImage(imageUrl,videoView.getFrameCover());
        flagView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        releaseVideoView();
    }

    /**
     * Called from the error, wait and stop callbacks; the null check guards the reset.
     */
    private void releaseVideoView(){
        if (videoView!=null){
            videoView.resetPlayer();
        }
    }

    /**
     * Maps the view's codes: 0 to ended, 1 to playing, 2 to paused, 3 to buffering, 4 to error;
     * any other code is ignored. Example: a 3 while playing calls onLoading and shows the spinner.
     */
    @Override
    public void onStatusChanged(int status) {
        if (MobLog.DEBUG) {
            MobLog.d("player-engine", this + "=onStatusChanged:" +status);
        }

        switch (status){
            case 0 : setStatus(R.id.msg_player_status_ended);
                break;
            case 2 : setStatus(R.id.msg_player_status_paused);
                break;
            case 1 : setStatus(R.id.msg_player_status_playing);
                break;
            case 3 : setStatus(R.id.msg_player_status_buffering);
                break;
            case 4 : setStatus(R.id.msg_player_status_error);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.player_flag){
            infoView.sendEmptyMessage(R.id.msg_player_action_load);
        }else if (v.getId() == R.id.player_cover){
            if (isPlaying()){
                pause();
            }else {
                infoView.sendEmptyMessage(R.id.msg_player_enter_detail);
            }
        }
    }

    /**
     * Toggle for the controller button: pause while playing or buffering, otherwise ask the host
     * to load.
     */
    @Override
    public void onActionClick() {
        if (isPlaying()){
            pause();
        }else {
            infoView.sendEmptyMessage(R.id.msg_player_action_load);
        }
    }
}
