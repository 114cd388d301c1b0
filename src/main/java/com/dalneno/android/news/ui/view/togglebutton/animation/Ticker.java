/*
 * Base for a repeating tick source; subclasses deliver ticks to the listener between start and
 * stop.
 */
package com.dalneno.android.news.ui.view.togglebutton.animation;

public abstract class Ticker {

	protected TickListener listener;

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public abstract void start();

    public abstract void stop();
}
