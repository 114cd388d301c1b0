/*
 * Holds a RecyclerView, its adapter and an optional DeletableAdapter, built only through the
 * nested Builder because the constructor is private. attachAdapter and requestLayout forward to
 * the view and do nothing once release has cleared it. notifyDataChanged and delete forward to the
 * adapter, which release keeps. delete asks the DeletableAdapter to drop the data by id, then
 * sends notifyItemRemoved for the position it reports, so the list updates that single row instead
 * of rebinding everything.
 */
package com.dalneno.android.browser.recycler;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.dalneno.android.browser.adapter.DeletableAdapter;

/**
 * <pre>
 *      desc : RecyclerView及Adapter的管理者
 * </pre>
 */
public class RecyclerViewManager {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private DeletableAdapter adapterListener;

    private RecyclerViewManager(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.Adapter adapter,
                                DeletableAdapter adapterListener) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.adapterListener = adapterListener;
    }

    /**
     * 清理管理者的资源
     */
    public void release() {
        if (recyclerView != null) {
            // This requires a layout manager to be set on the view. Only the view reference is
            // cleared here; the adapter and listener stay held.
            recyclerView.getLayoutManager().removeAllViews();
            recyclerView = null;
        }
    }

    /**
     * 将当前RecyclerView对应Adapter绑定为传入的Adapter
     */
    public void attachAdapter() {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 刷新当前RecyclerView
     */
    public void requestLayout() {
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    /**
     * 通知Adapter更新
     */
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * 根据Id删除Adapter中数据
     *
     * @param id 对应数据主键
     */
    public void delete(long id) {
        // Without a DeletableAdapter, deletion is silently skipped.
        if (adapterListener == null) {
            return;
        }

        // The returned value is the removed position, or -1 when nothing matched.
        int deletePosition = adapterListener.delete(id);
        if (deletePosition != -1) {
            // getItemCount is read after the delete, so it is the new size. For example, with 3
            // items, deleting position 2 leaves 2 items and notifies position 2. With 1 item,
            // deleting position 0 leaves 0 items, which matches the else branch. A count of 0 with
            // any other position sends no notification.
            if (adapter.getItemCount() > 0) {
                // 删除元素后adapter不为空
                adapter.notifyItemRemoved(deletePosition);
            } else if (adapter.getItemCount() == 0
                    && deletePosition == 0) {
                // 删除第一个元素后adapter为空
                adapter.notifyItemRemoved(deletePosition);
            }
        }
    }

    public static class Builder {

        private RecyclerView recyclerView;
        private RecyclerView.Adapter adapter;
        private DeletableAdapter adapterListener;

        /**
         * No field is checked, so a missing view or adapter only shows up later, as a no-op or a
         * failure in the manager's methods.
         */
        public RecyclerViewManager build() {
            return new RecyclerViewManager(recyclerView, adapter, adapterListener);
        }

        public void setRecyclerView(@NonNull RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public void setAdapter(@NonNull RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        public void setAdapterListener(DeletableAdapter adapterListener) {
            this.adapterListener = adapterListener;
        }
    }
}
