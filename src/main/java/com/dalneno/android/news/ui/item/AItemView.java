/*
 * Abstract base for list-row views. An adapter hands each row its data and position through bind,
 * which records the position and then delegates to the subclass's bindData. Rows also receive a
 * shared click guard and their view holder through setters. They can look up their nearest
 * RecyclerView ancestor or a Glide request manager for their context.
 */
package com.dalneno.android.news.ui.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewParent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.ui.view.CommonInfoView;
import com.dalneno.base.android.ui.view.ClickGuard;

/**
 * @description:列表项基类
 */
public abstract class AItemView extends CommonInfoView<NewsApplication> {

    private ClickGuard quickClick;

    private ItemViewHolder viewHolder;

    protected int adapterPosition;

    public AItemView(Context context) {
        super(context);
    }

    public AItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract void bindData(Object data);

    /**
     * The position is stored before bindData runs, so subclass code and click handlers read the
     * current row's position.
     */
    protected void bind(Object data, int position) {
        adapterPosition = position;
        bindData(data);
    }

    /**
     * Requires setQuickClick to have been called; with no guard set, this call fails.
     */
    protected boolean canQuickClick() {
        return quickClick.allowClick();
    }

    public void setQuickClick(ClickGuard quickClick) {
        this.quickClick = quickClick;
    }

    /**
     * Walks up the parent chain and returns the first RecyclerView ancestor, or null when the view
     * is detached or has none.
     */
    @Nullable
    protected RecyclerView findRecyclerView() {
        ViewParent up = getParent();
        while (up != null) {
            if (up instanceof RecyclerView) {
                return (RecyclerView) up;
            }
            up = up.getParent();
        }

        return null;
    }

    protected RequestManager getGlide() {
        return Glide.with(getContext());
    }

    protected ItemViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(ItemViewHolder vh) {
        this.viewHolder = vh;
    }

    protected int getAdapterPosition() {
        return adapterPosition;
    }
}
