/*
 * Wires SettingActivity's layout to its fields and click methods. bind does one lookup per id:
 * findRequiredView fails if the id is missing, castView converts the view to the field's type, and
 * a debouncing listener forwards clicks to the activity method. unbind only nulls the eleven
 * stored fields; the listeners stay on the views.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

// Generated code from Butter Knife. Do not modify!
public class SettingActivity$$ViewBinder<T extends com.dalneno.android.news.ui.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    // The description names both the field and the handler because this one view serves both; the
    // text appears only in the error raised for a missing view.
    view = finder.findRequiredView(source, R.id.setting_push_switch, "field 'pushSwitch' and method 'switchPush'");
    target.pushSwitch = finder.castView(view, R.id.setting_push_switch, "field 'pushSwitch'");
    // DebouncingOnClickListener drops further clicks on any debounced view until a re-enable
    // posted by the first click has run, so a fast double-tap cannot flip a toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchPush();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_chat_push_text, "field 'chatPushText' and method 'textChatPush'");
    target.chatPushText = finder.castView(view, R.id.setting_chat_push_text, "field 'chatPushText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textChatPush();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_chat_push_switch, "field 'chatPushSwitch' and method 'switchChatPush'");
    target.chatPushSwitch = finder.castView(view, R.id.setting_chat_push_switch, "field 'chatPushSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchChatPush();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_stick_push_switch, "field 'stickNotificationSwitch' and method 'stickPushSwitch'");
    target.stickNotificationSwitch = finder.castView(view, R.id.setting_stick_push_switch, "field 'stickNotificationSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stickPushSwitch();
      }
    });
    view = finder.findRequiredView(source, R.id.setting_text_mode_switch, "field 'textModeSwitch' and method 'switchTextMode'");
    target.textModeSwitch = finder.castView(view, R.id.setting_text_mode_switch, "field 'textModeSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchTextMode();
      }
    });
    // cacheSize and progressBar get no handler; the activity swaps their visibility while a cache
    // clear runs.
    view = finder.findRequiredView(source, R.id.setting_cache_size, "field 'cacheSize'");
    target.cacheSize = finder.castView(view, R.id.setting_cache_size, "field 'cacheSize'");
    view = finder.findRequiredView(source, R.id.setting_cache_clear_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.setting_cache_clear_progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.setting_update_country, "field 'switchCountryLayout' and method 'clickItemCountry'");
    // switchCountryLayout and chatPushLine are declared as plain View, so the found view is
    // assigned with no cast.
    target.switchCountryLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItemCountry();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_push_line, "field 'chatPushLine'");
    target.chatPushLine = view;
    view = finder.findRequiredView(source, R.id.fl_chat_push, "field 'flChatPush'");
    target.flChatPush = finder.castView(view, R.id.fl_chat_push, "field 'flChatPush'");
    // The cache-clear row and the back button have no field; they are looked up only to attach
    // their handlers, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.setting_cache_clear, "method 'click2Clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click2Clear();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'closeActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeActivity();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The fields are nulled so the activity holds no views after unbinding, while the click
    // listeners set in bind still reference target.
    target.toolbarTitle = null;
    target.pushSwitch = null;
    target.chatPushText = null;
    target.chatPushSwitch = null;
    target.stickNotificationSwitch = null;
    target.textModeSwitch = null;
    target.cacheSize = null;
    target.progressBar = null;
    target.switchCountryLayout = null;
    target.chatPushLine = null;
    target.flChatPush = null;
  }
}
