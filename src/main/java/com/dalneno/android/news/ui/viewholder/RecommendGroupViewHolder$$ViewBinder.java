/*
 * Looks up the five views a RecommendGroupViewHolder needs from the given source and casts each
 * into its field. It attaches click listeners that call join when the join label is tapped and
 * enter when the row container is tapped. unbind later clears the view fields again.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.hyphenate.easeui.widget.EaseImageView;

public class RecommendGroupViewHolder$$ViewBinder<T extends RecommendGroupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, with the quoted description in its message, if the id is not in the
    // inflated layout, so every listed id must exist in the item layout.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'tvAvatar'");
    target.tvAvatar = finder.castView(view, R.id.iv_avatar, "field 'tvAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_join, "field 'tvJoin' and method 'join'");
    target.tvJoin = finder.castView(view, R.id.tv_join, "field 'tvJoin'");
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick, so a
    // double tap on the label does not send two join requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.join();
      }
    });
    // The row container is only looked up to attach its listener and is never stored, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_recommend_group, "method 'enter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enter();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled here; the click listeners stay attached to the views.
    target.tvAvatar = null;
    target.tvName = null;
    target.tvNumber = null;
    target.tvDesc = null;
    target.tvJoin = null;
  }
}
