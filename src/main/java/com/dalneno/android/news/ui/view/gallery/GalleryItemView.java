package com.dalneno.android.news.ui.view.gallery;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.listener.DetailGestureListener;

/**
 * One image page of a gallery pager. The image sits in view_news_iv_zoom, which the pager's
 * parallax moves; it can be pinched up to three times its size, panned while enlarged and reset
 * by a double tap. A very wide image (TYPE_WIDE) is not enlarged in place: a pinch out or a double tap asks
 * the listener for its wide overlay (GalleryWideView, added on top of this page). Single taps and
 * long presses go to the listener. The page is tagged with its position in the pager.
 */
public class GalleryItemView extends FrameLayout {

    /** Aspect types of the pager: 1 very tall, 2 very wide, 0 other. */
    public static final int TYPE_WIDE = 2;

    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final View progressView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private DetailGestureListener listener;
    private String url;
    private int type;
    private float scale = 1f;

    public GalleryItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_gallery_item, this, true);
        imageView = (ImageView) findViewById(R.id.gallery_item_image);
        progressView = findViewById(R.id.gallery_item_progress);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTap(GalleryItemView.this);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongPress(GalleryItemView.this);
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (type == TYPE_WIDE) {
                    if (listener != null) {
                        listener.onTouchAction(e, 1);
                    }
                } else {
                    zoomTo(scale > 1f ? 1f : 2f);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    panBy(-distanceX, -distanceY);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (type == TYPE_WIDE) {
                    if (listener != null && detector.getScaleFactor() > 1f) {
                        listener.onScaleAction(detector, true, 1);
                    }
                } else {
                    zoomTo(scale * detector.getScaleFactor());
                }
                return true;
            }
        });
    }

    /**
     * Loads the image, tags this page with its position and adds it to the pager.
     *
     * @param listener hears the gestures; may be null
     * @param type the image's aspect type (TYPE_WIDE for a very wide one)
     */
    public void bind(int position, String url, ViewGroup container, DetailGestureListener listener, int type) {
        this.url = url;
        this.listener = listener;
        this.type = type;
        setTag(position);
        Glide.with(getContext()).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                progressView.setVisibility(GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                progressView.setVisibility(GONE);
                return false;
            }
        }).into(imageView);
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While the image is enlarged, drags pan it instead of turning the page.
        if (scale > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void zoomTo(float newScale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        panBy(0, 0);
    }

    /**
     * Moves the enlarged image, keeping its edges outside the page.
     */
    private void panBy(float dx, float dy) {
        float maxX = (scale - 1f) * imageView.getWidth() / 2f;
        float maxY = (scale - 1f) * imageView.getHeight() / 2f;
        imageView.setTranslationX(Math.max(-maxX, Math.min(maxX, imageView.getTranslationX() + dx)));
        imageView.setTranslationY(Math.max(-maxY, Math.min(maxY, imageView.getTranslationY() + dy)));
    }
}
