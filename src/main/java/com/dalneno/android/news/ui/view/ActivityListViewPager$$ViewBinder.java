/*
 * Generated ButterKnife binder that finds the view_flow and indicator views in the source, casts
 * them into the target's viewFlow and indicator fields, and nulls both again on unbind.
 */
package com.dalneno.android.news.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.busybox.ui.view.viewflow.CirclePageIndicator;
import com.dalneno.android.busybox.ui.view.viewflow.CoverFlow;
import com.dalneno.android.news.R;

public class ActivityListViewPager$$ViewBinder<T extends com.dalneno.android.news.ui.view.ActivityListViewPager> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description when the id is missing, so a
    // layout lacking either view cannot be bound.
    view = finder.findRequiredView(source, R.id.view_flow, "field 'viewFlow'");
    target.viewFlow = finder.castView(view, R.id.view_flow, "field 'viewFlow'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
  }

  @Override public void unbind(T target) {
    target.viewFlow = null;
    target.indicator = null;
  }
}
