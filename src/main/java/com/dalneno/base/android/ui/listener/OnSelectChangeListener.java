package com.dalneno.base.android.ui.listener;

/**
 * Told when a selection that the page depends on changes.
 */
public interface OnSelectChangeListener {

    void onSelectChanged(boolean selected);
}
