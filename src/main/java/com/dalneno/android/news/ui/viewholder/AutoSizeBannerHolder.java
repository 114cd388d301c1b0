/*
 * Binds a gallery news item into one banner image whose crop depends on the first image's shape.
 * bindData runs the base binding chain first. It then sorts the first image's width-to-height
 * ratio into sizeType, which both the image view and loadFirstImage read, so the sorting must
 * happen before loading. A placeholder replaces the image when there are no images or the
 * text-or-image preference is on, and GIF URLs skip the crop. Gallery count and related items are
 * then bound through the application's list operation helper, using the padding the base class
 * captured.
 */
package com.dalneno.android.news.ui.viewholder;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.ImageInfo;
import com.dalneno.android.contentsdk.bean.summary.GalleryNewsSummary;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.ui.util.DensityUtil;
import com.dalneno.base.android.ui.glide.CropTransformation;
import com.dalneno.base.android.ui.view.ImageView.TopCropImageView;

import java.util.List;
import java.util.Locale;

public class AutoSizeBannerHolder extends BaseNewsViewHolder<BaseNewsItem> {

    private static final String TAG = "AutoSizeBannerHolder";

    @Bind(R.id.iv_simple)
    TopCropImageView simpleImage;
    @Bind(R.id.tv_full_image_tip)
    TextView mTipsFullImage;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_tips)
    LinearLayout mTips;
    @Bind(R.id.tv_tips_num)
    TextView mTipsNum;

    private GalleryNewsSummary newsSummary;

    /**
     * 0 is normal, 1 is very tall, 2 is very wide. It is reset to 0 on each bind, so an item
     * with no images gets the normal mode.
     */
    private int sizeType = 0;

    public AutoSizeBannerHolder(View itemView, ATaskMark taskMark, int viewType) {
        super(itemView, taskMark, viewType);
    }

    @Override
    public void bindData(BaseNewsItem bannerItem) {
        super.bindData(bannerItem);

        // Casts the item the base class stored, so any item bound here must be a
        // GalleryNewsSummary or this throws ClassCastException.
        this.newsSummary = (GalleryNewsSummary) newsItem;

        List<ImageInfo> imageInfos = newsSummary.getImageList();

        sizeType = 0;
        boolean topImageTip = false;
        if (imageInfos != null && !newsSummary.getImageList().isEmpty()) {
            int cellWidth = newsSummary.getImageList().get(0).getImgWidth();
            int cellHeight = newsSummary.getImageList().get(0).getImgHeight();

            topImageTip = (newsSummary.getImageList().get(0).getImageType() == 1);

            simpleImage.setRawWidth(cellWidth);
            simpleImage.setRawHeight(cellHeight);

            /**
             * Very tall images are cropped from the top, very wide images are centered
             */
            float ratio = (float) cellWidth / (float) cellHeight;
            // The thresholds are about 0.526 and 3.75. For example, 400x1000 gives 0.4 (tall),
            // 1200x200 gives 6 (wide) and 800x600 gives 1.33 (normal). A zero height makes the
            // float ratio infinite, which counts as wide; if the width is also zero the ratio is
            // NaN, which fails both tests and stays normal.
            if (ratio < 300f / 570f) {
                // Very tall image
                sizeType = 1;
            } else if (ratio > 300f / 80f) {
                // Very wide image
                sizeType = 2;
            }else{
                sizeType = 0;
            }
        }
        simpleImage.setSizeType(sizeType);

        List<ImageInfo> images = newsSummary.getImageList();

        if (images == null || images.isEmpty() || application == null) {
            simpleImage.setImageResource(R.drawable.shape_circle_corner_defalut_image_bg);
        } else {
            // When the text-or-image preference is on, the placeholder is shown and no image is
            // downloaded.
            if (updateDeleteButton()) {
                bindWordTag();
            } else {
                loadFirstImage(images);
            }
        }

        mTipsFullImage.setVisibility(topImageTip ? View.VISIBLE : View.INVISIBLE);

        application.getListOperationControlUtil().bindGalleryCount(newsSummary, mTips, mTipsNum);
        application.getListOperationControlUtil().bindRelevanceList(newsSummary, newsContainer, mRecyclerView, taskMark, bottomPadding);
    }

    private boolean updateDeleteButton() {
        return application.getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern();
    }

    private void bindWordTag() {
        simpleImage.setBackgroundResource(R.drawable.shape_circle_corner_defalut_image_bg);
        simpleImage.setImageResource(R.drawable.default_image_transparent);
    }

    private void loadFirstImage(List<ImageInfo> images) {
        String cellImages = images.get(0).getUrl();
        // Crop targets come from the screen width. On a 1080-pixel screen a tall image is cut to
        // 1080x2052 from the top, and a wide one to 1080x288 around the center, following the 1.9
        // and 3.75 factors.
        switch (sizeType) {
            case 0:
                loadImage(cellImages, new CropTransformation(application, 0, 0, CropTransformation.CropType.CENTER));
                break;
            case 1:
                // Very tall image
                loadImage(cellImages, new CropTransformation(application, DensityUtil.getScreenWidth(application), (int) (DensityUtil.getScreenWidth(application) * 1.9f), CropTransformation.CropType.TOP));
                break;
            case 2:
                // Very wide image
                loadImage(cellImages, new CropTransformation(application, DensityUtil.getScreenWidth(application), (int) (DensityUtil.getScreenWidth(application) / 3.75f), CropTransformation.CropType.CENTER));
                break;
        }
    }

    private void loadImage(String cellImages, Transformation<Bitmap> transformation) {
        if (!StringUtil.isEmpty(cellImages)) {
            // GIFs are matched case-insensitively with Locale.ROOT so locale rules can't alter the
            // suffix. They ignore the passed transformation, skip the memory cache and keep only
            // the source on disk.
            if (cellImages.toLowerCase(Locale.ROOT).endsWith(".gif")) {
                Glide.with(application)
                        .load(cellImages)
                        .asGif()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate()
                        .centerCrop()
                        .into(simpleImage);
            } else {
                Glide.with(application)
                        .load(cellImages)
                        .bitmapTransform(transformation)
                        .dontAnimate()
                        .into(simpleImage);
            }
        } else {
            // An empty URL falls back to the same placeholder as the text-or-image mode.
            bindWordTag();
        }
    }
}
