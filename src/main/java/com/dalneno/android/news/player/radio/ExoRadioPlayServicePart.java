/*
 * Each stream gets a fresh MediaPlayer: playCurrent releases the old one, prepares the new one
 * asynchronously and reports buffering, then onPrepared starts it and reports playing, and
 * onCompletion moves on to the next URL. handleServiceRequest turns the four actions into these
 * steps, while onError and ACTION_DESTROY drop the player. Every status goes out through
 * notifyStatus, which also stores it in status, so ACTION_CHECK_STATUS can repeat the last one on
 * request. release resets player and prepared together and runs before each new player is made and
 * whenever playback ends.
 */
package com.dalneno.android.news.player.radio;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;

import com.dalneno.android.news.player.R;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.MobServiceCallback;

import java.util.ArrayList;

/**
 * The radio's playing side, run by WebRadioPlayService: it plays the radio list that
 * RadioPlayerEngine sends (om.dalneno.buzz.RADIO_ACTION_*, the list in the extra "url") on
 * Android's MediaPlayer, one stream after the other and round again, and tells the app each
 * status change as msg_radio_player_status_changed with the status id in arg2.
 */
public class ExoRadioPlayServicePart implements MobServiceCallback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    private static final String TAG = "ExoRadioPlayServicePart";

    public static final String ACTION_PLAY = "om.dalneno.buzz.RADIO_ACTION_PLAY";
    public static final String ACTION_PAUSE = "om.dalneno.buzz.RADIO_ACTION_PAUSE";
    public static final String ACTION_CHECK_STATUS = "om.dalneno.buzz.RADIO_ACTION_CHECK_STATUS";
    public static final String ACTION_DESTROY = "om.dalneno.buzz.RADIO_ACTION_DESTROY";

    private AMApplication imContext;

    private MediaPlayer player;

    /**
     * Set once the current stream is prepared: before that the player can't pause.
     */
    private boolean prepared;

    /**
     * The list now playing; only a non-empty PLAY list replaces it.
     */
    private ArrayList<String> urls;

    /**
     * Position in urls of the current stream; it wraps after the last one, e.g. with three URLs
     * index 2 becomes (2 + 1) % 3 = 0.
     */
    private int index;

    /**
     * Starts as stop, so a status check before any play reports stopped.
     */
    private int status = R.id.msg_player_status_stop;

    public ExoRadioPlayServicePart(AMApplication imContext) {
        this.imContext = imContext;
    }

    @Override
    public void handleServiceRequest(Intent intent, int startId) {
        switch (intent.getAction()) {
            case ACTION_PLAY:
                ArrayList<String> list = intent.getStringArrayListExtra("url");
                // The same list after a pause goes on where it stopped.
                if (player != null && status == R.id.msg_player_status_paused && list != null && list.equals(urls)) {
                    player.start();
                    notifyStatus(R.id.msg_player_status_playing);
                } else if (list != null && !list.isEmpty()) {
                    urls = list;
                    index = 0;
                    playCurrent();
                }
                break;
            case ACTION_PAUSE:
                if (player != null) {
                    // A stream still preparing is dropped; playing again starts the list anew.
                    if (prepared) {
                        player.pause();
                    } else {
                        release();
                    }
                    // Paused is reported even when the preparing stream was released, so that
                    // player is null and the next PLAY takes the restart branch.
                    notifyStatus(R.id.msg_player_status_paused);
                }
                break;
            case ACTION_CHECK_STATUS:
                notifyStatus(status);
                break;
            case ACTION_DESTROY:
                release();
                notifyStatus(R.id.msg_player_status_stop);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleServiceExit() {
        release();
    }

    private void playCurrent() {
        // Releasing first keeps a single MediaPlayer alive and clears prepared for the new stream.
        release();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        try {
            player.setDataSource(urls.get(index));
            // Returns at once; onPrepared starts playback later, which is why buffering is
            // reported in between.
            player.prepareAsync();
            notifyStatus(R.id.msg_player_status_buffering);
        } catch (Exception e) {
            if (MobLog.DEBUG) {
                MobLog.e(TAG, "cannot play " + urls.get(index) + ": " + e);
            }
            release();
            notifyStatus(R.id.msg_player_status_error);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    private void notifyStatus(int newStatus) {
        status = newStatus;
        Message msg = Message.obtain();
        msg.what = R.id.msg_radio_player_status_changed;
        // The status rides in arg2; the message goes to the application directly, not through a
        // Handler.
        msg.arg2 = newStatus;
        imContext.handleMobMessage(msg);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        notifyStatus(R.id.msg_player_status_playing);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        index = (index + 1) % urls.size();
        playCurrent();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion; with the player released, the list stops here.
        release();
        notifyStatus(R.id.msg_player_status_error);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            notifyStatus(R.id.msg_player_status_buffering);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && status == R.id.msg_player_status_buffering) {
            notifyStatus(R.id.msg_player_status_playing);
        }
        return false;
    }
}
