package com.dalneno.base.android.ui.listener;

import android.support.v4.view.ViewPager;

/**
 * Page listener of a channel pager, which only cares about the selected channel: scrolling and
 * scroll states are ignored.
 */
public abstract class OnChannelPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    @Override
    public abstract void onPageSelected(int position);
}
