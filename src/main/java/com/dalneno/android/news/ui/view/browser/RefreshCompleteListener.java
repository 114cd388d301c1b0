package com.dalneno.android.news.ui.view.browser;

/**
 * @desc 刷新完成监听器
 */
public interface RefreshCompleteListener {
    /**
     * 刷新完成回调
     */
    void onRefreshComplete();
}
