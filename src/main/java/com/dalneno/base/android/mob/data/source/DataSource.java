package com.dalneno.base.android.mob.data.source;

import com.dalneno.base.android.mob.bean.Identifiable;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * The items that a list shows, kept per task mark: what adapters and list presenters read.
 */
public interface DataSource<T extends Identifiable> {

    /**
     * Null when the list of the mark has no item at that position.
     */
    T getItem(ATaskMark taskMark, int position);

    int getCount(ATaskMark taskMark);

    /**
     * Empties the list of the mark.
     */
    void clear(ATaskMark taskMark);
}
