/*
 * Binds and releases the three activity-banner views of HomeFragment. bind looks up each required
 * view by id in the source and casts it to the field's type, and unbind sets the same three fields
 * back to null.
 */
package com.dalneno.android.news.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.TouchDelegateImageView;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup and cast carries a description naming the field, which ButterKnife uses in
        // its error when the view is missing or has the wrong type.
        view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
        target.ivClose = (TouchDelegateImageView) finder.castView(view, R.id.iv_close, "field 'ivClose'");
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
        target.ivIcon = (ImageView) finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
        view = finder.findRequiredView(source, R.id.rl_activity, "field 'rlActivity'");
        target.rlActivity = (LinearLayout) finder.castView(view, R.id.rl_activity, "field 'rlActivity'");
    }

    @Override
    public void unbind(T target) {
        target.ivClose = null;
        target.ivIcon = null;
        target.rlActivity = null;
    }
}
