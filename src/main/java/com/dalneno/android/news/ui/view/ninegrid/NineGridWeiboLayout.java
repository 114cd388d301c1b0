/*
 * Glide-backed grid. Cells of a multi-image grid load center-cropped, with the default image as
 * placeholder and error image. A single image loads as a bitmap and is sized to the full width
 * with a clamped aspect ratio. A click opens the gallery detail and then notifies the optional
 * callback.
 */
package com.dalneno.android.news.ui.view.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.dalneno.android.contentsdk.bean.GalleryItem;
import com.dalneno.android.news.R;
import com.dalneno.android.news.callback.ICallback;
import com.dalneno.android.news.ui.util.NewsNavigator;

import java.util.List;

/**
 * 仿微博九宫图控件
 */
public class NineGridWeiboLayout extends NineGridLayout {

    private ICallback callback;

    /**
     * The latest single-image target; a newer single load or any grid load replaces or clears it.
     */
    private SimpleTarget<Bitmap> pendingTarget;

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    public NineGridWeiboLayout(Context context) {
        super(context);
    }

    public NineGridWeiboLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean loadImageAndSize(final RatioImageView imageView, String url, final int width) {
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // A result from a replaced target is dropped, so a late bitmap cannot resize a
                // rebuilt view.
                if (pendingTarget != this) {
                    return;
                }
                int w = resource.getWidth();
                int h = resource.getHeight();

                int imgW, imgH;
                // With width 300: a 100 x 400 image gives 300 x 450, a 900 x 200 image gives 300 x
                // 100, and a 400 x 300 image gives 300 x 225.
                if (h > w * 3 / 2) {//h:w=3:2
                    imgW = width;
                    imgH = imgW * 3 / 2;
                } else if (w > h * 3) {//w:h=3:1
                    imgW = width;
                    imgH = imgW / 3;
                } else {
                    imgW = width;
                    imgH = imgW * h / w;
                }
                NineGridWeiboLayout.this.setImageSize(imageView, imgW, imgH);
                imageView.setImageBitmap(resource);
            }
        };
        pendingTarget = target;
        Glide.with(context).load(url).asBitmap().into(target);
        // Returns false so the base only adds the view; its size comes when the bitmap arrives.
        return false;
    }

    @Override
    protected void loadImage(RatioImageView imageView, String url) {
        // Clearing this makes any single-image bitmap still in flight be ignored.
        pendingTarget = null;
        Glide.with(context)
                .load(url)
                .centerCrop()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .dontAnimate()
                .into(imageView);
    }

    @Override
    protected void onItemClick(int position, String url, List<GalleryItem> galleryItems) {
        NewsNavigator.openGalleryDetail(position, galleryItems);

        if (null != callback) {
            callback.callBack(position, url);
        }
    }
}
