/*
 * Connects a NewsFlashViewHolder to its row views. bind looks up each required view by id and
 * casts it into the holder's matching field. It also attaches click listeners to the four tappable
 * areas, which call the holder's bullish, bearish, expand and toShare methods. unbind clears only
 * the view fields and leaves the listeners on the views. The holder's constructor calls
 * ButterKnife.bind, so the fields are set before any holder method reads them.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalneno.android.news.R;

public class NewsFlashViewHolder$$ViewBinder<T extends NewsFlashViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails on a missing id instead of leaving the field null, and puts the
        // quoted description into its error message; castView then converts the view to the
        // field's declared type.
        target.ivFlag = finder.castView(finder.findRequiredView(source, R.id.iv_flag, "field 'ivFlag'"), R.id.iv_flag, "field 'ivFlag'");
        target.tvTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
        target.ivBullish = finder.castView(finder.findRequiredView(source, R.id.iv_bullish, "field 'ivBullish'"), R.id.iv_bullish, "field 'ivBullish'");
        target.tvBullish = finder.castView(finder.findRequiredView(source, R.id.tv_bullish, "field 'tvBullish'"), R.id.tv_bullish, "field 'tvBullish'");
        target.ivBearish = finder.castView(finder.findRequiredView(source, R.id.iv_bearish, "field 'ivBearish'"), R.id.iv_bearish, "field 'ivBearish'");
        target.tvBearish = finder.castView(finder.findRequiredView(source, R.id.tv_bearish, "field 'tvBearish'"), R.id.tv_bearish, "field 'tvBearish'");
        target.tvEXpand = finder.castView(finder.findRequiredView(source, R.id.expand, "field 'tvEXpand'"), R.id.expand, "field 'tvEXpand'");
        // One local is reused for all four click targets; none of them is kept in the holder, so
        // unbind has nothing of theirs to clear.
        View view;
        view = finder.findRequiredView(source, R.id.ly_bull, "method 'bullish'");
        // DebouncingOnClickListener ignores taps that follow immediately after one it has just
        // handled, so a quick double tap cannot send a vote or toggle expansion twice.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.bullish();
                }
            });
        view = finder.findRequiredView(source, R.id.ly_bear, "method 'bearish'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.bearish();
                }
            });
        view = finder.findRequiredView(source, R.id.ly_expand, "method 'expand'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.expand();
                }
            });

        view = finder.findRequiredView(source, R.id.ly_share, "method 'toShare'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.toShare();
                }
            });

    }

    /**
     * Nulls the view fields so the holder stops referencing the row views; any holder method that
     * touches them after this would hit a null field.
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
