/*
 * No-op AdLoadListener that only keeps the last count passed to onLoadResult(int) for getCount to
 * return; the other callbacks do nothing.
 */
package com.dalneno.android.news.ui.datasource;

public class EmptyAdLoadListener implements AdLoadListener {

    private int count;

    public int getCount() {
        return count;
    }

    @Override
    public void onLoadResult(int count) {
        this.count = count;
    }

    @Override
    public void onLoadResult() {

    }

    @Override
    public void onLoadResult(Exception e) {

    }

    @Override
    public void onHandleOver() {

    }
}
