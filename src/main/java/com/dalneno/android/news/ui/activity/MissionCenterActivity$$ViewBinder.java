/*
 * Binds MissionCenterActivity: bind finds the toolbar_title view, casts it to Button for
 * toolbarTitle, and routes debounced clicks on the back view to closeActivity. unbind clears
 * toolbarTitle only.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class MissionCenterActivity$$ViewBinder<T extends com.dalneno.android.news.ui.activity.MissionCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = (Button) finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = (View) finder.findRequiredView(source, R.id.back, "method 'closeActivity'");
    // ButterKnife's DebouncingOnClickListener ignores repeat clicks until its reset runs, so a
    // quick double tap calls closeActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.closeActivity();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbarTitle = null;
  }
}
