/*
 * Binds WebCardViewHolder's web view and ratio layout by id, casting each view to its field's
 * type. findRequiredView fails when the layout lacks an id. unbind sets both fields back to null.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.webview.NewsItemWeb;
import com.dalneno.base.android.ui.view.RatioLayout;

public class WebCardViewHolder$$ViewBinder<T extends WebCardViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.newsItemWeb = (NewsItemWeb) finder.castView((View) finder.findRequiredView(source, R.id.webView, "field 'newsItemWeb'"), R.id.webView, "field 'newsItemWeb'");
        target.mRatioLayout = (RatioLayout) finder.castView((View) finder.findRequiredView(source, R.id.ratiolayout, "field 'mRatioLayout'"), R.id.ratiolayout, "field 'mRatioLayout'");
    }

    @Override
    public void unbind(T target) {
        target.newsItemWeb = null;
        target.mRatioLayout = null;
    }
}
