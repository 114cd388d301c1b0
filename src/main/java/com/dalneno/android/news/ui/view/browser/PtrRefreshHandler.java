package com.dalneno.android.news.ui.view.browser;

import android.view.View;

import com.dalneno.android.browser.view.PullRefreshView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * The pull-refresh part of a list on a PtrNewsFrameLayout: the frame may be pulled while the list
 * is at its top, a pull that is let go calls onRefresh (the list then loads its newest items), and
 * startRefresh / refreshComplete show and end the refreshing header. A refresh shown by
 * startRefresh is not reported back as a pull.
 */
public class PtrRefreshHandler extends PullRefreshView implements PtrHandler {

    private final PtrNewsFrameLayout refreshLayout;

    /** True while startRefresh opens the header, so its refresh is not taken for a pull. */
    private boolean refreshStarting;

    public PtrRefreshHandler(PtrNewsFrameLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        refreshLayout.setPtrHandler(this);
    }

    public PtrNewsFrameLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (!refreshStarting) {
            onRefresh();
        }
    }

    @Override
    public void startRefresh() {
        // autoRefresh begins the refresh at once, calling onRefreshBegin before it returns.
        refreshStarting = true;
        refreshLayout.autoRefresh();
        refreshStarting = false;
    }

    @Override
    public void refreshComplete() {
        refreshLayout.refreshComplete();
    }
}
