package com.dalneno.android.news.ui.listener;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Hears the gestures on the image pages of a gallery detail (GalleryItemView, GalleryLongView,
 * GalleryWideView). The action codes are 1 to show the wide overlay of a very wide image and 2
 * to hide it again.
 */
public interface DetailGestureListener {

    /**
     * A confirmed single tap on the page.
     */
    void onSingleTap(View view);

    /**
     * A long press on the page.
     */
    void onLongPress(View view);

    /**
     * A double tap on a wide image asks for its overlay (what 1), a tap on the overlay leaves it
     * (what 2).
     */
    void onTouchAction(MotionEvent event, int what);

    /**
     * A pinch on a wide image: scale is true while it zooms in, false while it zooms out; what is
     * 1 on the image itself and 2 on its wide overlay.
     */
    void onScaleAction(ScaleGestureDetector detector, boolean scale, int what);
}
