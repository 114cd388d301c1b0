package com.dalneno.android.news.ui.view.browser;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The pull-to-refresh frame of the news lists: ultra-ptr's frame with its classic header over
 * one content view (the list). A PtrRefreshHandler drives it; a RefreshCompleteListener hears
 * each refresh end, so the list can show how many items came in. setEnabled(false) turns the
 * pulling off.
 */
public class PtrNewsFrameLayout extends PtrClassicFrameLayout {

    private RefreshCompleteListener refreshCompleteListener;
    private boolean notifyRefreshComplete = true;

    public PtrNewsFrameLayout(Context context) {
        super(context);
        init();
    }

    public PtrNewsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrNewsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                if (notifyRefreshComplete && refreshCompleteListener != null) {
                    refreshCompleteListener.onRefreshComplete();
                }
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            }
        });
    }

    /**
     * Hears the end of every refresh, while notifying is on.
     */
    public void setUIRefreshCompleteListener(RefreshCompleteListener listener) {
        refreshCompleteListener = listener;
    }

    /**
     * Whether the refresh-complete listener hears the end of a refresh; on by default.
     */
    public void setNotifyRefreshComplete(boolean notify) {
        notifyRefreshComplete = notify;
    }

    /**
     * Whether the list inside may be pulled up past its end, where its footer loads the next
     * page (see BrowserListController). Off, the end of the list does not give way.
     */
    public void setLoadMoreEnable(boolean enable) {
        if (getContentView() != null) {
            getContentView().setOverScrollMode(enable ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
        }
    }
}
