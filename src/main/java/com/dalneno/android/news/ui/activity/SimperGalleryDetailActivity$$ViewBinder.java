/*
 * Connects the gallery detail activity's fields to its inflated layout for ButterKnife. bind looks
 * up each required view by id from source, casts it to the field's type and stores it on target,
 * and wires the back button to closeActivity. unbind clears the same five fields, so bind must run
 * before those fields are read.
 */
package com.dalneno.android.news.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.MultiTouchViewPager;

public class SimperGalleryDetailActivity$$ViewBinder<T extends SimperGalleryDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the view is absent from
    // source.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
    view = finder.findRequiredView(source, R.id.back, "field 'ibBack' and method 'closeActivity'");
    target.ibBack = finder.castView(view, R.id.back, "field 'ibBack'");
    // A debouncing listener drops repeated taps in quick succession, so closeActivity runs once
    // per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_top_bar, "field 'rlTopBar'");
    target.rlTopBar = finder.castView(view, R.id.rl_top_bar, "field 'rlTopBar'");
    view = finder.findRequiredView(source, R.id.vp_gallery, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_gallery, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mContentLayout = null;
    target.ibBack = null;
    target.rlTopBar = null;
    target.mViewPager = null;
  }
}
