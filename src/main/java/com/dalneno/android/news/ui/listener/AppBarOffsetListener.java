package com.dalneno.android.news.ui.listener;

import android.support.design.widget.AppBarLayout;

/**
 * Turns the offsets of a collapsing AppBarLayout into a few states and reports a state only when
 * it changes: STATE_EXPANDED when the bar is fully open, STATE_COLLAPSED once less than the
 * threshold (in pixels) is left to scroll, STATE_MIDDLE in between.
 */
public abstract class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public static final int STATE_EXPANDED = 0;
    public static final int STATE_COLLAPSED = 1;
    public static final int STATE_MIDDLE = 3;

    private final int threshold;
    private int state = -1;

    public AppBarOffsetListener(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int newState;
        if (verticalOffset == 0) {
            newState = STATE_EXPANDED;
        } else if (appBarLayout.getTotalScrollRange() + verticalOffset <= threshold) {
            // verticalOffset is 0 when open and -totalScrollRange when fully collapsed.
            newState = STATE_COLLAPSED;
        } else {
            newState = STATE_MIDDLE;
        }
        if (newState != state) {
            state = newState;
            onStateChanged(appBarLayout, newState);
        }
    }

    /**
     * The bar went into another state (STATE_EXPANDED, STATE_COLLAPSED or STATE_MIDDLE).
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, int state);
}
