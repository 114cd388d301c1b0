/*
 * Wires MessageActivity's views: bind looks up the tab strip and the pager by id, casts each into
 * its field on the activity, and attaches a debounced click listener to the back view that calls
 * closeActivity. unbind clears only the two fields, so the click listener stays on the back view.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.CommonNestInterceptViewPager;
import com.dalneno.base.android.ui.view.PagerSlidingTabStrip;

public class MessageActivity$$ViewBinder<T extends com.dalneno.android.news.ui.activity.MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView takes a description naming the field, and ButterKnife puts it in the error
    // it raises when the id is not found in source.
    view = (View) finder.findRequiredView(source, R.id.tabs, "field 'mPagerSlidingTabStrip'");
    target.mPagerSlidingTabStrip = (PagerSlidingTabStrip) finder.castView(view, R.id.tabs, "field 'mPagerSlidingTabStrip'");
    view = (View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (CommonNestInterceptViewPager) finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.back, "method 'closeActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.closeActivity();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPagerSlidingTabStrip = null;
    target.mViewPager = null;
  }
}
