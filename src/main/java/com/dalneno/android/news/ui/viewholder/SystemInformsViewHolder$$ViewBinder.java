/*
 * Wires SystemInformsViewHolder to its layout. It finds each view by id and casts it to the type
 * of the matching field. findRequiredView rejects a layout lacking the id, and the field name in
 * the message identifies which one. The detail row is also given the click handler, and unbind
 * drops every view reference.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.view.RatioLayout;

public class SystemInformsViewHolder$$ViewBinder<T extends SystemInformsViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.ivThumbnail = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_thumbnail, "field 'ivThumbnail'"), R.id.iv_thumbnail, "field 'ivThumbnail'");
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
        target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
        target.mRatioLayout = (RatioLayout) finder.castView((View) finder.findRequiredView(source, R.id.ratiolayout, "field 'mRatioLayout'"), R.id.ratiolayout, "field 'mRatioLayout'");
        // The same detail-row view is stored in lyOccupied and receives the click listener; its
        // description names both the field and the method.
        View view = (View) finder.findRequiredView(source, R.id.ly_occupied, "field 'lyOccupied' and method 'lookOverDetail'");
        target.lyOccupied = (LinearLayout) finder.castView(view, R.id.ly_occupied, "field 'lyOccupied'");
        // The debouncing listener drops a click that arrives immediately after another, so a
        // double tap calls lookOverDetail once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lookOverDetail();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listener set in bind stays on the view.
        target.ivThumbnail = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvTime = null;
        target.mRatioLayout = null;
        target.lyOccupied = null;
    }
}
