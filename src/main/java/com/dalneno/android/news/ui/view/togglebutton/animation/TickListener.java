package com.dalneno.android.news.ui.view.togglebutton.animation;

/**
 * Hears the ticks of a running Ticker.
 */
public interface TickListener {

    /**
     * One frame passed.
     *
     * @param deltaMillis the milliseconds since the previous tick, or since start() for the first
     */
    void onTick(long deltaMillis);
}
