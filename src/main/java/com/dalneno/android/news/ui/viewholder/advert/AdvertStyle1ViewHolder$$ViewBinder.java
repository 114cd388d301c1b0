/*
 * Butter Knife view binder that looks up the four views of AdvertStyle1ViewHolder by id and
 * assigns them to its package-visible fields; unbind sets them back to null.
 */
package com.dalneno.android.news.ui.viewholder.advert;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.dalneno.android.news.R;

public class AdvertStyle1ViewHolder$$ViewBinder<T extends com.dalneno.android.news.ui.viewholder.advert.AdvertStyle1ViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted field name goes
    // into that error message.
    view = finder.findRequiredView(source, R.id.iv_thumbnail, "field 'icon'");
    target.icon = finder.castView(view, R.id.iv_thumbnail, "field 'icon'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rl_ad_container, "field 'adContainer'");
    target.adContainer = finder.castView(view, R.id.rl_ad_container, "field 'adContainer'");
    view = finder.findRequiredView(source, R.id.rl_ad_tag_layout, "field 'adTagLayout'");
    target.adTagLayout = finder.castView(view, R.id.rl_ad_tag_layout, "field 'adTagLayout'");
  }

  /**
   * After unbind, any holder method that touches these fields would hit null.
   */
  @Override
  public void unbind(T target) {
    target.icon = null;
    target.title = null;
    target.adContainer = null;
    target.adTagLayout = null;
  }
}
