package com.dalneno.android.browser.view;

/**
 * The state of a page that shows one thing, such as a detail: besides loading, empty and error it
 * can tell that the thing was not found.
 */
public abstract class PageStateView extends StateView {

    public static final int STATE_NOT_FOUND = 4;

    public void showNotFound() {
        setState(STATE_NOT_FOUND);
    }
}
