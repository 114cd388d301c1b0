/*
 * Extends the gallery row with a related-items list under the images. bindData first lets
 * GalleryViewHolder fill the gallery, then delegates the related list to the application's
 * list-operation utility.
 */
package com.dalneno.android.news.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 图片集ViewHolder
 */
public class MultiGalleryViewHolder extends GalleryViewHolder {

    @Bind(R.id.tv_tips)
    LinearLayout mTips;
    @Bind(R.id.tv_tips_num)
    TextView mTipsNum;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    public MultiGalleryViewHolder(View itemView, ATaskMark taskMark, int contentBottom) {
        super(itemView, taskMark, contentBottom);
    }

    @Override
    public void bindData(BaseNewsItem item) {
        super.bindData(item);
        // The utility gets the superclass's container, task mark and bottomPadding, and uses this
        // class's RecyclerView.
        application.getListOperationControlUtil().bindRelevanceList(item, newsContainer, mRecyclerView, taskMark, bottomPadding);
    }
}
