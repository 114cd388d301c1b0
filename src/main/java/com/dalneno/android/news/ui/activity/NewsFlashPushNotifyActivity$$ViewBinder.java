/*
 * Binds NewsFlashPushNotifyActivity: bind resolves four views by id (the toolbar title button, the
 * push item container, the group title text and the frame layout) and casts each to its field
 * type. It also sends debounced clicks on the back view to closeActivity. unbind nulls those four
 * fields and leaves the back listener on its view.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class NewsFlashPushNotifyActivity$$ViewBinder<T extends com.dalneno.android.news.ui.activity.NewsFlashPushNotifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = (Button) finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    // Each pair looks up a required view and then casts it. The description names the field and
    // appears in the error ButterKnife raises when the id is missing or the view has a different
    // type.
    view = (View) finder.findRequiredView(source, R.id.news_flash_push_item, "field 'pushItemView'");
    target.pushItemView = (LinearLayout) finder.castView(view, R.id.news_flash_push_item, "field 'pushItemView'");
    view = (View) finder.findRequiredView(source, R.id.tv_group_title, "field 'tvGroupTitle'");
    target.tvGroupTitle = (TextView) finder.castView(view, R.id.tv_group_title, "field 'tvGroupTitle'");
    view = (View) finder.findRequiredView(source, R.id.frame_layout, "field 'frameLayout'");
    target.frameLayout = (FrameLayout) finder.castView(view, R.id.frame_layout, "field 'frameLayout'");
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
    target.toolbarTitle = null;
    target.pushItemView = null;
    target.tvGroupTitle = null;
    target.frameLayout = null;
  }
}
