/*
 * Wraps a BaseAdapter as a PagerAdapter. Each page is a new view from getView that is added to the
 * pager when the page is created and removed when it is destroyed.
 */
package com.dalneno.android.busybox.ui.view.viewflow;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Shows the views of a list adapter as the pages of a CoverFlow, one item a page.
 */
public class CoverFlowAdapter extends PagerAdapter {

    private final BaseAdapter adapter;

    public CoverFlowAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No convert view is passed, so the list adapter builds a new view for every page the
        // pager creates.
        View view = adapter.getView(position, null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object of a page is its own view, since instantiateItem returns that view.
        return view == object;
    }
}
