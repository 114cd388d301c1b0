/*
 * Connects CategoryTitleViewHolder's title and spacer fields to their required views, failing with
 * the field's name if a view is missing; unbind clears both references.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;

public class CategoryTitleViewHolder$$ViewBinder<T extends CategoryTitleViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'title'"), R.id.tv_title, "field 'title'");
        target.occupied = (View) finder.findRequiredView(source, R.id.view_occupied, "field 'occupied'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the holder drop its view references.
        target.title = null;
        target.occupied = null;
    }
}
