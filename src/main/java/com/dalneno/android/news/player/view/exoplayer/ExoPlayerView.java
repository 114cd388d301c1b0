package com.dalneno.android.news.player.view.exoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalneno.android.news.player.R;
import com.dalneno.android.news.player.listener.PlayerActionListener;
import com.dalneno.base.android.mob.MobLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The video view of the Exo and video engines, on Android's MediaPlayer drawing into a
 * TextureView. Over the picture lie a frame cover (the engines show the item's image there while
 * nothing plays), a loading spinner and a play image that the engines show, and, in controller
 * style 0, the controls (ExoVideoPlaybackControlView), which a tap on the view shows or hides.
 * Every status change goes to the PlayStatusListener as 0 ended, 1 playing, 2 paused,
 * 3 buffering or 4 error.
 */
public class ExoPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, View.OnClickListener {

    private static final String TAG = "ExoPlayerView";

    private static final int STATUS_ENDED = 0;
    private static final int STATUS_PLAYING = 1;
    private static final int STATUS_PAUSED = 2;
    private static final int STATUS_BUFFERING = 3;
    private static final int STATUS_ERROR = 4;

    /**
     * Told of each status change of the player.
     */
    public interface PlayStatusListener {
        void onStatusChanged(int status);
    }

    private TextureView textureView;
    private ImageView frameCover;
    private View loadingProgressBar;
    private ImageView playImage;
    private ExoVideoPlaybackControlView controller;

    private MediaPlayer player;
    private Surface surface;
    private boolean prepared;
    private boolean autoPlay;

    private PlayStatusListener playStatusListener;
    private PlayerActionListener userAction;

    public ExoPlayerView(Context context) {
        this(context, null);
    }

    public ExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_exo_player, this);
        textureView = (TextureView) findViewById(R.id.exo_surface);
        frameCover = (ImageView) findViewById(R.id.exo_frame_cover);
        loadingProgressBar = findViewById(R.id.exo_loading);
        playImage = (ImageView) findViewById(R.id.exo_play_image);
        controller = (ExoVideoPlaybackControlView) findViewById(R.id.exo_controller);
        textureView.setSurfaceTextureListener(this);
        playImage.setOnClickListener(this);
    }

    public ImageView getFrameCover() {
        return frameCover;
    }

    public View getLoadingProgressBar() {
        return loadingProgressBar;
    }

    public ImageView getPlayImage() {
        return playImage;
    }

    public ExoVideoPlaybackControlView getController() {
        return controller;
    }

    /**
     * The player being played, or null while none is loaded.
     */
    public MediaPlayer getPlayer() {
        return player;
    }

    /**
     * Style 0 has the controls, shown and hidden by a tap on the view; any other style has none,
     * and taps go to the views around.
     */
    public void setVideoControllerStyle(int style) {
        setOnClickListener(style == 0 ? this : null);
        setClickable(style == 0);
        if (style != 0) {
            controller.hide();
        }
    }

    public void setIMultiPlayerUserAction(PlayerActionListener userAction) {
        this.userAction = userAction;
        controller.setActionListener(userAction);
    }

    public void setPlayStatusChanged(PlayStatusListener playStatusListener) {
        this.playStatusListener = playStatusListener;
    }

    public void setOrientationListener(ExoVideoPlaybackControlView.OrientationListener listener) {
        controller.setOrientationListener(listener);
    }

    /**
     * Loads the video at uri, in place of any before, and plays it once ready when autoPlay is
     * set. A referer, when given, goes with the request as its Referer header; the title is not
     * shown.
     */
    public void playVideo(String title, String uri, String referer, boolean autoPlay) {
        releasePlayer();
        this.autoPlay = autoPlay;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        Map<String, String> headers = new HashMap<String, String>();
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        try {
            player.setDataSource(getContext(), Uri.parse(uri), headers);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
            notifyStatus(STATUS_BUFFERING);
        } catch (Exception e) {
            if (MobLog.DEBUG) {
                MobLog.e(TAG, "cannot play " + uri + ": " + e);
            }
            releasePlayer();
            notifyStatus(STATUS_ERROR);
        }
    }

    public void pausePlayer() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            notifyStatus(STATUS_PAUSED);
        }
    }

    public void resumePlayer() {
        if (player != null && prepared) {
            player.start();
            notifyStatus(STATUS_PLAYING);
        }
    }

    /**
     * Lets go of the player; the engine sets the stopped status itself.
     */
    public void stopPlayer() {
        releasePlayer();
    }

    /**
     * Lets go of the player and shows the view as before any play: the cover, without spinner
     * or controls.
     */
    public void resetPlayer() {
        releasePlayer();
        frameCover.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.GONE);
        controller.hide();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        showPlaying(false);
    }

    private void notifyStatus(int status) {
        if (status == STATUS_PLAYING) {
            frameCover.setVisibility(View.GONE);
        }
        showPlaying(status == STATUS_PLAYING || status == STATUS_BUFFERING && autoPlay);
        if (playStatusListener != null) {
            playStatusListener.onStatusChanged(status);
        }
    }

    private void showPlaying(boolean playing) {
        playImage.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        controller.setPlaying(playing);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (autoPlay) {
            mp.start();
            notifyStatus(STATUS_PLAYING);
        } else {
            notifyStatus(STATUS_PAUSED);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        notifyStatus(STATUS_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releasePlayer();
        notifyStatus(STATUS_ERROR);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            notifyStatus(STATUS_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mp.isPlaying()) {
            notifyStatus(STATUS_PLAYING);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == playImage) {
            if (userAction != null) {
                userAction.onActionClick();
            }
        } else if (controller.isShowing()) {
            controller.hide();
        } else {
            controller.show();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
