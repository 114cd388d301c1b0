/*
 * Scroll listener that acts only when the scroll state changes. When scrolling stops and the last
 * visible item is within 5 of the adapter's item count, it calls OnLoadMoreListener. It also
 * pauses Glide requests for both the application and the RecyclerView's context while the list
 * moves, and resumes them when it stops. isNearEnd handles LinearLayoutManager and its subclasses,
 * plus StaggeredGridLayoutManager; any other layout manager never triggers loading more.
 */
package com.dalneno.android.browser.view.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.dalneno.base.android.mob.AMApplication;

/**
 * <pre>
 *      desc  : RecyclerView滚动监听器
 * </pre>
 */
public class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {

    private OnLoadMoreListener listener;

    public RecyclerViewOnScrollListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // This fires every time scrolling settles near the end, so onLoadMore can be called
        // repeatedly for the same position.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && isNearEnd(recyclerView)) {
            //加载更多
            if (listener != null) {
                listener.onLoadMore();
            }
        }

        //列表停止滑动与滑动时，分别切换应用全局及当前Context的Glide图片加载状态
        AMApplication app = AMApplication.getInstance();
        // Only resuming is wrapped in a try with the exception ignored; pausing runs unguarded.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            try {
                Glide.with(app).resumeRequests();
                Glide.with(recyclerView.getContext()).resumeRequests();
            } catch (Exception e) {
            }
        } else {
            Glide.with(app).pauseRequests();
            Glide.with(recyclerView.getContext()).pauseRequests();
        }
    }

    /**
     * All work happens on state changes; per-pixel scroll events are ignored.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    /**
     * 计算当前列表滚动位置是否到达最后所需要获取更多新数据的条目
     *
     * @param recyclerView 对应RecyclerView
     * @return true, 可以进行数据加载
     * false, 不需要加载数据
     */
    private boolean isNearEnd(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // Partly visible items count too. For example, with 20 items, a last position of 16
            // gives |20-16| = 4, which is below 5, so it returns true, while 15 gives 5 and
            // returns false. An empty list gives position -1 and |0-(-1)| = 1, so it also returns
            // true.
            int lastCompletelyVisibleItemPosition =
                    ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            if (Math.abs(
                    recyclerView.getAdapter().getItemCount() - lastCompletelyVisibleItemPosition)
                    < 5) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // The array has one slot per span; each slot is filled with that span's last visible
            // position.
            int[] lastCompletelyVisibleItemPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastCompletelyVisibleItemPositions);

            // The furthest span decides, e.g. {17, 19} gives 19, and the same distance-of-5 test
            // as above then applies.
            int lastCompletelyVisibleItemPosition = findMaxPosition(lastCompletelyVisibleItemPositions);
            if (Math.abs(recyclerView.getAdapter().getItemCount() - lastCompletelyVisibleItemPosition)
                    < 5) {
                return true;
            }
        }
        return false;
    }

    private int findMaxPosition(int[] positions) {
        // A StaggeredGridLayoutManager has at least one span, so index 0 always exists here.
        int maxPosition = positions[0];
        for (int position : positions) {
            if (position > maxPosition) {
                maxPosition = position;
            }
        }
        return maxPosition;
    }
}
