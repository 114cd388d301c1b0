/*
 * Connects NewsFlashShareActivity to its layout. bind looks up each view by resource id in the
 * given source, casts it to the field's type and stores it in the activity's package-visible
 * fields, then hooks the cancel button to closePage. unbind clears the same fields afterwards.
 * Both methods must list the same fields as the activity's @Bind annotations, or a field stays
 * unset or keeps a stale view.
 */
package com.dalneno.android.news.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class NewsFlashShareActivity$$ViewBinder<T extends NewsFlashShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an exception naming the field when the id is missing from the
    // inflated layout, so every view listed here must exist in activity_news_flash_share.
    target.piiicLayout = finder.castView((View) finder.findRequiredView(source, R.id.ly_occupied, "field 'piiicLayout'"), R.id.ly_occupied, "field 'piiicLayout'");
    target.tvTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvContent = finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    target.ivBullish = finder.castView((View) finder.findRequiredView(source, R.id.iv_bullish, "field 'ivBullish'"), R.id.iv_bullish, "field 'ivBullish'");
    target.tvBullish = finder.castView((View) finder.findRequiredView(source, R.id.tv_bullish, "field 'tvBullish'"), R.id.tv_bullish, "field 'tvBullish'");
    target.ivBearish = finder.castView((View) finder.findRequiredView(source, R.id.iv_bearish, "field 'ivBearish'"), R.id.iv_bearish, "field 'ivBearish'");
    target.tvBearish = finder.castView((View) finder.findRequiredView(source, R.id.tv_bearish, "field 'tvBearish'"), R.id.tv_bearish, "field 'tvBearish'");
    target.erCodeView = finder.castView((View) finder.findRequiredView(source, R.id.ercode, "field 'erCodeView'"), R.id.ercode, "field 'erCodeView'");
    target.tvSource = finder.castView((View) finder.findRequiredView(source, R.id.tv_source, "field 'tvSource'"), R.id.tv_source, "field 'tvSource'");
    // occuied is declared as a plain View, so it is stored directly without a castView step.
    target.occuied = (View) finder.findRequiredView(source, R.id.view_occupied, "field 'occuied'");
    target.shareLayout = finder.castView((View) finder.findRequiredView(source, R.id.ly_share, "field 'shareLayout'"), R.id.ly_share, "field 'shareLayout'");
    target.sharePlatformLayout = finder.castView((View) finder.findRequiredView(source, R.id.ly_platform, "field 'sharePlatformLayout'"), R.id.ly_platform, "field 'sharePlatformLayout'");
    target.tvAdvanceMode = finder.castView((View) finder.findRequiredView(source, R.id.tv_advance_mode, "field 'tvAdvanceMode'"), R.id.tv_advance_mode, "field 'tvAdvanceMode'");
    View view = (View) finder.findRequiredView(source, R.id.share_bottom_cancel, "method 'closePage'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap on cancel does not call closePage twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePage();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.piiicLayout = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.ivBullish = null;
    target.tvBullish = null;
    target.ivBearish = null;
    target.tvBearish = null;
    target.erCodeView = null;
    target.tvSource = null;
    target.occuied = null;
    target.shareLayout = null;
    target.sharePlatformLayout = null;
    target.tvAdvanceMode = null;
  }
}
