/*
 * Attaches the views of an ArticleDetailTransCodingFragment's layout to the fragment's
 * package-visible fields and wires two click handlers, then clears those fields again. For each
 * view, bind looks it up by resource id with findRequiredView, which fails with the quoted
 * description when the view is absent, and castView converts it to the field's declared type.
 * unbind nulls the same fifteen fields that bind set, so the fragment keeps no view references
 * after its view is gone.
 */
package com.dalneno.android.news.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class ArticleDetailTransCodingFragment$$ViewBinder<T extends ArticleDetailTransCodingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The same local is reused for every lookup; each value is stored into the target or given a
    // listener before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.ly_occupied, "field 'lyGroup'");
    target.lyGroup = finder.castView(view, R.id.ly_occupied, "field 'lyGroup'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The source label is both a bound field and a click target, so one lookup serves both and the
    // description names the field and the method.
    view = finder.findRequiredView(source, R.id.tv_view_source, "field 'tvViewSource' and method 'sourceAuthor'");
    target.tvViewSource = finder.castView(view, R.id.tv_view_source, "field 'tvViewSource'");
    // DebouncingOnClickListener suppresses rapid repeated taps and calls doClick only for the ones
    // it lets through, so sourceAuthor runs at most once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.sourceAuthor();
      }
    });
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.advert_image, "field 'adView'");
    target.adView = finder.castView(view, R.id.advert_image, "field 'adView'");
    view = finder.findRequiredView(source, R.id.hot_label, "field 'hostLabel'");
    target.hostLabel = finder.castView(view, R.id.hot_label, "field 'hostLabel'");
    view = finder.findRequiredView(source, R.id.comment_layout, "field 'commentLayout'");
    target.commentLayout = finder.castView(view, R.id.comment_layout, "field 'commentLayout'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.news_detail_subscribe_view_top, "field 'mTopSubscribeView'");
    target.mTopSubscribeView = finder.castView(view, R.id.news_detail_subscribe_view_top, "field 'mTopSubscribeView'");
    view = finder.findRequiredView(source, R.id.ext_channel_view, "field 'mExtChannelView'");
    target.mExtChannelView = finder.castView(view, R.id.ext_channel_view, "field 'mExtChannelView'");
    view = finder.findRequiredView(source, R.id.view_praise_or_trample, "field 'mPraiseOrTrampleView'");
    target.mPraiseOrTrampleView = finder.castView(view, R.id.view_praise_or_trample, "field 'mPraiseOrTrampleView'");
    view = finder.findRequiredView(source, R.id.recommend_container, "field 'recommendLayout'");
    target.recommendLayout = finder.castView(view, R.id.recommend_container, "field 'recommendLayout'");
    // occupiedView is declared as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.view_occupied, "field 'occupiedView'");
    target.occupiedView = view;
    view = finder.findRequiredView(source, R.id.guide_to_login_layout, "field 'mDetailGuideToLoginLayout'");
    target.mDetailGuideToLoginLayout = finder.castView(view, R.id.guide_to_login_layout, "field 'mDetailGuideToLoginLayout'");
    view = finder.findRequiredView(source, R.id.mission_guide_layout, "field 'missionGuideLayout'");
    target.missionGuideLayout = finder.castView(view, R.id.mission_guide_layout, "field 'missionGuideLayout'");
    // The complaint view is looked up only to attach its click handler; no field holds it, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.complaint, "method 'complaint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.complaint();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.lyGroup = null;
    target.tvTitle = null;
    target.tvViewSource = null;
    target.mWebView = null;
    target.adView = null;
    target.hostLabel = null;
    target.commentLayout = null;
    target.scrollView = null;
    target.mTopSubscribeView = null;
    target.mExtChannelView = null;
    target.mPraiseOrTrampleView = null;
    target.recommendLayout = null;
    target.occupiedView = null;
    target.mDetailGuideToLoginLayout = null;
    target.missionGuideLayout = null;
  }
}
