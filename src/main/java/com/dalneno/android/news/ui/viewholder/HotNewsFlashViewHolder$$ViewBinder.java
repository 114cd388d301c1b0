/*
 * Connects the fields of HotNewsFlashViewHolder to views found in the row by id, and attaches
 * debounced click listeners that call the holder's bullish, bearish, expand and toShare methods.
 * The holder's constructor runs bind through ButterKnife.bind, so the fields are set before any
 * bindItem call reads them. unbind later clears the nine view fields.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.TouchDelegateImageView;
import com.dalneno.base.android.ui.view.textview.SimperExpandTextView;

/**
 * @packageName:com.dalneno.android.news.ui.viewholder
 */

public class HotNewsFlashViewHolder$$ViewBinder<T extends HotNewsFlashViewHolder> implements ButterKnife.ViewBinder<T> {


    /**
     * Each view is first looked up as required and then cast to the field's type. The quoted
     * description, such as "field 'ivFlag'", names the member in the error ButterKnife raises when
     * the id is missing from the row or the view has the wrong type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.ivFlag = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_flag, "field 'ivFlag'"), R.id.iv_flag, "field 'ivFlag'");
        target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvContent = (SimperExpandTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
        target.ivBullish = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_bullish, "field 'ivBullish'"), R.id.iv_bullish, "field 'ivBullish'");
        target.tvBullish = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_bullish, "field 'tvBullish'"), R.id.tv_bullish, "field 'tvBullish'");
        target.ivBearish = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_bearish, "field 'ivBearish'"), R.id.iv_bearish, "field 'ivBearish'");
        target.tvBearish = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_bearish, "field 'tvBearish'"), R.id.tv_bearish, "field 'tvBearish'");
        // The arrow field is bound to R.id.expand, but taps are taken by the surrounding
        // R.id.ly_expand container below. The arrow is only rotated and shown or hidden.
        target.tvEXpand = (TouchDelegateImageView) finder.castView((View) finder.findRequiredView(source, R.id.expand, "field 'tvEXpand'"), R.id.expand, "field 'tvEXpand'");

        // Click targets are the ly_* containers rather than the icons or texts, so a tap anywhere
        // in a container triggers the method.
        View view = (View) finder.findRequiredView(source, R.id.ly_bull, "method 'bullish'");
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables
        // clicking, so a fast double tap cannot submit two votes.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bullish();
            }
        });

        View view1 = (View) finder.findRequiredView(source, R.id.ly_bear, "method 'bearish'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bearish();
            }
        });

        View view2 = (View) finder.findRequiredView(source, R.id.ly_expand, "method 'expand'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.expand();
            }
        });

        View view3 = (View) finder.findRequiredView(source, R.id.ly_share, "method 'toShare'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toShare();
            }
        });
    }

    /**
     * Only the view fields are cleared here. The click listeners stay on the views and still hold
     * the target through their closures.
     */
    @Override
    public void unbind(T target) {
        target.ivFlag = null;
        target.tvTime = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.ivBullish = null;
        target.tvBullish = null;
        target.ivBearish = null;
        target.tvBearish = null;

        target.tvEXpand = null;

    }
}
