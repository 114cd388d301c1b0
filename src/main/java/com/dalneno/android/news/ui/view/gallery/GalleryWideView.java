package com.dalneno.android.news.ui.view.gallery;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.listener.DetailGestureListener;

/**
 * The overlay of a very wide gallery image: the image at the page's full height, scrolled from
 * side to side. A tap or a pinch in asks the listener to take the overlay away again (action 2).
 * While it is shown the pager does not turn pages.
 */
public class GalleryWideView extends FrameLayout {

    private ImageView imageView;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private DetailGestureListener listener;

    public GalleryWideView(Context context) {
        super(context);
    }

    /**
     * Makes the overlay's views and gestures; call it before loadImage.
     */
    public void setup() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_gallery_wide, this, true);
        imageView = (ImageView) findViewById(R.id.gallery_wide_image);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onTouchAction(e, 2);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (listener != null && detector.getScaleFactor() < 1f) {
                    listener.onScaleAction(detector, false, 2);
                }
                return true;
            }
        });
    }

    public void loadImage(String url) {
        Glide.with(getContext()).load(url).into(imageView);
    }

    public void setOnGalleryClickListener(DetailGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (gestureDetector != null) {
            scaleDetector.onTouchEvent(ev);
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
