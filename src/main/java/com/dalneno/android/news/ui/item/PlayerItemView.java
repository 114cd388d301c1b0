/*
 * Base for list items that host a player. The inflated stub layout is added as a child, attaching
 * to a window runs initialize, and detaching runs release. The class holds at most one dislike
 * popup, which is replaced on each showDialog and dismissed on release. It also offers helpers to
 * mark an item read and to open it.
 */
package com.dalneno.android.news.ui.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.news.ui.dialog.DislikePopup;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * description: 视频列表项抽象
 */
public abstract class PlayerItemView extends AItemView {

    protected DislikePopup dialog;

    public PlayerItemView(Context context, View stubView) {
        super(context);
        addView(stubView);
    }

    @Override
    protected void initialize() {
        super.initialize();
    }

    @Override
    protected void release() {
        super.release();

        if (null != dialog) {
            dialog.hide();
            dialog.release();
            dialog = null;
        }
    }

    public boolean isPlayable() {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initialize();
    }

    protected void markRead(TextView title, ATaskMark taskMark, BaseNewsItem newsSummary) {
        // Expects the item's extra info to hold an entry for taskMark, since the read flag is
        // stored per list; the title color is refreshed afterwards.
        BaseNewsItemExtra extra = newsSummary.getExtraInfo().get(taskMark);
        extra.setRead(true);
        app.getMobManager().setTitleColor(newsSummary, title);
    }

    protected void operateItem(BaseNewsItem newsSummary, ATaskMark taskMark, int displayType) {
        app.getListOperationControlUtil().handleItemClick(newsSummary, taskMark, displayType, -1);
    }

    protected void showDialog(BaseNewsItem newsSummary, int position, View view, int displayType) {
        // Any popup still held is hidden and released first, so each item keeps only one popup.
        if (null != dialog) {
            dialog.hide();
            dialog.release();
            dialog = null;
        }

        dialog = new DislikePopup(getContext(), newsSummary, position, view, displayType);
        dialog.show();
    }
}
