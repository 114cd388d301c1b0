package com.dalneno.base.android.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dalneno.base.android.mob.AMApplication;

/**
 * A fragment whose content is a pager of child fragments. setupViewPager tells each page when it
 * is selected, so a page can load the first time it is shown.
 */
public abstract class ViewPagerFragment<A extends AMApplication> extends BackHandleFragment<A> {

    protected void setupViewPager(ViewPager viewPager, final FixFragmentStatePagerAdapter adapter) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment page = adapter.getFragment(position);
                if (page instanceof BaseFragment) {
                    ((BaseFragment) page).onPageShow();
                }
            }
        });
    }
}
