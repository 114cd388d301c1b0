/*
 * Starts playback of the video item that is most visible once vertical scrolling has paused for
 * 200 ms. onScrolled posts a delayed message holding a weak reference to the list, replacing any
 * pending one. The main-thread handler then calls playMostVisibleItem. That method returns early
 * in text-or-image mode, when the player raw cache is enabled, or when not on WiFi. Otherwise it
 * measures each playable child's overlap with the list's visible rectangle and passes the largest
 * to triggerAutoLoad. triggerAutoLoad sends an auto-load message unless that item was the last one
 * triggered.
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
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.util.DensityUtil;
import com.dalneno.base.android.ui.view.CommonInfoView;

import java.lang.ref.WeakReference;

public class AutoPlayInRecyclerView extends RecyclerView.OnScrollListener {

    /**
     * Built on the main looper, so playMostVisibleItem runs on the UI thread even though it is
     * reached through a delayed message.
     */
    private Handler handler;

    /**
     * News id of the last item sent an auto-load. It starts at -1 so the first winner always
     * triggers.
     */
    private long lastPlayedId = -1;

    public AutoPlayInRecyclerView() {

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                // Only a weak reference travels in the message, so a pending message does not keep
                // a detached list alive. If the list was collected, nothing happens.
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

        // Purely horizontal scroll events are ignored and do not restart the timer.
        if (dy == 0) { return; }

        // 滚动停止200ms后再检查可见项
        Message msg = Message.obtain();
        msg.what = 12;
        msg.obj = new WeakReference<>(recyclerView);

        // Removing the pending message before posting restarts the 200 ms timer. For example,
        // events at 0, 50 and 120 ms lead to a single check at 320 ms.
        handler.removeMessages(12);
        handler.sendMessageDelayed(msg, 200);
    }

    private void playMostVisibleItem(RecyclerView recyclerView) {

        NewsApplication context = (NewsApplication) AMApplication.getInstance();

        //图片解析模式 不自动播放
        if (context.getContentModule().getNewsContentSharedPrefManager().isTextOrImagePattern()) {
            return;
        }

        //播放无痕 不自动播放
        if (context.getPlayerModule().getPlayerRawCache().isEnabled()) {
            return;
        }
        //无网络 不自动播放
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        //非WiFi 不自动播放
        if (NetworkChecker.isNetworkAvailable() && !NetworkChecker.isWifi()) {
            return;
        }
        //获取Item是否可见的矩形大小 当前就是整个RecyclerView的大小
        //然后根据Item是否和recyclerViewRect相交来判断Item是否可见
        int headViewOffset = DensityUtil.dip2px(context, 0);
        // A 70 dp strip is cut from the bottom of the list's rectangle, so an item showing only
        // inside that strip counts as invisible. The 0 dp top offset leaves the top edge as it is.
        int bottomViewOffset = DensityUtil.dip2px(context, 70);
        Rect recyclerViewRect = new Rect();
        recyclerView.getGlobalVisibleRect(recyclerViewRect);
        recyclerViewRect.top += headViewOffset;
        recyclerViewRect.bottom -= bottomViewOffset;

        final int childCount = recyclerView.getChildCount();

        int maxVisibleArea = 0;
        long maxVisibleNewsId = 0;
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
            // Strict greater-than keeps the earlier child when areas tie. Because the maximum
            // starts at 0, a zero-area overlap never wins.
            if (visibleArea > maxVisibleArea) {
                result = recyclerView.getChildViewHolder(childView);
                maxVisibleArea = visibleArea;
                // The winning item view must carry a Long under tag_news_id. A missing tag would
                // fail on unboxing.
                maxVisibleNewsId = (long) result.itemView.getTag(R.id.tag_news_id);
            }
        }
        // result is null when no playable child overlaps the rectangle, and triggerAutoLoad then
        // does nothing.
        triggerAutoLoad(result, maxVisibleNewsId);
    }

    private int getVisibleArea(Rect visibleRect) {

        // Area in pixels of the overlap. For example, 1080 wide by 600 high gives 648000.
        int width = Math.abs(visibleRect.right - visibleRect.left);
        int height = Math.abs(visibleRect.bottom - visibleRect.top);
        return width * height;
    }

    private boolean isAutoPlayable(RecyclerView recyclerView, View view) {

        RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(view);
        // Only ItemViewHolder rows whose view is a PlayerItemView qualify, and only while that
        // view reports itself playable.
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

        // A scroll that leaves the same item on top does not re-send the auto-load.
        if (lastPlayedId == newsId) { return;}

        if (holder.itemView instanceof CommonInfoView) {
            Message msg = Message.obtain();
            msg.what = R.id.msg_player_action_auto_load;
            CommonInfoView commonInfoView = (CommonInfoView) holder.itemView;
            commonInfoView.handleMessage(msg);
            // The id is recorded only after the message is delivered, so a winner that is not a
            // CommonInfoView can still be tried on a later pass.
            lastPlayedId = newsId;
        }
    }
}
