/*
 * Copies the five views that HotNewsFlashFragment marks with Bind from an inflated layout into its
 * fields, and clears them again. ButterKnife.bind calls bind with the fragment and its root view.
 * unbind reverses it and leaves every one of these fields null.
 */
package com.dalneno.android.news.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.view.browser.PtrNewsFrameLayout;

public class HotNewsFlashFragment$$ViewBinder<T extends HotNewsFlashFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, quoting the field description, if the id is absent from the
        // layout, so each id listed here must exist in the fragment's layout. castView then casts
        // the view to the declared field type.
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.ptr_classic_layout, "field 'ptrFrameLayout'");
        target.ptrFrameLayout = finder.castView(view, R.id.ptr_classic_layout, "field 'ptrFrameLayout'");
        view = finder.findRequiredView(source, R.id.browser_container, "field 'lyContainer'");
        target.lyContainer = finder.castView(view, R.id.browser_container, "field 'lyContainer'");
        view = finder.findRequiredView(source, R.id.refresh_message_view_group, "field 'refreshMessageViewGroup'");
        target.refreshMessageViewGroup = finder.castView(view, R.id.refresh_message_view_group, "field 'refreshMessageViewGroup'");
        view = finder.findRequiredView(source, R.id.refresh_message_tip, "field 'refreshMessageTip'");
        target.refreshMessageTip = finder.castView(view, R.id.refresh_message_tip, "field 'refreshMessageTip'");
    }

    @Override
    public void unbind(T target) {
        // Only the bound view fields are cleared; the fragment's other state is left as it is.
        target.mRecyclerView = null;
        target.ptrFrameLayout = null;
        target.lyContainer = null;
        target.refreshMessageViewGroup = null;
        target.refreshMessageTip = null;
    }
}
