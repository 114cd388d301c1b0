package com.dalneno.base.android.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalneno.base.android.mob.MobLog;

/**
 * LinearLayoutManager for lists whose data changes under them (a cache that a load appends to or
 * refreshes while the list lays out). RecyclerView then throws "Inconsistency detected"; this
 * manager logs it and skips that layout pass, and the next notify lays the list out again.
 */
public class MyWrapLinearLayoutManager extends LinearLayoutManager {

    public MyWrapLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            if (MobLog.DEBUG)
                MobLog.e("MyWrapLinearLayoutManager", "layout skipped: " + e.getMessage());
        }
    }
}
