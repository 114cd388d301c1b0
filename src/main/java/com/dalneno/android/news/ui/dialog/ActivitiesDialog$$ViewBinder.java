/*
 * Connects ActivitiesDialog's icon, close and container fields to views. bind finds each view by
 * id in source, failing with the quoted field name if it is absent, and casts it into the target
 * field; unbind sets all three fields to null.
 */
package com.dalneno.android.news.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class ActivitiesDialog$$ViewBinder<T extends ActivitiesDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mIconImageView, "field 'mIconImageView'");
    target.mIconImageView = finder.castView(view, R.id.mIconImageView, "field 'mIconImageView'");
    view = finder.findRequiredView(source, R.id.mCloseImageView, "field 'mCloseImageView'");
    target.mCloseImageView = finder.castView(view, R.id.mCloseImageView, "field 'mCloseImageView'");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
  }

  /**
   * Reached when ActivitiesDialog.dismiss calls ButterKnife.unbind, after which the dialog's null
   * checks on mIconImageView take effect.
   */
  @Override
  public void unbind(T target) {
    target.mIconImageView = null;
    target.mCloseImageView = null;
    target.layout = null;
  }
}
