/*
 * Shows a live-video summary as a snapshot image inside a ratio layout set to 2. bindData lets the
 * base class bind the common fields first, then picks the snapshot. A summary with no images gets
 * the placeholder. The text-or-image setting also gives the placeholder without any load.
 * Otherwise the first image is loaded center-cropped as a bitmap.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.view.RatioLayout;

/**
 * 视频直播
 */
public class VideoLiveViewHolder extends BaseNewsViewHolder<VideoNewsSummary> {

    @Bind(R.id.player_snapshot)
    ImageView playerSnapshot;

    @Bind(R.id.player_layout)
    RatioLayout mRatioLayout;


    public VideoLiveViewHolder(View itemView, ATaskMark newsTaskMark, int viewType) {
        super(itemView, newsTaskMark, viewType);
        // mRatioLayout is used right after super, so this relies on the base constructor having
        // bound the views.
        mRatioLayout.setPicRatio(2);
    }

    @Override
    public void bindData(VideoNewsSummary data) {
        super.bindData(data);

        // With no images, any earlier load is cleared and the snapshot shows the placeholder.
        if (data.getImageList() == null || data.getImageList().isEmpty()) {
            Glide.clear(playerSnapshot);
            playerSnapshot.setImageResource(R.drawable.shape_circle_corner_defalut_image_bg);
            return;
        }
        // When the content preferences select the text-or-image pattern, the placeholder is set
        // directly and no network load starts.
        boolean noImage = application.getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern();
        if (noImage){
            playerSnapshot.setImageResource(R.drawable.shape_circle_corner_defalut_image_bg);
        }else {
            Glide.with(application).load(data.getImageList().get(0).getUrl()).asBitmap().centerCrop().
                    placeholder(R.drawable.shape_circle_corner_defalut_image_bg).error(R.drawable.shape_circle_corner_defalut_image_bg).into(playerSnapshot);
        }
    }

}
