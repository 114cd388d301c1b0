package com.dalneno.android.news.player.listener;

/**
 * Told when the user taps the play control of an ExoPlayerView (its play image or the play button
 * of its controller); the engine pauses, resumes or loads.
 */
public interface PlayerActionListener {

    void onActionClick();
}
