/*
 * Base player engine that keeps a status, held as a resource id, and the media URLs for one item
 * shown in a CommonInfoView. setStatus is the single dispatch point: each change of status calls
 * the matching callback, which subclasses override to update their views. Here the action methods
 * (load, play, stop, pause, destroy) only write debug logs. loadImage is the shared way subclasses
 * put a still image into an ImageView through Glide. The engine reads the ShellPlayer and the
 * RawCache from the PlayerModule passed to its constructor.
 */
package com.dalneno.android.news.player.engine;

import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.android.news.player.R;
import com.dalneno.android.news.player.ShellPlayer;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.ui.view.CommonInfoView;

import java.util.Locale;

public class BasePlayerEngine implements PlayerEngine {

    protected PlayerModule playerModule;
    protected CommonInfoView infoView;

    protected ShellPlayer shellPlayer;

    /**
     * Starts at the ready status, which has no callback in setStatus; markReady moves it on to
     * wait.
     */
    protected int status = R.id.msg_player_status_ready;
    protected String videoUrl;
    protected int placeholderRes;
    protected String imageUrl, thumbUrl, referer;
    protected long playPosition;

    public BasePlayerEngine(CommonInfoView infoView, PlayerModule playerModule) {
        this.playerModule = playerModule;
        this.shellPlayer = this.playerModule.getShellPlayer();
        this.infoView = infoView;
        this.placeholderRes = R.drawable.default_image;
    }

    /**
     * Writes status directly instead of calling setStatus, so onWait runs even when the status is
     * already wait.
     */
    public void markReady(){
        if (MobLog.DEBUG) {
            MobLog.d("player-engine", this + "==ready");
        }
        this.status = R.id.msg_player_status_wait;
        onWait();
    }
    @Override
    public void load() {
        if (MobLog.DEBUG) {
            MobLog.d("player-engine", this + "==load");
        }
    }

    @Override
    public void play() {
        if (MobLog.DEBUG) {
            MobLog.d("player-engine", this + "==play");
        }
    }

    @Override
    public void stop() {
        if (MobLog.DEBUG) {
            MobLog.d("player-engine", this + "==stop");
        }
    }

    @Override
    public void pause() {
        if (MobLog.DEBUG) {
            MobLog.d("player-engine", this + "==pause");
        }
    }

    @Override
    public void destroy() {
        if (MobLog.DEBUG) {
            MobLog.d("player-engine", this + "==destroy");
        }
    }

    @Override
    public void onLoading() {
        if (MobLog.DEBUG) {
            MobLog.d("player-engine", this + "==onLoading");
        }
    }

    @Override
    public void onError() {
        if (MobLog.DEBUG) {
            MobLog.d("player-engine", this + "==onError");
        }
    }

    @Override
    public void onPlaying() {
        if (MobLog.DEBUG) {
            MobLog.d("player-engine", this + "==onPlaying");
        }
    }

    @Override
    public void onWait() {
        if (MobLog.DEBUG) {
            MobLog.d("player-engine", this + "==onWait");
        }
    }

    @Override
    public void onStop() {
        if (MobLog.DEBUG) {
            MobLog.d("player-engine", this + "==onStop");
        }
    }

    /**
     * Reached through setStatus for the ended status. It runs the stop callback first, so
     * subclasses handle ended the same way as stopped.
     */
    public void finish(){
        onStop();
        if (MobLog.DEBUG) {
            MobLog.d("player-engine", this + "==onFinish");
        }
    }

    @Override
    public void onPause() {
        if (MobLog.DEBUG) {
            MobLog.d("player-engine", this + "==onPause");
        }
    }

    @Override
    public boolean isFullScreen(){
        return false;
    }

    @Override
    public boolean supportsProgress(){
        return false;
    }


    public int getStatus() {
        return status;
    }

    /**
     * Setting the current status again returns early, so callbacks fire once per change. Example:
     * playing followed by playing calls onPlaying only once. An id that is not in the chain is
     * still stored, but it is only logged, and only in debug builds.
     */
    public void setStatus(int statusRes) {
        if (this.status == statusRes){
            return;
        }
        this.status = statusRes;

        if (this.status == R.id.msg_player_status_buffering){
            onLoading();
        }else if (this.status == R.id.msg_player_status_playing){
            onPlaying();
        }else if (this.status == R.id.msg_player_status_error){
            onError();
        }else if (this.status == R.id.msg_player_status_paused){
            onPause();
        }else if (this.status == R.id.msg_player_status_stop){
            onStop();
        }else if (this.status == R.id.msg_player_status_wait){
            onWait();
        }else if (this.status == R.id.msg_player_status_ended){
            finish();
        }else if (MobLog.DEBUG) {
            MobLog.printf("player-engine","%s==notifyPlayStatusChanged failed:%d",this,statusRes);
        }

    }

    /**
     * Buffering counts as playing, so the click handlers pause instead of reloading while a video
     * buffers.
     */
    @Override
    public boolean isPlaying() {
        return status == R.id.msg_player_status_playing
                || status == R.id.msg_player_status_buffering;
    }

    public void setImageUrl(String url){
        this.imageUrl = url;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setVideoUrl(String videoUrl){
        this.videoUrl = videoUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setReferer(String referer){
        this.referer = referer;
    }


    @Override
    public long getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(long position){
        this.playPosition = position;
    }

    public void setPlaceholderRes(@ColorRes int color) {
        this.placeholderRes = color;
    }


    /**
     * Does nothing for an empty URL or a null infoView. While the raw cache is enabled, only the
     * placeholder is shown and no request is made.
     */
    protected void loadImage(String url, ImageView target) {
        if (!TextUtils.isEmpty(url) && infoView != null) {
            target.setVisibility(View.VISIBLE);
            if (playerModule.getPlayerRawCache().isEnabled()){
                target.setImageResource(placeholderRes);
            }else if (url.toLowerCase(Locale.ROOT).endsWith(".gif")){
                // Uses the application context, so the request is not tied to an activity. The
                // source file is cached on disk, and the placeholder is also shown on error.
                Glide.with(infoView.getContext().getApplicationContext())
                        .load(url)
                        .asGif()
                        .placeholder(placeholderRes)
                        .error(placeholderRes)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate()
                        .centerCrop()
                        .into(target);
            }else {
                // The placeholder is shown at once, before the bitmap request starts.
                target.setImageResource(placeholderRes);
                Glide.with(infoView.getContext().getApplicationContext())
                        .load(url)
                        .asBitmap()
                        .placeholder(placeholderRes)
                        .centerCrop()
                        .into(target);
            }
        }
    }

}
