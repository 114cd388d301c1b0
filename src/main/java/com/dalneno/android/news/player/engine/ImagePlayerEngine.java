/*
 * Plays an animated image inside a feed item by driving the base status machine. load registers
 * with the ShellPlayer, then either reuses a decoded GifDrawable or sets buffering and asks Glide
 * for one; the Glide callbacks then move the status to playing or error. Each status callback
 * switches the flag, loading and snapshot views. onLoading and onPause also drop the decoded
 * drawable, so the next load fetches it again. Taps on the flag or on the animation are turned
 * into pause calls or messages for the info view.
 */
package com.dalneno.android.news.player.engine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.android.news.player.R;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.ui.view.CommonInfoView;

/**
 * Engine for an animated image. gifUrl is the animation, and coverUrl is the still shown in
 * snapshotView while not playing. It also listens to its own image request through onException and
 * onResourceReady.
 */
public class ImagePlayerEngine extends BasePlayerEngine implements View.OnClickListener, RequestListener<String, GifDrawable> {

    /**
     * The same view that was passed to super; used here for view lookups and for sending messages.
     */
    private CommonInfoView infoView2;
    private ImageView engineView, flagView, snapshotView;
    private View loadingView;

    private String gifUrl, coverUrl;

    private GifDrawable gifDrawable ;

    public ImagePlayerEngine(CommonInfoView infoView, PlayerModule playerModule) {
        super(infoView, playerModule);
        this.infoView2 = infoView;
        this.engineView = (ImageView) infoView2.findViewById(R.id.player_engine);
        this.flagView = (ImageView) infoView2.findViewById(R.id.player_flag);
        this.loadingView = infoView2.findViewById(R.id.player_loading);
        this.snapshotView = (ImageView) infoView2.findViewById(R.id.player_snapshot);
        this.flagView.setOnClickListener(this);
        this.engineView.setOnClickListener(this);
    }


    @Override
    public void load() {
        super.load();
        shellPlayer.register(this);
        if (!TextUtils.isEmpty(this.gifUrl)){
            // A drawable kept from an earlier load is replayed without a new request.
            if (gifDrawable != null){
                play();
            }else {
                // Setting buffering first runs onLoading, which shows the cover and spinner and
                // clears gifDrawable before the request starts.
                setStatus(R.id.msg_player_status_buffering);
                // This engine is the request listener, so onResourceReady or onException decides
                // the next status.
                Glide.with(infoView2.getContext().getApplicationContext())
                        .load(this.gifUrl)
                        .asGif()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(this)
                        .into(this.engineView);
            }
        }
    }

    @Override
    public void play() {
        super.play();
        // With no drawable, only the status changes.
        if (gifDrawable != null){
            engineView.setImageDrawable(gifDrawable);
            gifDrawable.start();
        }
        setStatus(R.id.msg_player_status_playing);

    }

    @Override
    public void stop() {
        super.stop();
        if (gifDrawable != null){
            gifDrawable.stop();
        }
        setStatus(R.id.msg_player_status_stop);
    }

    @Override
    public void pause() {
        super.pause();
        if (gifDrawable != null){
            gifDrawable.stop();
        }
        setStatus(R.id.msg_player_status_paused);
    }


    /**
     * Does not call super.destroy, so it logs for itself. Glide.clear drops any pending request on
     * engineView before the drawable is released.
     */
    @Override
    public void destroy() {
        shellPlayer.unregister(this);
        Glide.clear(this.engineView);
        if (MobLog.DEBUG) {
            MobLog.d("player-engine", this + "==destroy");
        }
        if (gifDrawable != null){
            gifDrawable.stop();
        }
        // With gifDrawable cleared, a later load asks Glide for the animation again.
        gifDrawable = null;
        setStatus(R.id.msg_player_status_stop);
    }

    @Override
    public void onError() {
        super.onError();
        loadImage(this.coverUrl,this.snapshotView);
        flagView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        snapshotView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWait() {
        super.onWait();
        loadImage(this.coverUrl,this.snapshotView);
        flagView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        snapshotView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        loadImage(this.coverUrl,this.snapshotView);
        // Dropping the drawable here means resuming after a pause goes back through Glide instead
        // of restarting the stopped drawable.
        gifDrawable = null;
        flagView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        snapshotView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlaying() {
        super.onPlaying();
        if (gifDrawable != null){
            engineView.setImageDrawable(gifDrawable);
            gifDrawable.start();
        }else {
            loadImage(this.coverUrl,this.snapshotView);
        }
        flagView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        snapshotView.setVisibility(View.GONE);
    }

    @Override
    public void onLoading() {
        super.onLoading();
        loadImage(this.coverUrl,this.snapshotView);
        gifDrawable = null;
        flagView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        snapshotView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        loadImage(this.coverUrl,this.snapshotView);
        flagView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        snapshotView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
        setStatus(R.id.msg_player_status_error);
        return false;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        this.gifDrawable = resource;
        play();
        return true;
    }

    @Override
    public void setImageUrl(String coverUrl){
        this.coverUrl = coverUrl;
    }

    @Override
    public String getVideoUrl() {
        return this.gifUrl;
    }

    @Override
    public void setVideoUrl(String videoUrl){
        this.gifUrl = videoUrl;
    }

    @Override
    public void onClick(View v) {
        // The flag asks the host to load. A tap on the animation pauses it while it is playing or
        // buffering, and otherwise opens the detail view.
        if (v.getId() == R.id.player_flag){
            infoView2.sendEmptyMessage(R.id.msg_player_action_load);
        }else if (v.getId() == R.id.player_engine){
            if (isPlaying()){
                pause();
            }else {
                infoView2.sendEmptyMessage(R.id.msg_player_enter_detail);
            }
        }
    }
}
