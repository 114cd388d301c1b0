package com.dalneno.android.browser.view;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.base.android.mob.service.ActionException;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the state of a page in its container: its content, or in place of the content a loading,
 * empty or error view. Subclasses make the view of each state; it is made on first use and added
 * to the container, and a click on the empty or error view calls the retry listener.
 */
public abstract class StateView {

    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;

    private ViewGroup container;

    private View.OnClickListener retryListener;

    private int state = STATE_CONTENT;

    private final SparseArray<View> stateViews = new SparseArray<View>();

    /**
     * The container's own views that a state view has hidden.
     */
    private final List<View> hiddenContent = new ArrayList<View>();

    /**
     * Shows the states in container from now on.
     *
     * @param retryListener called by a click on the empty or error view; may be null
     */
    public void attach(ViewGroup container, View.OnClickListener retryListener) {
        this.container = container;
        this.retryListener = retryListener;
        refreshState();
    }

    public void showContent() {
        setState(STATE_CONTENT);
    }

    public void showLoading() {
        setState(STATE_LOADING);
    }

    public void showEmpty() {
        setState(STATE_EMPTY);
    }

    public void showError(ActionException e) {
        setState(STATE_ERROR);
    }

    protected void setState(int state) {
        this.state = state;
        refreshState();
    }

    /**
     * Shows the view of the current state and hides the others; the content shows again only in
     * the content state.
     */
    public void refreshState() {
        if (container == null) {
            return;
        }
        for (int i = 0; i < stateViews.size(); i++) {
            stateViews.valueAt(i).setVisibility(View.GONE);
        }
        if (state == STATE_CONTENT) {
            for (View view : hiddenContent) {
                view.setVisibility(View.VISIBLE);
            }
            hiddenContent.clear();
            return;
        }
        View stateView = stateViews.get(state);
        if (stateView == null) {
            stateView = onCreateStateView(container, state);
            if (stateView == null) {
                return;
            }
            if (state != STATE_LOADING) {
                stateView.setOnClickListener(retryListener);
            }
            stateViews.put(state, stateView);
            container.addView(stateView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && stateViews.indexOfValue(child) < 0) {
                child.setVisibility(View.GONE);
                hiddenContent.add(child);
            }
        }
        stateView.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the view of a state other than the content one.
     *
     * @return the view, or null when the state shows nothing but hides no content either
     */
    protected abstract View onCreateStateView(ViewGroup container, int state);
}
