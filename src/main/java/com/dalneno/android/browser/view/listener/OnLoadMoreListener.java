package com.dalneno.android.browser.view.listener;

/**
 * <pre>
 *      desc  : 列表加载更多监听器
 * </pre>
 */
public interface OnLoadMoreListener {

    /**
     * 加载更多时的回调
     */
    void onLoadMore();
}
