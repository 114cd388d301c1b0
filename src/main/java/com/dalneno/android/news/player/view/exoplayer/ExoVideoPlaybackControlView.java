/*
 * Overlays play/pause and full-screen buttons on an ExoPlayerView and hides itself after a while
 * during playback. The view drives it through setPlaying, show and hide, and passes button taps on
 * through the listeners it sets. A single hideAction runnable is posted and cancelled, so at most
 * one hide is ever pending.
 */
package com.dalneno.android.news.player.view.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dalneno.android.news.player.R;
import com.dalneno.android.news.player.listener.PlayerActionListener;

/**
 * The controls over an ExoPlayerView: a play/pause button, which goes to the view's
 * PlayerActionListener, and a full-screen button, which toggles the orientation and tells the
 * OrientationListener (0 normal, 1 full screen). Shown, the controls hide themselves after a while
 * during playback.
 */
public class ExoVideoPlaybackControlView extends LinearLayout implements View.OnClickListener {

    /**
     * Shown controls hide 3000 ms after the last show, play-state change or button tap while
     * playing.
     */
    private static final long SHOW_TIMEOUT_MS = 3000;

    /**
     * Told when the full-screen button changes the orientation.
     */
    public interface OrientationListener {
        void onOrientationChanged(int newOrientation);
    }

    private ImageButton playPauseButton;
    private Button fullscreenButton;

    private PlayerActionListener actionListener;
    private OrientationListener orientationListener;

    private int orientation = 0;
    private boolean playing;

    /**
     * One shared Runnable, so removeCallbacks can find and cancel the pending hide before a new
     * one is posted.
     */
    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public ExoVideoPlaybackControlView(Context context) {
        this(context, null);
    }

    public ExoVideoPlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_exo_playback_control, this);
        playPauseButton = (ImageButton) findViewById(R.id.exo_play_pause);
        fullscreenButton = (Button) findViewById(R.id.exo_fullscreen);
        playPauseButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
    }

    void setActionListener(PlayerActionListener actionListener) {
        this.actionListener = actionListener;
    }

    void setOrientationListener(OrientationListener orientationListener) {
        this.orientationListener = orientationListener;
    }

    /**
     * The play/pause button shows what a tap does next.
     */
    void setPlaying(boolean playing) {
        this.playing = playing;
        // Cancels any pending hide first. When playing turns false, the controls must stay up;
        // when it stays true, the countdown restarts.
        removeCallbacks(hideAction);
        playPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // Hidden controls need no timer, so only visible ones start the countdown.
        if (playing && isShowing()) {
            scheduleHide();
        }
    }

    void show() {
        setVisibility(View.VISIBLE);
        if (playing) {
            scheduleHide();
        }
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void hide() {
        // Also drops the pending hide, so an old timer cannot cut short a later show.
        removeCallbacks(hideAction);
        setVisibility(View.GONE);
    }

    private void scheduleHide() {
        // Removing before posting restarts the countdown. For example, taps at 0 s and 2 s hide
        // the controls at 5 s, not at 3 s.
        removeCallbacks(hideAction);
        postDelayed(hideAction, SHOW_TIMEOUT_MS);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exo_play_pause) {
            if (actionListener != null) {
                actionListener.onActionClick();
            }
        } else if (v.getId() == R.id.exo_fullscreen) {
            // Flips between 0 and 1. The first tap goes from 0 to 1, switches the label to the
            // exit text and reports 1.
            orientation = orientation == 0 ? 1 : 0;
            fullscreenButton.setText(orientation == 1 ? R.string.player_exit_fullscreen : R.string.player_fullscreen);
            if (orientationListener != null) {
                orientationListener.onOrientationChanged(orientation);
            }
        }
        // Any tap while playing restarts the countdown, so the controls stay up while the user is
        // using them.
        if (playing) {
            scheduleHide();
        }
    }
}
