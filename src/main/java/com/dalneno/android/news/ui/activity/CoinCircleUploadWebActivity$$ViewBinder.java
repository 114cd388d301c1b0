/*
 * Wires CoinCircleUploadWebActivity to its layout. bind looks up each required view by id and
 * casts it into the activity's matching field. It then attaches debounced click listeners to two
 * views, which call clickToCheckNetWork and closeActivity. unbind sets the five view fields back
 * to null.
 */
package com.dalneno.android.news.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.webview.CoinCircleUploadWeb;

public class CoinCircleUploadWebActivity$$ViewBinder<T extends CoinCircleUploadWebActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from source, so every id here must exist in the
   * layout the activity inflated. The quoted strings only name the field or method in that failure
   * message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.no_network, "field 'lyNoNetWork'");
    target.lyNoNetWork = finder.castView(view, R.id.no_network, "field 'lyNoNetWork'");
    view = finder.findRequiredView(source, R.id.no_network_image_click, "method 'clickToCheckNetWork'");
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap on the retry
    // image leads to one clickToCheckNetWork call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickToCheckNetWork();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'closeActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeActivity();
      }
    });
  }

  /**
   * Only the view fields are cleared here. The two click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.toolbarTitle = null;
    target.mWebView = null;
    target.mProgressBar = null;
    target.lyNoNetWork = null;
  }
}
