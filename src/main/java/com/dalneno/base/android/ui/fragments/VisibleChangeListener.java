package com.dalneno.base.android.ui.fragments;

/**
 * Told when the page it belongs to becomes visible to the user or stops being so.
 */
public interface VisibleChangeListener {

    void onVisibleChanged(boolean visible);
}
