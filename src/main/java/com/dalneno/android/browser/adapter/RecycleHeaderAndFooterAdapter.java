package com.dalneno.android.browser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items of an inner adapter between header views and footer views. Content position 0
 * is the adapter position after the headers; the inner adapter's own notifications reach the list
 * moved by the headers, and notifyContentItemRangeInserted does the same for a caller.
 */
public class RecycleHeaderAndFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types of headers and footers count up from here, one per view, far below the inner
     * adapter's own types.
     */
    private static final int TYPE_HEADER_FOOTER = Integer.MIN_VALUE;

    private final RecyclerView.Adapter innerAdapter;

    private final List<View> headerViews = new ArrayList<View>();

    private final List<View> footerViews = new ArrayList<View>();

    /**
     * Each header or footer view by its view type; a view keeps its type when added again.
     */
    private final SparseArray<View> viewTypes = new SparseArray<View>();

    public RecycleHeaderAndFooterAdapter(Context context, RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new InnerDataObserver());
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        typeOf(view);
    }

    public void removeHeaderView(View view) {
        headerViews.remove(view);
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        typeOf(view);
    }

    private int getHeaderCount() {
        return headerViews.size();
    }

    /**
     * Notifies itemCount items inserted at content position positionStart, e.g. a next page
     * appended after the items already shown.
     */
    public void notifyContentItemRangeInserted(int positionStart, int itemCount) {
        notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + innerAdapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int contentCount = innerAdapter.getItemCount();
        if (position < getHeaderCount()) {
            return typeOf(headerViews.get(position));
        }
        position -= getHeaderCount();
        if (position < contentCount) {
            return innerAdapter.getItemViewType(position);
        }
        return typeOf(footerViews.get(position - contentCount));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewTypes.get(viewType);
        if (view == null) {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
        // A view made in code has no layout params; it takes the list's whole width.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new HeaderFooterHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isContent(holder)) {
            innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (isContent(holder)) {
            innerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (isContent(holder)) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (isContent(holder)) {
            innerAdapter.onViewRecycled(holder);
        }
    }

    /**
     * True when the holder shows an item of the inner adapter, not a header or footer.
     */
    protected boolean isContent(RecyclerView.ViewHolder holder) {
        return viewTypes.get(holder.getItemViewType()) == null;
    }

    private int typeOf(View view) {
        int index = viewTypes.indexOfValue(view);
        if (index >= 0) {
            return viewTypes.keyAt(index);
        }
        int type = TYPE_HEADER_FOOTER + viewTypes.size();
        viewTypes.put(type, view);
        return type;
    }

    private static class HeaderFooterHolder extends RecyclerView.ViewHolder {

        HeaderFooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Passes the inner adapter's notifications on, moved past the headers.
     */
    private class InnerDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyContentItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // RecyclerView moves one item at a time.
            notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
        }
    }
}
