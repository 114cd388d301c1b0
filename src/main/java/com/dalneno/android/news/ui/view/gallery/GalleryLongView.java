package com.dalneno.android.news.ui.view.gallery;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.listener.DetailGestureListener;

/**
 * The page of a very tall image in a gallery pager: the image fills the page's width and scrolls
 * up and down. Single taps and long presses go to the listener. The page is tagged with its
 * position in the pager.
 */
public class GalleryLongView extends ScrollView {

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private DetailGestureListener listener;

    public GalleryLongView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_gallery_long, this, true);
        imageView = (ImageView) findViewById(R.id.gallery_long_image);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTap(GalleryLongView.this);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongPress(GalleryLongView.this);
                }
            }
        });
    }

    /**
     * Loads the image, tags this page with its position and adds it to the pager.
     *
     * @param listener hears the taps; may be null
     */
    public void bind(int position, String url, ViewGroup container, DetailGestureListener listener) {
        this.listener = listener;
        setTag(position);
        Glide.with(getContext()).load(url).into(imageView);
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
