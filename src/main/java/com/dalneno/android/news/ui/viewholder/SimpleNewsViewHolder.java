package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * The plain news card: title, summary, tag and source, as the base binds them, with no picture.
 */
public class SimpleNewsViewHolder extends BaseNewsViewHolder<BaseNewsItem> {

    public SimpleNewsViewHolder(View itemView, ATaskMark taskMark, int viewType) {
        super(itemView, taskMark, viewType);
    }
}
