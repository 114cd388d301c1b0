/*
 * Shows a native ad as an optional title and description plus a first-screenshot image inside a
 * RatioLayout whose aspect ratio is fixed per holder. create and createVideo set the static ratio
 * right before construction, and the constructor copies it into picRatio. bindData empties the
 * ratio layout and, only when shown, adds the screenshot view and prepares the ad. The ad is kept
 * as the advert_image tag on adContainer, so onViewAttached can rebuild the screenshot and prepare
 * it, and onViewRecycled clears it and drops the tag.
 */
package com.dalneno.android.news.ui.viewholder.advert;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.ad.bean.ScreenshotBean;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.android.news.ui.util.NewsImageLoader;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.util.DensityUtil;
import com.dalneno.base.android.ui.util.ViewAnimations;
import com.dalneno.base.android.ui.view.RatioLayout;

import java.util.List;

public class AdvertStyle2ViewHolder extends BaseViewHolder {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.desc)
    TextView desc;
    @Bind(R.id.rl_ad_container)
    RelativeLayout adContainer;
    @Bind(R.id.ratiolayout)
    RatioLayout mRatioLayout;
    @Bind(R.id.rl_ad_tag_layout)
    ViewGroup adTagLayout;

    /**
     * Created once on first use and reused across binds of this holder.
     */
    private ImageView screenshotView;

    /**
     * Static; set by create (2:1) or createVideo (16:9, 1.7777778) just before construction,
     * and copied into each holder's picRatio by the constructor.
     */
    private static float ratio = 2f;
    /**
     * Final, so a later create or createVideo call that changes the static ratio leaves existing
     * holders unchanged.
     */
    private final float picRatio;
    final long creationTime;

    /**
     * Called directly, this takes whatever ratio the last factory call left, or 2 if no factory
     * has run.
     */
    public AdvertStyle2ViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        picRatio = ratio;
        creationTime = System.currentTimeMillis();
    }

    public static AdvertStyle2ViewHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ad_view_style_2, null, false);
        ratio = 2.0f;
        return new AdvertStyle2ViewHolder(view);
    }

    public static AdvertStyle2ViewHolder createVideo(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ad_view_style_video_2, null, false);
        ratio = 1.7777778f;
        return new AdvertStyle2ViewHolder(view);
    }

    @Override
    public void bindData(Object object) {
        AdvertNewsItem advertNews = (AdvertNewsItem) object;
        NativeAd nativeAd = advertNews.getNativeAd();

        // TextUtils.isEmpty is true for null or an empty string, so either one hides the title.
        if(TextUtils.isEmpty(nativeAd.getTitle())) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(nativeAd.getTitle());
        }

        if(TextUtils.isEmpty(nativeAd.getDesc())) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setVisibility(View.VISIBLE);
            desc.setText(nativeAd.getDesc());
        }

        adTagLayout.setVisibility(View.GONE);
        mRatioLayout.setPicRatio(picRatio);
        // Drops the screenshot view from the previous bind; when the holder is not shown, the
        // layout stays empty until onViewAttached adds it back.
        mRatioLayout.removeAllViews();

        if (isShown()) {
            nativeAd.clear(adContainer);
            // The screenshot is added and its load started before prepare runs on the container.
            bindScreenshot(mRatioLayout, nativeAd);
            nativeAd.prepare(adContainer);
        }

        adContainer.setTag(R.id.advert_image, nativeAd);
    }

    private void bindScreenshot(ViewGroup parentView, NativeAd nativeAd) {

        // Uses the context held by the base class.
        if (this.screenshotView == null) {
            this.screenshotView = new ImageView(context);
        }

        if (!ViewAnimations.contains(parentView, null)) {
            ViewAnimations.reset(screenshotView);
            parentView.addView(screenshotView);
        }

        List<ScreenshotBean> screenshots = nativeAd.getScreenshots();

        // Only the first screenshot is loaded. With none, the image view is cleared.
        if (screenshots != null && !screenshots.isEmpty()) {
            String url = screenshots.get(0).getSrc();
            NewsImageLoader.loadCircleImage((NewsApplication) AMApplication.getInstance(),
                    url, R.drawable.shape_circle_corner_defalut_image_bg, screenshotView);
        } else {
            screenshotView.setImageDrawable(null);
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        if(adContainer != null) {
            NativeAd nativeAd = (NativeAd) adContainer.getTag(R.id.advert_image);
            if(nativeAd != null) {
                nativeAd.clear(adContainer);
                adContainer.setTag(R.id.advert_image, null);
            }
        }
    }

    /**
     * Unlike the other styles, attach also rebuilds the screenshot, since bindData leaves the
     * ratio layout empty when the holder is not shown.
     */
    @Override
    public void onViewAttached() {
        super.onViewAttached();
        if(adContainer != null) {
            NativeAd nativeAd = (NativeAd) adContainer.getTag(R.id.advert_image);
            if(nativeAd != null) {
                bindScreenshot(mRatioLayout, nativeAd);
                nativeAd.prepare(adContainer);
            }
        }
    }
}
