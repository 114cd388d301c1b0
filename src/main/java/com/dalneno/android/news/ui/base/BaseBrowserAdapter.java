/*
 * `RecyclerView` adapter whose items and count come from a `DataSource` keyed by one task mark.
 * Binding hands each `BaseViewHolder` the adapter's shared `ClickGuard` and then the item at its
 * position. Attach, detach and recycle events are forwarded to `BaseViewHolder` instances after
 * the superclass handles them, and other holder types are left alone.
 */
package com.dalneno.android.news.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.base.BaseViewHolder;
import com.dalneno.base.android.ui.view.ClickGuard;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseBrowserAdapter extends RecyclerView.Adapter {

    private static final boolean LOG_ENABLED = false;
    // One guard instance is shared by every holder this adapter binds.
    protected ClickGuard holderHelper;
    protected DataSource dataSource;
    protected ATaskMark taskMark;
    protected NewsApplication app;

    public BaseBrowserAdapter(Context context, DataSource dataSource, ATaskMark taskMark) {
        // Casts the application context, so the given context must belong to a `NewsApplication`
        // app.
        app = (NewsApplication) context.getApplicationContext();
        this.dataSource = dataSource;
        this.taskMark = taskMark;
        holderHelper = new ClickGuard();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof BaseViewHolder) {
            BaseViewHolder base = (BaseViewHolder) viewHolder;
            // The guard is set before `bind` so the holder can use it while binding.
            base.setHolderHelper(holderHelper);
            base.bind(getItem(i));
        }
    }

    public Object getItem(int position) {
        return dataSource.getItem(taskMark, position);
    }

    @Override
    public int getItemCount() {
        // Uses the same task mark as `getItem`, so positions and count refer to the same list.
        return dataSource.getCount(taskMark);
    }

    public ATaskMark getTaskMark() {
        return taskMark;
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the item's `getId`; RecyclerView uses them only when stable ids are
        // enabled on the adapter.
        return dataSource.getItem(taskMark, position).getId();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (LOG_ENABLED) {
            MobLog.e("view-hold", "onViewDetachedFromWindow=====" + holder.getClass().getSimpleName());
        }
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).onViewDetached();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (LOG_ENABLED) {
            MobLog.e("view-hold", "onViewRecycled=====        " + holder.getClass().getSimpleName());
        }
        super.onViewRecycled(holder);
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).onViewRecycled();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (LOG_ENABLED) {
            MobLog.e("view-hold", "onViewAttachedToWindow=====" + holder.getClass().getSimpleName());
        }
        super.onViewAttachedToWindow(holder);
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).onViewAttached();
        }
    }

}
