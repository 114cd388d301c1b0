/*
 * Shows a native ad as a circular thumbnail and a title. bindData fills the views, hides the tag
 * layout and stores the ad on adContainer under the advert_image tag. It prepares the ad on the
 * container only when the holder is shown. onViewAttached prepares the tagged ad later, and
 * onViewRecycled clears it and removes the tag, so an attach after a recycle does nothing until
 * the next bind.
 */
package com.dalneno.android.news.ui.viewholder.advert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.util.DensityUtil;

import java.util.List;

public class AdvertStyle1ViewHolder extends BaseViewHolder {

    @Bind(R.id.iv_thumbnail)
    ImageView icon;
    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.rl_ad_container)
    ViewGroup adContainer;
    @Bind(R.id.rl_ad_tag_layout)
    ViewGroup adTagLayout;

    /**
     * When true, the first screenshot is the image source; otherwise the ad icon is used.
     */
    private boolean preferScreenshot = true;
    final long creationTime;

    public AdvertStyle1ViewHolder(View itemView) {
        super(itemView);

        // Fills the @Bind fields through the generated binder; a layout missing one of the ids
        // fails here.
        ButterKnife.bind(this, itemView);

        creationTime = System.currentTimeMillis();
    }

    public static AdvertStyle1ViewHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ad_view_style_1, null, false);
        return new AdvertStyle1ViewHolder(view);
    }

    /**
     * Reuses an existing view instead of inflating one, so that view must contain all four bound
     * ids.
     */
    public static AdvertStyle1ViewHolder wrap(View view) {
        return new AdvertStyle1ViewHolder(view);
    }

    @Override
    public void bindData(Object object) {
        AdvertNewsItem advertNews = (AdvertNewsItem) object;
        NativeAd nativeAd = advertNews.getNativeAd();
        
        // Stays empty when there are no screenshots, which leads to the default image below.
        String iconSrc = "";
        if(preferScreenshot) {
            List<ScreenshotBean> screenshots = nativeAd.getScreenshots();
            if(screenshots != null && screenshots.size() > 0) {
                iconSrc = screenshots.get(0).getSrc();
            }
        } else {
            iconSrc = nativeAd.getIcon().getSrc();
        }
        // With no screenshots or an empty source, no image load starts and the thumbnail shows the
        // default image.
        if(!StringUtil.isEmpty(iconSrc)) {
            NewsImageLoader.loadCircleImage((NewsApplication) AMApplication.getInstance(), iconSrc, R.drawable.shape_circle_corner_defalut_image_bg, icon);
        } else {
            icon.setImageResource(R.drawable.shape_circle_corner_defalut_image_bg);
        }
        title.setText(nativeAd.getTitle());
        adTagLayout.setVisibility(View.GONE);
        // When the holder is not shown, only the tag is stored and onViewAttached calls prepare
        // later.
        if(isShown()) {
            nativeAd.clear(adContainer);
            nativeAd.prepare(adContainer);
        }
        // Set even when not shown, so the attach and recycle callbacks can find the ad.
        adContainer.setTag(R.id.advert_image, nativeAd);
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
     * Calls prepare without calling clear first, unlike bindData.
     */
    @Override
    public void onViewAttached() {
        super.onViewAttached();
        if(adContainer != null) {
            NativeAd nativeAd = (NativeAd) adContainer.getTag(R.id.advert_image);
            if(nativeAd != null) {
                nativeAd.prepare(adContainer);
            }
        }
    }
}
