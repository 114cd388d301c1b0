package com.dalneno.android.news.ui.view.browser;

import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.news.R;

/**
 * State view of a small list inside a page (the income records): it puts up no loading view, so
 * the list stays in place while it loads, and says "no records" when the list is empty.
 */
public class BrowserEmptyView extends BrowserStateView {

    @Override
    protected View onCreateStateView(ViewGroup container, int state) {
        if (state == STATE_LOADING) {
            return null;
        }
        return super.onCreateStateView(container, state);
    }

    @Override
    protected int getStateText(int state) {
        return state == STATE_EMPTY ? R.string.browser_empty_records : super.getStateText(state);
    }
}
