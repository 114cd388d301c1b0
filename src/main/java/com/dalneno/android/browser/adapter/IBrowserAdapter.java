package com.dalneno.android.browser.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * An adapter that reads its items itself: when the list browser tells it that the data changed,
 * refresh() takes the items again and notifies its views.
 */
public abstract class IBrowserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reads the items again and notifies the change.
     */
    public abstract void refresh();
}
