package com.dalneno.android.news.ui.view.browser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * State view whose empty state is a view of the screen's own (a layout, or a view already made,
 * such as one with a button); loading and error look as usual.
 */
public class EmptyStateView extends BrowserStateView {

    private final Context context;
    private final int emptyLayoutId;
    private View emptyView;

    public EmptyStateView(Context context, int emptyLayoutId) {
        this.context = context;
        this.emptyLayoutId = emptyLayoutId;
    }

    public EmptyStateView(Context context, View emptyView) {
        this.context = context;
        this.emptyLayoutId = 0;
        this.emptyView = emptyView;
    }

    /**
     * Shows the given state (STATE_CONTENT, STATE_LOADING, STATE_EMPTY or STATE_ERROR).
     */
    @Override
    public void setState(int state) {
        super.setState(state);
    }

    @Override
    protected View onCreateStateView(ViewGroup container, int state) {
        if (state != STATE_EMPTY) {
            return super.onCreateStateView(container, state);
        }
        if (emptyView == null) {
            emptyView = LayoutInflater.from(context).inflate(emptyLayoutId, container, false);
        }
        return emptyView;
    }
}
