package com.dalneno.android.browser.support;

import com.dalneno.android.browser.loader.LoadListener;

/**
 * A LoadListener that keeps the kind of the load reported last and does nothing on the outcome:
 * subclasses override what they need and read getLoadState() there.
 */
public class SimpleLoadListener implements LoadListener {

    private int loadState;

    /**
     * The kind of the load reported last (1 refresh, 2 pull refresh, 3 next page, 4 first load).
     */
    public int getLoadState() {
        return loadState;
    }

    @Override
    public void onLoadResult(int state) {
        loadState = state;
    }

    @Override
    public void onLoadResult() {
    }

    @Override
    public void onLoadResult(Exception e) {
    }
}
