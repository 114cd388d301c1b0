/*
 * Butter Knife view binder for AdvertStyle2ViewHolder. bind looks up five views by id and casts
 * each to the type of the field it fills, and unbind nulls all five.
 */
package com.dalneno.android.news.ui.viewholder.advert;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.dalneno.android.news.R;

public class AdvertStyle2ViewHolder$$ViewBinder<T extends com.dalneno.android.news.ui.viewholder.advert.AdvertStyle2ViewHolder> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails when the id is missing from source, naming the field in the error message.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.rl_ad_container, "field 'adContainer'");
    target.adContainer = finder.castView(view, R.id.rl_ad_container, "field 'adContainer'");
    // castView infers the target type from the field, so the ratiolayout view must be a
    // RatioLayout.
    view = finder.findRequiredView(source, R.id.ratiolayout, "field 'mRatioLayout'");
    target.mRatioLayout = finder.castView(view, R.id.ratiolayout, "field 'mRatioLayout'");
    view = finder.findRequiredView(source, R.id.rl_ad_tag_layout, "field 'adTagLayout'");
    target.adTagLayout = finder.castView(view, R.id.rl_ad_tag_layout, "field 'adTagLayout'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.desc = null;
    target.adContainer = null;
    target.mRatioLayout = null;
    target.adTagLayout = null;
  }
}
