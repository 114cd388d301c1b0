package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager for a list that is shown at its full length inside a scrolling parent (a
 * detail page, a news row): the list lays out all its rows and never scrolls itself, so every
 * scroll goes to the parent.
 */
public class FullLayoutManager extends LinearLayoutManager {

    public FullLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
