package com.dalneno.android.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener every change of its scroll position.
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Hears the scroll position change: the new left and top, then the old ones.
     */
    public interface OnObservableScrollViewListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnObservableScrollViewListener onObservableScrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnObservableScrollViewListener(OnObservableScrollViewListener listener) {
        onObservableScrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onObservableScrollViewListener != null) {
            onObservableScrollViewListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
