/*
 * Binds and releases the four view fields of ArticleDetailWebFragment. bind looks up each view in
 * the inflated layout by id and casts it to the field's type. unbind nulls the same fields.
 */
package com.dalneno.android.news.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class ArticleDetailWebFragment$$ViewBinder<T extends ArticleDetailWebFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is not in the layout, so
    // any layout given to this fragment must contain all four ids.
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.view_occupied, "field 'occupiedView'");
    // occupiedView is declared as a plain View, so no cast is needed.
    target.occupiedView = view;
    view = finder.findRequiredView(source, R.id.mission_guide_layout, "field 'missionGuideLayout'");
    target.missionGuideLayout = finder.castView(view, R.id.mission_guide_layout, "field 'missionGuideLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing these fields means the fragment no longer holds on to views once the view hierarchy
    // is torn down.
    target.mWebView = null;
    target.mProgressBar = null;
    target.occupiedView = null;
    target.missionGuideLayout = null;
  }
}
