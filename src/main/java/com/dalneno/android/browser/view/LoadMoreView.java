package com.dalneno.android.browser.view;

import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.browser.view.listener.OnLoadMoreListener;

/**
 * The footer of a list that loads page after page: it shows that the next page is loading, that
 * no page is left (the empty state) or that loading it failed. It shows loading from the start,
 * and onLoadMore() hears every next page that starts loading.
 */
public abstract class LoadMoreView extends StateView implements OnLoadMoreListener {

    @Override
    public void attach(ViewGroup container, View.OnClickListener retryListener) {
        setState(STATE_LOADING);
        super.attach(container, retryListener);
    }

    /**
     * The next page starts loading.
     */
    @Override
    public void showLoading() {
        super.showLoading();
        onLoadMore();
    }

    public void showNoMore() {
        showEmpty();
    }

    @Override
    public void onLoadMore() {
    }
}
