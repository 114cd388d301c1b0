package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Base of the banner cards, a big picture under the title. A banner can show its related news
 * under the card; contentBottom is the card's own bottom padding, which the card gets back when no
 * related news is shown.
 */
public abstract class BannerHolder extends BaseNewsViewHolder<BaseNewsItem> {

    protected int contentBottom;

    public BannerHolder(View itemView, ATaskMark taskMark, int viewType) {
        super(itemView, taskMark, viewType);
        contentBottom = bottomPadding;
    }
}
