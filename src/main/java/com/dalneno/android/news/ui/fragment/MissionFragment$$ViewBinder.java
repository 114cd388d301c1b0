/*
 * Copies the web view and the no-network panel out of the inflated layout into the fragment's
 * package-visible fields, and routes taps on the panel to the fragment's retry method; unbind
 * clears both fields again.
 */
package com.dalneno.android.news.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.webview.MissionWeb;

public class MissionFragment$$ViewBinder<T extends MissionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so the layout must contain both ids.
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.no_network, "field 'lyNoNetWork' and method 'clickNoNetWork'");
    target.lyNoNetWork = finder.castView(view, R.id.no_network, "field 'lyNoNetWork'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNoNetWork();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Drops the view references so the fragment no longer points at a destroyed layout.
    target.mWebView = null;
    target.lyNoNetWork = null;
  }
}
