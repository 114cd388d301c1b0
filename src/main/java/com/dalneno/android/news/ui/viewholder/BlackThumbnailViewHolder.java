/*
 * Thumbnail row for the black theme: it overrides bindMobTitle so the title color is left
 * untouched, and everything else binds as in ThumbnailViewHolder.
 */
package com.dalneno.android.news.ui.viewholder;

import android.view.View;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class BlackThumbnailViewHolder extends ThumbnailViewHolder {

    public BlackThumbnailViewHolder(View itemView, int thumbnailId, ATaskMark taskMark, int viewType) {
        super(itemView, thumbnailId, taskMark, viewType);
    }

    @Override
    protected void bindMobTitle() {
        //DO NOTHING FOR BLACK THEME
    }
}
