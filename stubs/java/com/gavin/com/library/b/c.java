package com.gavin.com.library.b;

import android.view.View;

/**
 * Stand-in for StickyDecoration (not served by any registry; the app uses its short names):
 * PowerGroupListener, which names the group of each position and gives its header view.
 */
public interface c {

    /**
     * getGroupName: the group of the item at a position, or null for none.
     */
    String a(int position);

    /**
     * getGroupView: the header view of the group that starts at a position.
     */
    View b(int position);
}
