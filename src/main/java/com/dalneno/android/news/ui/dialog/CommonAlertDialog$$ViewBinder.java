/*
 * Binds CommonAlertDialog's three view fields to views in its inflated layout and clears them
 * again. CommonAlertDialog reaches this class through ButterKnife.bind and ButterKnife.unbind.
 */
package com.dalneno.android.news.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class CommonAlertDialog$$ViewBinder<T extends CommonAlertDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView looks up the id in source and throws if it is absent. castView then assigns
    // the view to the TextView field.
    view = finder.findRequiredView(source, R.id.mContentTextView, "field 'mContentTextView'");
    target.mContentTextView = finder.castView(view, R.id.mContentTextView, "field 'mContentTextView'");
    view = finder.findRequiredView(source, R.id.mLeftBtn, "field 'mLeftBtn'");
    target.mLeftBtn = finder.castView(view, R.id.mLeftBtn, "field 'mLeftBtn'");
    view = finder.findRequiredView(source, R.id.mRightBtn, "field 'mRightBtn'");
    target.mRightBtn = finder.castView(view, R.id.mRightBtn, "field 'mRightBtn'");
  }

  /**
   * Nulling the fields lets the dialog's null checks treat the text and buttons as unbound after
   * dismiss.
   */
  @Override public void unbind(T target) {
    target.mContentTextView = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;
  }
}
