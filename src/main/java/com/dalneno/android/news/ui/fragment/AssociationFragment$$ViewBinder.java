/*
 * Binds and releases the three views of AssociationFragment. bind looks up the tab strip, the view
 * pager and the content layout by their ids in the source, casts each one and stores it in the
 * target's package-visible field. unbind clears the same three fields.
 */
package com.dalneno.android.news.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.CommonNestInterceptViewPager;
import com.dalneno.base.android.ui.view.PagerSlidingTabStrip;

public class AssociationFragment$$ViewBinder<T extends AssociationFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView is ButterKnife's required lookup, and the description string names the
        // field in its error if the id is absent, so the layout must contain tabs, view_pager and
        // content_layout.
        target.mPagerSlidingTabStrip = (PagerSlidingTabStrip) finder.castView((View) finder.findRequiredView(source, R.id.tabs, "field 'mPagerSlidingTabStrip'"), R.id.tabs, "field 'mPagerSlidingTabStrip'");
        target.mViewPager = (CommonNestInterceptViewPager) finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");
        target.contentLayout = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'"), R.id.content_layout, "field 'contentLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the fragment's references to the old view hierarchy, and
        // unbind has to clear exactly the fields that bind set.
        target.mPagerSlidingTabStrip = null;
        target.mViewPager = null;
        target.contentLayout = null;
    }
}
