package com.dalneno.android.browser.view;

/**
 * The pull-to-refresh part of a list. A subclass drives the pulling layout and calls onRefresh()
 * when the user pulled the list down; the listener then loads the newest items, and
 * refreshComplete() ends the refreshing.
 */
public abstract class PullRefreshView {

    /**
     * Hears a refresh asked for by pulling the list.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener onRefreshListener;

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * The user pulled the list down to refresh it.
     */
    public void onRefresh() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /**
     * Shows the list refreshing, as when it was pulled.
     */
    public abstract void startRefresh();

    /**
     * Ends the refreshing shown.
     */
    public abstract void refreshComplete();

    /**
     * Lets the listener go; no refresh reaches it afterwards.
     */
    public void release() {
        onRefreshListener = null;
    }
}
