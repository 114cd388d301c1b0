/*
 * Loads news images into an ImageView with Glide, or shows only the given default resource when
 * the URL is empty or the content shared-preference check isTextOrImagePattern returns true.
 * loadImage sends URLs ending in .gif to an animated-GIF load and every other URL to
 * loadCircleImage, which crops and then rounds the bitmap.
 */
package com.dalneno.android.news.ui.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.ui.glide.GlideRoundedCornerTransform;

import java.util.Locale;

public class NewsImageLoader {

    /**
     * 使用Glide加载圆形图片(默认占位图)
     */
    public static void loadCircleImage(NewsApplication app, String url, int defaultImage, ImageView iv) {
        // When this preference check is true, Glide is never called and the default resource is
        // set directly.
        if (app.getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern()) {
            iv.setImageResource(defaultImage);
        } else {
            GlideRoundedCornerTransform transformation = new GlideRoundedCornerTransform(app);
            // The radius is the item_news_circle dimension in pixels. CenterCrop is listed first,
            // so the corners are cut from the already-cropped bitmap.
            transformation.setRadius(app.getResources().getDimension(R.dimen.item_news_circle));
            // The default image is used both while loading and on failure. dontAnimate skips the
            // fade-in, and SOURCE disk caching keeps the downloaded original.
            Glide.with(app)
                    .load(url)
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{
                            new com.bumptech.glide.load.resource.bitmap.CenterCrop(app), transformation})
                    .placeholder(defaultImage)
                    .error(defaultImage)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(iv);
        }
    }

    /**
     * 加载图片
     */
    public static void loadImage(NewsApplication app, String url, ImageView iv, int defaultImage) {
        if (!StringUtil.isEmpty(url)) {
            // Locale.ROOT keeps the lowercase conversion independent of the device locale, so
            // "PIC.GIF" also matches.
            if (url.toLowerCase(Locale.ROOT).endsWith(".gif")) {
                if (app.getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern()) {
                    iv.setImageResource(defaultImage);
                } else {
                    Glide.with(app)
                            .load(url)
                            .asGif()
                            .placeholder(defaultImage)
                            .error(defaultImage)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .dontAnimate()
                            .centerCrop()
                            .into(iv);
                }
            } else {
                // Every non-GIF URL goes through the cropped, rounded path.
                loadCircleImage(app, url, defaultImage, iv);
            }
        } else {
            iv.setImageResource(defaultImage);
        }
    }
}
