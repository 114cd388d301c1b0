/*
 * An image view that loads either a URL or a fallback drawable through Glide, applying the same
 * bitmap transformations in both cases. Two request builders are created once per view, one for
 * string URLs and one for resource ids. setDefaultResource writes the placeholder and error image
 * into both builders. loadImage uses the fallback when the URL is empty or the app is in text-only
 * mode, and the URL otherwise.
 */
package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;

public class NewsImageView extends AppCompatImageView {
    private Context context;
    private Transformation<Bitmap>[] transformations;
    private DrawableRequestBuilder<String> drawableRequest;
    private DrawableRequestBuilder<Integer> bitmapRequest;
    /**
     * Drawable id used for fallback loads. It stays 0 until setDefaultResource is called, so that
     * call must come before loadImage.
     */
    private int defaultResource;

    public NewsImageView(Context context) {
        super(context);
        initContext(context);
    }

    public NewsImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public NewsImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
        drawableRequest = Glide.with(this.context).fromString();
        bitmapRequest = Glide.with(this.context).fromResource();
    }

    public void loadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            bitmapRequest.load(Integer.valueOf(defaultResource))
                    .bitmapTransform(transformations)
                    .into(this);
        } else {
            // In no-image mode the default resource is shown instead of the url
            if (isNoImageMode()) {
                bitmapRequest.load(Integer.valueOf(defaultResource))
                        .bitmapTransform(transformations)
                        .into(this);
            } else {
                drawableRequest.load(url)
                        .bitmapTransform(transformations)
                        .into(this);
            }
        }
    }

    private boolean isNoImageMode() {
        // Reads the app-wide text-or-image setting from the content preferences on each load, so a
        // change takes effect on the next call.
        return ((NewsApplication) AMApplication.getInstance()).getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern();
    }

    /**
     * Stored as given and applied to every later load; each call replaces the previous set rather
     * than adding to it.
     */
    public void setTransformations(Transformation<Bitmap>... transformations) {
        this.transformations = transformations;
    }

    public void setDefaultResource(@DrawableRes int resourceId) {
        drawableRequest.placeholder(resourceId).error(resourceId);
        bitmapRequest.placeholder(resourceId).error(resourceId);
        this.defaultResource = resourceId;
    }
}
