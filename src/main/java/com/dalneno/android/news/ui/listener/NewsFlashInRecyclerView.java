/*
 * Sends an auto-load message to the playable item with the largest visible area once vertical
 * scrolling has been quiet for 200 ms. It follows the same path as the other listener: a debounced
 * main-thread message, then an area comparison, then a guarded trigger. The only early exit is
 * text-or-image mode, with no cache or network checks.
 */
package com.dalneno.android.news.ui.listener;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.item.ItemViewHolder;
import com.dalneno.android.news.ui.item.PlayerItemView;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.ui.util.DensityUtil;
import com.dalneno.base.android.ui.view.CommonInfoView;

import java.lang.ref.WeakReference;

public class NewsFlashInRecyclerView extends RecyclerView.OnScrollListener {

    private Handler handler;

    /**
     * Id of the last item triggered. The -1 start lets the first winner through.
     */
    private long lastPlayedId=-1;

    public NewsFlashInRecyclerView() {

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                // The message holds the list weakly. A collected list makes the handler skip the
                // check.
                WeakReference<RecyclerView> recyclerViewRef = (WeakReference<RecyclerView>) msg.obj;
                RecyclerView recyclerView = recyclerViewRef.get();
                if (recyclerView != null) {
                    playMostVisibleItem(recyclerView);
                }
            }
        };
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // Zero vertical movement neither schedules nor resets the check.
        if (dy == 0) { return; }

        // 滚动停止200ms后再检查可见项
        Message msg = Message.obtain();
        msg.what = 12;
        msg.obj = new WeakReference<>(recyclerView);

        // Cancelling before re-posting means a steady scroll produces one check, 200 ms after its
        // last event.
        handler.removeMessages(12);
        handler.sendMessageDelayed(msg, 200);
    }

    private void playMostVisibleItem(RecyclerView recyclerView) {

        NewsApplication context = (NewsApplication) AMApplication.getInstance();

        //图片解析模式 不自动播放
        if (context.getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern()) {
            return;
        }

        //获取Item是否可见的矩形大小 当前就是整个RecyclerView的大小
        //然后根据Item是否和recyclerViewRect相交来判断Item是否可见
        int headViewOffset = DensityUtil.dip2px(context, 0);
        // The bottom 70 dp of the list is excluded from visibility, while the 0 dp top offset
        // leaves the top unchanged.
        int bottomViewOffset = DensityUtil.dip2px(context, 70);
        Rect recyclerViewRect = new Rect();
        recyclerView.getGlobalVisibleRect(recyclerViewRect);
        recyclerViewRect.top += headViewOffset;
        recyclerViewRect.bottom -= bottomViewOffset;

        final int childCount = recyclerView.getChildCount();

        int maxVisibleArea = 0;
        long maxVisibleNewsId=0;
        RecyclerView.ViewHolder result = null;
        for (int i = 0; i < childCount; i++) {
            View childView = recyclerView.getChildAt(i);
            if (!isAutoPlayable(recyclerView, childView)) {
                continue;
            }

            //childRect是当前Item占据的矩形大小
            Rect childRect = new Rect();
            childView.getGlobalVisibleRect(childRect);
            //Item和recyclerViewRect相交的矩形可以用于计算Item的可见面积
            Rect intersectRect = new Rect();
            boolean intersected = intersectRect.setIntersect(childRect,
                    recyclerViewRect);
            if (!intersected) {
                continue;
            }
            int visibleArea = getVisibleArea(intersectRect);
            // Ties keep the earlier child, and zero-area overlaps cannot win since the running
            // maximum starts at 0.
            if (visibleArea > maxVisibleArea) {
                result = recyclerView.getChildViewHolder(childView);
                maxVisibleArea = visibleArea;
                // Assumes a Long tag under tag_news_id on the item view. An absent tag throws on
                // unboxing.
                maxVisibleNewsId = (long) result.itemView.getTag(R.id.tag_news_id);
            }
        }
        // A null result means no playable child was visible, which triggerAutoLoad ignores.
        triggerAutoLoad(result, maxVisibleNewsId);
    }

    private int getVisibleArea(Rect visibleRect) {

        // For example, an overlap 720 wide and 400 high yields 288000.
        int width = Math.abs(visibleRect.right - visibleRect.left);
        int height = Math.abs(visibleRect.bottom - visibleRect.top);
        return width * height;
    }

    private boolean isAutoPlayable(RecyclerView recyclerView, View view) {

        RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(view);
        // A row qualifies only as an ItemViewHolder whose PlayerItemView reports itself playable.
        if (vh instanceof ItemViewHolder && vh.itemView instanceof PlayerItemView) {
            return ((PlayerItemView) vh.itemView).isPlayable();
        }

        return false;
    }

    /**
     * 使用自动按钮 触发视频自动加载逻辑
     * @param holder 可见项
     */
    private void triggerAutoLoad(RecyclerView.ViewHolder holder,long newsId) {

        if (holder == null) {
            return;
        }

        // The same winning item is not re-sent the auto-load on later scrolls.
        if(lastPlayedId==newsId){ return;}

        if (holder.itemView instanceof CommonInfoView) {
            Message msg = Message.obtain();
            msg.what = R.id.msg_player_action_auto_load;
            CommonInfoView commonInfoView = (CommonInfoView) holder.itemView;
            commonInfoView.handleMessage(msg);
            // Recorded only after delivery to a CommonInfoView. A winner of any other view type
            // leaves the id unchanged.
            lastPlayedId = newsId;
        }
    }
}
