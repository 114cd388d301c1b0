/*
 * Binds a gallery news item as a banner row: the first gallery image (or a placeholder), an
 * image-count badge, and a related-items list. Both the badge and the list are delegated to the
 * application's list-operation utility. The superclass stores the item, task mark and bottom
 * padding that this class reads.
 */
package com.dalneno.android.news.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.ImageInfo;
import com.dalneno.android.contentsdk.bean.summary.GalleryNewsSummary;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.NewsImageLoader;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;

/**
 * Banner滑动控件 viewHolder
 */
public class ImageBannerHolder extends BannerHolder {


    private static final String TAG = "ImageBannerHolder";
    @Bind(R.id.tv_tips)
    LinearLayout mTips;
    @Bind(R.id.iv_simple)
    ImageView simpleImage;
    @Bind(R.id.tv_tips_num)
    TextView mTipsNum;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private GalleryNewsSummary galleryNews;

    public ImageBannerHolder(View itemView, ATaskMark taskMark, int contentBottom) {
        super(itemView, taskMark, contentBottom);

    }

    @Override
    public void bindData(BaseNewsItem item) {
        super.bindData(item);
        // The cast relies on super.bindData having set newsItem. A non-gallery item would throw
        // ClassCastException here.
        galleryNews = (GalleryNewsSummary) newsItem;

        List<ImageInfo> imageList = galleryNews.getImageList();
        // getImageList must not be null, since isEmpty is called on it. When the list is empty,
        // the placeholder drawable is shown instead of leaving a recycled image in place.
        if (!galleryNews.getImageList().isEmpty() && application != null) {

            String url = imageList.get(0).getUrl();
            NewsImageLoader.loadImage(application, url, simpleImage, R.drawable.shape_circle_corner_defalut_image_bg);
        } else {
            simpleImage.setImageResource(R.drawable.shape_circle_corner_defalut_image_bg);
        }

        application.getListOperationControlUtil().bindGalleryCount(galleryNews, mTips, mTipsNum);
        // The related list gets the row's container, the RecyclerView, the task mark and the
        // content bottom padding from the constructor.
        application.getListOperationControlUtil().bindRelevanceList(galleryNews, newsContainer, mRecyclerView, taskMark, contentBottom);
    }
}
