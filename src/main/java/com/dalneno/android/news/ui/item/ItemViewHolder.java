package com.dalneno.android.news.ui.item;

import android.os.Message;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.view.ClickGuard;

/**
 * The list row of a self-contained item view (AItemView: a video or GIF player card). The row
 * hands its item, position, click guard and messages to the view, which binds and acts itself.
 */
public class ItemViewHolder extends BaseViewHolder<NewsApplication> {

    private final AItemView view;

    private Object item;

    public ItemViewHolder(AItemView itemView) {
        super(itemView);
        view = itemView;
        view.setViewHolder(this);
    }

    /**
     * The item view takes the same guard, so its clicks and the other rows' share one interval.
     */
    @Override
    public void setHolderHelper(ClickGuard holderHelper) {
        super.setHolderHelper(holderHelper);
        view.setQuickClick(holderHelper);
    }

    @Override
    public void bindData(Object item) {
        this.item = item;
        view.bind(item, getAdapterPosition());
    }

    /**
     * The item bound last, or null before the first bind.
     */
    public Object getItem() {
        return item;
    }

    @Override
    public void handleMessage(Message msg) {
        view.handleMessage(msg);
    }
}
