package com.dalneno.base.android.mob.task.mark;

import com.dalneno.base.android.mob.bean.PageInfo;

/**
 * Mark of a paged list: its PageInfo says which page to ask for next and whether the last one was
 * loaded. A refresh asks for the newest page with a PageInfo of its own (action 1).
 */
public abstract class APageTaskMark extends ATaskMark {

    /**
     * The request action of the loads that go on from the pages already loaded.
     */
    private static final int ACTION_MORE = 2;

    private PageInfo pageInfo = new PageInfo(ACTION_MORE);

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    @Override
    public boolean isLoadEnd() {
        return pageInfo.isLastPage();
    }

    /**
     * Starts again from the first page.
     */
    @Override
    public void reinitTaskMark() {
        super.reinitTaskMark();
        pageInfo = new PageInfo(ACTION_MORE);
    }
}
