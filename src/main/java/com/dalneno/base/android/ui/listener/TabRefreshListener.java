package com.dalneno.base.android.ui.listener;

/**
 * A tab's page that refreshes when its tab is tapped while already selected; PagerSlidingTabStrip
 * calls it through the pager's TabProvider.
 */
public interface TabRefreshListener {

    void onTabRefresh();
}
