/*
 * Connects the announcement row's views to its holder. Each of the four required views is looked
 * up in the source by id, cast, and stored in the matching holder field. The user name, time and
 * content views also get a debounced click listener that calls the holder's tvContent method.
 * unbind clears the four fields again, so it pairs with an earlier bind on the same target.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class NewsFlashAnnouncementViewHolder$$ViewBinder<T extends com.dalneno.android.news.ui.viewholder.NewsFlashAnnouncementViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source, and the quoted description
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iviAvatar'");
        target.iviAvatar = finder.castView(view, R.id.iv_avatar, "field 'iviAvatar'");
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName' and method 'tvContent'");
        target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
        // All three listeners call the same target method, so tapping the name, time or content
        // opens the same page. DebouncingOnClickListener drops taps that arrive right after one it
        // has just accepted.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.tvContent();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'tvContent'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.tvContent();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent' and method 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.tvContent();
            }
        });
    }

    /**
     * Only the holder's view references are nulled; the click listeners set in bind stay attached
     * to the views.
     */
    @Override public void unbind(T target) {
        target.iviAvatar = null;
        target.tvUserName = null;
        target.tvTime = null;
        target.tvContent = null;
    }
}
