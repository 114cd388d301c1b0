/*
 * Connects the social post row's ten required views to its holder by id; if any of them is absent
 * from the source, the finder fails. Only two views get click listeners, each wrapped in a
 * debouncing listener: the main content calls tvContent and the cited content calls
 * tvRetweetContent. unbind nulls all ten fields that bind sets.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.ninegrid.NineGridWeiboLayout;

public class NewsFlashWeiboOrTweetViewHolder$$ViewBinder<T extends com.dalneno.android.news.ui.viewholder.NewsFlashWeiboOrTweetViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iviAvatar'");
        target.iviAvatar = finder.castView(view, R.id.iv_avatar, "field 'iviAvatar'");
        // Unlike in the announcement binder, the name and time views get no click listener here,
        // so taps on them do nothing.
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
        target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        // The main content view is the only view in the outer post that opens its link.
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent' and method 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.tvContent();
            }
        });
        // The translation container and its text are bound separately, so the holder can hide the
        // whole block through lyTranslation.
        view = finder.findRequiredView(source, R.id.ly_translation, "field 'lyTranslation'");
        target.lyTranslation = finder.castView(view, R.id.ly_translation, "field 'lyTranslation'");
        view = finder.findRequiredView(source, R.id.tv_content_translation, "field 'tvContentTranslation'");
        target.tvContentTranslation = finder.castView(view, R.id.tv_content_translation, "field 'tvContentTranslation'");
        // There are two NineGridWeiboLayout instances: this one for the post's own images and
        // nineGridWeiboCiteLayout inside the cited block.
        view = finder.findRequiredView(source, R.id.layout_nine_grid, "field 'nineGridWeiboLayout'");
        target.nineGridWeiboLayout = finder.castView(view, R.id.layout_nine_grid, "field 'nineGridWeiboLayout'");
        view = finder.findRequiredView(source, R.id.layout_cite, "field 'lyCite'");
        target.lyCite = finder.castView(view, R.id.layout_cite, "field 'lyCite'");
        view = finder.findRequiredView(source, R.id.tv_cite_content, "field 'tvCiteContent' and method 'tvRetweetContent'");
        target.tvCiteContent = finder.castView(view, R.id.tv_cite_content, "field 'tvCiteContent'");
        // The cited content has its own handler, so tapping it opens the retweet's link rather
        // than the outer post's.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.tvRetweetContent();
            }
        });
        view = finder.findRequiredView(source, R.id.layout_cite_nine_grid, "field 'nineGridWeiboCiteLayout'");
        target.nineGridWeiboCiteLayout = finder.castView(view, R.id.layout_cite_nine_grid, "field 'nineGridWeiboCiteLayout'");
    }

    /**
     * Only the holder's references are dropped; the listeners stay attached to the views.
     */
    @Override public void unbind(T target) {
        target.iviAvatar = null;
        target.tvUserName = null;
        target.tvTime = null;
        target.tvContent = null;
        target.lyTranslation = null;
        target.tvContentTranslation = null;
        target.nineGridWeiboLayout = null;
        target.lyCite = null;
        target.tvCiteContent = null;
        target.nineGridWeiboCiteLayout = null;
    }
}
