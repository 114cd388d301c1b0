/*
 * Copies views out of a coin-circle row into the matching fields of a CoinCircleViewHolder, wires
 * two click handlers, and clears those fields on unbind. bind looks up each view by id in the
 * source, casts it to the field's type and assigns it. The quoted names only label the field in
 * the error the finder raises when a required view is missing or has the wrong type.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class CoinCircleViewHolder$$ViewBinder<T extends CoinCircleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iviAvatar'");
    target.iviAvatar = finder.castView(view, R.id.iv_avatar, "field 'iviAvatar'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    // The expand label is both stored and clickable. Its debounced listener calls expand() on the
    // holder, which reads the holder's bound item, so clicks are expected only after bindData.
    view = finder.findRequiredView(source, R.id.tv_expand, "field 'tvContentExpand' and method 'expand'");
    target.tvContentExpand = finder.castView(view, R.id.tv_expand, "field 'tvContentExpand'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.expand();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_nine_grid, "field 'nineGridWeiboLayout'");
    target.nineGridWeiboLayout = finder.castView(view, R.id.layout_nine_grid, "field 'nineGridWeiboLayout'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    // The praise layout follows the same pattern: after debouncing, a click runs layoutPraise().
    view = finder.findRequiredView(source, R.id.layout_praise, "field 'lyPraise' and method 'layoutPraise'");
    target.lyPraise = finder.castView(view, R.id.layout_praise, "field 'lyPraise'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.layoutPraise();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_coin_praise, "field 'ivCoinPraise'");
    target.ivCoinPraise = finder.castView(view, R.id.iv_coin_praise, "field 'ivCoinPraise'");
    view = finder.findRequiredView(source, R.id.tv_coin_praise_num, "field 'tvCoinPraiseNum'");
    target.tvCoinPraiseNum = finder.castView(view, R.id.tv_coin_praise_num, "field 'tvCoinPraiseNum'");
  }

  /**
   * Nulls each of the nine view fields set in bind, so the holder no longer refers to the row's
   * views.
   */
  @Override public void unbind(T target) {
    target.iviAvatar = null;
    target.tvUserName = null;
    target.tvContent = null;
    target.tvContentExpand = null;
    target.nineGridWeiboLayout = null;
    target.tvTime = null;
    target.lyPraise = null;
    target.ivCoinPraise = null;
    target.tvCoinPraiseNum = null;
  }
}
