package com.dalneno.android.busybox.ui.view.viewflow;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A carousel: a ViewPager that, while auto play runs, turns to the next page every few seconds
 * and from the last page back to the first.
 */
public class CoverFlow extends ViewPager {

    private static final long AUTO_PLAY_INTERVAL = 4000;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = (getCurrentItem() + 1) % adapter.getCount();
                setCurrentItem(next, next != 0);
            }
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public CoverFlow(Context context) {
        super(context);
    }

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoPlay() {
        stopAutoPlay();
        postDelayed(nextPage, AUTO_PLAY_INTERVAL);
    }

    public void stopAutoPlay() {
        removeCallbacks(nextPage);
    }

    /**
     * Stops auto play and lets go of the pages, when the carousel is no longer shown.
     */
    public void recycle() {
        stopAutoPlay();
        setAdapter(null);
    }
}
