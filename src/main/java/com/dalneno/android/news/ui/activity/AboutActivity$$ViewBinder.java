/*
 * Connects the About screen's views to an AboutActivity through the ButterKnife finder. bind looks
 * up each view by resource id. It stores six of them in the target's fields and gives nine of them
 * debouncing click listeners that call the target's handler methods. unbind clears the same six
 * fields, so bind has to run before the activity reads them.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

/**
 * The bound type T can be AboutActivity or any subclass, since only its fields and handler methods
 * are used.
 */
public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found under source, so every id here must exist in
    // the inflated layout; the text argument only names the field or method in that failure
    // message.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.about_app_version, "field 'currentVersionText'");
    target.currentVersionText = finder.castView(view, R.id.about_app_version, "field 'currentVersionText'");
    view = finder.findRequiredView(source, R.id.about_update_version, "field 'updateVersionText'");
    target.updateVersionText = finder.castView(view, R.id.about_update_version, "field 'updateVersionText'");
    // The privacy text is both a field and a click target, so the same view is cast into the field
    // and then given its listener before the variable is reused.
    view = finder.findRequiredView(source, R.id.about_privacy_text, "field 'privacyText' and method 'onGotoPrivacyOnBrowser'");
    target.privacyText = finder.castView(view, R.id.about_privacy_text, "field 'privacyText'");
    // Clicks go through the debouncing listener, which filters rapid repeat clicks before
    // forwarding to the target's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGotoPrivacyOnBrowser();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
    target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'");
    // From here on, views are looked up only to attach click handlers and are not stored in
    // fields, which is why unbind has no entries for them.
    view = finder.findRequiredView(source, R.id.back, "method 'closeActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.about_like_weibo, "method 'enterWeibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterWeibo();
      }
    });
    view = finder.findRequiredView(source, R.id.about_official, "method 'enterOfficial'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterOfficial();
      }
    });
    view = finder.findRequiredView(source, R.id.about_call_phone, "method 'callPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.about_email, "method 'email'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.email();
      }
    });
    view = finder.findRequiredView(source, R.id.about_update, "method 'click2update'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click2update();
      }
    });
    view = finder.findRequiredView(source, R.id.about_service_terms, "method 'click2Terms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click2Terms();
      }
    });
    view = finder.findRequiredView(source, R.id.app_icon, "method 'switchCountrySelection'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCountrySelection();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the six fields are set to null; the listeners attached in bind stay on their views and
    // keep their reference to the target.
    target.toolbarTitle = null;
    target.currentVersionText = null;
    target.updateVersionText = null;
    target.privacyText = null;
    target.tvPhone = null;
    target.tvEmail = null;
  }
}
