/*
 * Wires clicks on three views in the push dialog's layout to its methods. The close image and the
 * layout container both call ivClose, and the icon calls affirm.
 */
package com.dalneno.android.news.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class OpenPushNotificationSettingDialog$$ViewBinder<T extends OpenPushNotificationSettingDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mCloseImageView, "method 'ivClose'");
    // ButterKnife's DebouncingOnClickListener ignores a rapid repeat click, so ivClose or affirm
    // runs once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivClose();
      }
    });
    view = finder.findRequiredView(source, R.id.layout, "method 'ivClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivClose();
      }
    });
    view = finder.findRequiredView(source, R.id.mIconImageView, "method 'affirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.affirm();
      }
    });
  }

  /**
   * Left empty because binding only attached listeners and never stored a view in a target field.
   */
  @Override
  public void unbind(T target) {
  }
}
