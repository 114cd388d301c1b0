/*
 * Wires InterestActivity's views and click handlers to the inflated layout. bind looks up each id
 * in source, casts the view into the matching activity field, and attaches listeners that call
 * save and closeActivity; unbind clears the four stored fields. bind must run before the activity
 * touches those fields, which InterestActivity.onCreate ensures by calling ButterKnife.bind before
 * initViews.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class InterestActivity$$ViewBinder<T extends InterestActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id bound
    // here must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.etv_interest, "field 'etvInterest'");
    target.etvInterest = finder.castView(view, R.id.etv_interest, "field 'etvInterest'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'save'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    // The debouncing listener drops a click that follows the previous one too quickly, so a rapid
    // double tap does not send two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.save();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.content_layout, "field 'contentLayout'");
    // The back id is bound only for its click handler and no field keeps it, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'closeActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.closeActivity();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etvInterest = null;
    target.tvSave = null;
    target.toolbarTitle = null;
    target.contentLayout = null;
  }
}
