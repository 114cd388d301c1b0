package com.dalneno.android.news.ui.view.browser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneno.android.browser.view.PageStateView;
import com.dalneno.android.news.R;

/**
 * The app's standard state views for a list or a page: a spinner while loading, and a line of
 * text (tap to retry) when the list is empty, loading failed or the content was not found.
 * Subclasses change the text of a state or the view of a state.
 */
public class BrowserStateView extends PageStateView {

    @Override
    protected View onCreateStateView(ViewGroup container, int state) {
        if (state == STATE_LOADING) {
            return LayoutInflater.from(container.getContext()).inflate(R.layout.view_browser_loading, container, false);
        }
        return createTextView(container, getStateText(state));
    }

    /**
     * The text shown in the empty, error and not-found states.
     */
    protected int getStateText(int state) {
        switch (state) {
            case STATE_EMPTY:
                return R.string.browser_state_empty;
            case STATE_NOT_FOUND:
                return R.string.browser_state_not_found;
            default:
                return R.string.browser_state_error;
        }
    }

    protected View createTextView(ViewGroup container, int textId) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_browser_state, container, false);
        ((TextView) view.findViewById(R.id.browser_state_text)).setText(textId);
        return view;
    }
}
