/*
 * Holds the same four views as the style-1 holder and binds a native ad the same way, except that
 * no default image is set when there is no usable screenshot. Its create factory returns an
 * AdvertStyle1ViewHolder inflated from the style-1 layout, not an instance of this class. The ad
 * is tagged on adContainer so the attach and recycle callbacks can prepare or clear it.
 */
package com.dalneno.android.news.ui.viewholder.advert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dalneno.ad.bean.ScreenshotBean;
import com.dalneno.ad.nativeads.NativeAd;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.AdvertNewsItem;
import com.dalneno.android.news.ui.util.NewsImageLoader;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.ui.base.BaseViewHolder;

import java.util.List;

public class AdvertStyle3ViewHolder extends BaseViewHolder {

    @Bind(R.id.iv_thumbnail)
    ImageView icon;
    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.rl_ad_container)
    ViewGroup adContainer;
    @Bind(R.id.rl_ad_tag_layout)
    ViewGroup adTagLayout;

    /**
     * Passes a null item view to the base class and binds no fields; it can be called only from
     * subclasses or from this package.
     */
    protected AdvertStyle3ViewHolder() {
        super(null);
    }

    public static AdvertStyle1ViewHolder create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ad_view_style_1, null, false);
        return new AdvertStyle1ViewHolder(view);
    }

    @Override
    public void bindData(Object object) {
        AdvertNewsItem advertNews = (AdvertNewsItem) object;
        NativeAd nativeAd = advertNews.getNativeAd();

        // With no screenshots, or an empty first source, the icon is left unchanged, so it can
        // still show an earlier image.
        List<ScreenshotBean> screenshots = nativeAd.getScreenshots();
        if(screenshots != null && !screenshots.isEmpty()) {
            String url = screenshots.get(0).getSrc();
            if(!StringUtil.isEmpty(url)) {
                NewsImageLoader.loadCircleImage((NewsApplication) AMApplication.getInstance(), url, R.drawable.shape_circle_corner_defalut_image_bg, icon);
            }
        }
        title.setText(nativeAd.getTitle());
        adTagLayout.setVisibility(View.GONE);
        // When the holder is not shown, prepare waits for onViewAttached, which reads the tag set
        // below.
        if(isShown()) {
            nativeAd.clear(adContainer);
            nativeAd.prepare(adContainer);
        }
        adContainer.setTag(R.id.advert_image, nativeAd);
    }

    /**
     * Clears the ad and drops the tag, so a later attach does nothing until the next bind.
     */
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
