package com.dalneno.android.news.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.viewholder.BlackThumbnailViewHolder;
import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;

/**
 * Recommended videos under a playing video, on the dark video page: each video is a small
 * thumbnail row, not a player card, and the one playing shows the playing flag. Ads placed in the
 * list keep their own cards.
 */
public class VideoRecommendListAdapter extends BaseNewsAdapter {

    /**
     * The thumbnail type with the video flag.
     */
    private static final int TYPE_VIDEO_THUMBNAIL = 5;

    public VideoRecommendListAdapter(Context context, DataSource dataSource, ATaskMark taskMark) {
        super(context, dataSource, taskMark);
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof VideoNewsSummary) {
            return TYPE_VIDEO_THUMBNAIL;
        }
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_VIDEO_THUMBNAIL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbnail_image_video, parent, false);
            return new BlackThumbnailViewHolder(view, viewType, taskMark, getListType());
        }
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public int getListType() {
        // List type 16 is the video page's recommendations; the thumbnails show the playing flag.
        return 16;
    }
}
