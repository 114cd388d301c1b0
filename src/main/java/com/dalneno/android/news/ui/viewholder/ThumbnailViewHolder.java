/*
 * Binds a news item shown with a single thumbnail plus a video or GIF badge. viewType2 picks the
 * badge: 5 shows the video badge, 12 the GIF badge, and any other value shows neither. Each branch
 * first resets the image to the placeholder so a recycled view does not keep its old picture. For
 * viewType2 5, when the base view type is 16, a playing badge shows whether the shell player is
 * currently playing this item's id.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.ImageInfo;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.NewsImageLoader;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;

public class ThumbnailViewHolder extends BaseNewsViewHolder<BaseNewsItem> {
    
    @Bind(R.id.iv_simple)
    ImageView simpleImage;

    @Bind(R.id.tv_playing_flag)
    ImageView playingFlag;

    @Bind(R.id.iv_gif_flag)
    ImageView gifFlag;

    @Bind(R.id.iv_video_flag)
    ImageView videoFlag;

    /**
     * Caller-supplied type that selects the badge; it is separate from the base class's viewType
     * checked inside bindData.
     */
    private int viewType2;

    public ThumbnailViewHolder(View view, int viewType2, ATaskMark newsTaskMark, int groupIndex) {
        super(view, newsTaskMark, groupIndex);
        this.viewType2 = viewType2;
    }


    @Override
    public void bindData(BaseNewsItem data) {
        // The base bind sets newsItem, which the image list and title below are read from.
        super.bindData(data);
        List<ImageInfo> imageList = newsItem.getImageList();
        if (viewType2 == 5) {
            gifFlag.setVisibility(View.INVISIBLE);
            videoFlag.setVisibility(View.VISIBLE);
            simpleImage.setImageResource(R.drawable.shape_circle_corner_defalut_image_bg);
            //视频在列表中，是否显示播放标志
            if (viewType == 16) {
                // Only with base viewType 16 is the playing badge updated; other view types leave
                // its visibility untouched.
                if (application.getPlayerModule().getShellPlayer().isPlaying(data.getId())) {
                    playingFlag.setVisibility(View.VISIBLE);
                } else {
                    playingFlag.setVisibility(View.GONE);
                }
            }
        } else if (viewType2 == 12) {
            gifFlag.setVisibility(View.VISIBLE);
            videoFlag.setVisibility(View.INVISIBLE);
            simpleImage.setImageResource(R.drawable.shape_circle_corner_defalut_image_bg);
        } else {
            videoFlag.setVisibility(View.INVISIBLE);
            gifFlag.setVisibility(View.INVISIBLE);
            simpleImage.setImageResource(R.drawable.shape_circle_corner_defalut_image_bg);
        }
        // An empty list keeps the placeholder. Both branches load the first image's URL with the
        // same placeholder.
        if (!imageList.isEmpty()) {
            String imageUrl = imageList.get(0).getUrl();
            if (viewType2 != 5 && viewType2 != 12) {
                NewsImageLoader.loadImage(application, imageUrl, simpleImage, R.drawable.shape_circle_corner_defalut_image_bg);
            } else {
                NewsImageLoader.loadImage(application, imageUrl, simpleImage, R.drawable.shape_circle_corner_defalut_image_bg);
            }
        }
    }

 

    @Override
    protected void bindTitle() {
        // The title is set as plain text from the item.
        title.setText(newsItem.getTitle());
    }
    
    @Override
    public void onViewRecycled() {
        super.onViewRecycled();

    }

    @Override
    public int getSourceTagWidth() {
        // The source tag width comes from an integer resource, not from the item.
        return application.getResources().getInteger(R.integer.news_item_source);
    }
}
