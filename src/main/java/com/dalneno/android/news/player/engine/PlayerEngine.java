package com.dalneno.android.news.player.engine;

/**
 * What ShellPlayer and the item views drive on every player: the play actions, the callbacks of
 * the statuses (BasePlayerEngine.setStatus calls them), and what the shell asks about the engine.
 */
public interface PlayerEngine {

    /**
     * Loads the media and plays it.
     */
    void load();

    /**
     * Plays again what is loaded.
     */
    void play();

    void stop();

    void pause();

    /**
     * Stops for good and lets go of the engine's views.
     */
    void destroy();

    void onLoading();

    void onError();

    void onPlaying();

    void onWait();

    void onStop();

    void onPause();

    boolean isFullScreen();

    /**
     * True while playing or buffering.
     */
    boolean isPlaying();

    /**
     * The id of the item this engine plays; ShellPlayer tells by it which item is playing.
     */
    long getPlayPosition();

    /**
     * False unless the engine says otherwise; the radio engine answers true.
     */
    boolean supportsProgress();
}
