package com.dalneno.base.android.ui.view;

import android.os.Handler;
import android.os.Looper;

/**
 * Lets one click through and then blocks clicks until INTERVAL has passed, so a quick double tap
 * opens a page only once. One guard can be shared by several views, for example all the rows of
 * a list.
 */
public class ClickGuard {

    public static final long INTERVAL = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean blocked;

    private final Runnable unblock = new Runnable() {
        @Override
        public void run() {
            blocked = false;
        }
    };

    /**
     * True for the first click of an interval, false for the clicks that follow it within the
     * interval.
     */
    public boolean allowClick() {
        if (blocked) {
            return false;
        }
        blocked = true;
        handler.postDelayed(unblock, INTERVAL);
        return true;
    }

    /**
     * Drops the pending unblock, so the guard holds nothing once its owner is gone.
     */
    public void release() {
        handler.removeCallbacks(unblock);
        blocked = false;
    }
}
