package com.dalneno.base.android.ui.base;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.ui.holder.MessageHandler;
import com.dalneno.base.android.ui.view.ClickGuard;

/**
 * Base of the list rows. The adapter binds an item through bind and reports the row's window and
 * recycle events and whether the list is shown; the list passes messages on to its rows through
 * handleMessage. Rows of one adapter share one click guard, so a quick double tap on two rows
 * opens only one page.
 */
public abstract class BaseViewHolder<A extends AMApplication> extends RecyclerView.ViewHolder
        implements MessageHandler {

    @SuppressWarnings("unchecked")
    protected A application = (A) AMApplication.getInstance();

    /**
     * The context of the row's view.
     */
    protected Context context;

    private ClickGuard holderHelper;

    private boolean visible = true;

    public BaseViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    public void setHolderHelper(ClickGuard holderHelper) {
        this.holderHelper = holderHelper;
    }

    /**
     * False while the shared click guard blocks clicks; true when the row has no guard.
     */
    protected boolean canClick() {
        return holderHelper == null || holderHelper.allowClick();
    }

    /**
     * Binds item to the row. Subclasses override bindData, or bind itself to convert the item
     * first.
     */
    public void bind(Object item) {
        bindData(item);
    }

    public void bindData(Object item) {
    }

    // =================== list visibility ===================

    /**
     * Whether the list is shown, as the adapter set it before binding.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isShown() {
        return visible;
    }

    /**
     * The list became visible with this row on screen.
     */
    public void onVisible() {
        visible = true;
    }

    /**
     * The list was hidden with this row on screen.
     */
    public void onInvisible() {
        visible = false;
    }

    // =================== window and recycling ===================

    public void onViewAttached() {
    }

    public void onViewDetached() {
    }

    /**
     * The row is about to show another item; the base resets the row's state.
     */
    public void onViewRecycled() {
        resetState();
    }

    /**
     * Clears what the row changed while it was shown, such as an expanded text.
     */
    public void resetState() {
    }

    // =================== messages ===================

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Posts msg to the app, where the screens that own the list hear it.
     */
    protected void sendMessage(Message msg) {
        application.handleMobMessage(msg);
    }
}
