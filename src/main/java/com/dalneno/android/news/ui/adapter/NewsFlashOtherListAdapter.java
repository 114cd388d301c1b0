/*
 * Picks each flash's row from the item's style number, which is used directly as the view type.
 * Style 22 builds an announcement holder, and every other style builds a Weibo-or-tweet holder.
 * Because each style is its own view type, the recycler view reuses a holder only for items of the
 * same style.
 */
package com.dalneno.android.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.BaseBrowserAdapter;
import com.dalneno.android.news.ui.viewholder.NewsFlashAnnouncementViewHolder;
import com.dalneno.android.news.ui.viewholder.NewsFlashWeiboOrTweetViewHolder;
import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * The flashes of the Weibo, tweet and announcement channels. Announcements (style 22) open their
 * page; Weibo (24) and tweet (25) posts show their text, translation, images and quoted post.
 */
public class NewsFlashOtherListAdapter extends BaseBrowserAdapter {

    private static final int STYLE_ANNOUNCEMENT = 22;

    public NewsFlashOtherListAdapter(Context context, DataSource dataSource, ATaskMark taskMark) {
        super(context, dataSource, taskMark);
    }

    @Override
    public int getItemViewType(int position) {
        // The cast assumes every item is a BaseNewsItem. Styles 24 and 25 stay separate view types
        // even though they share one layout.
        return ((BaseNewsItem) getItem(position)).getStyle();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only 22 is tested, so any style other than 22 gets the Weibo layout, not just 24 and 25.
        if (viewType == STYLE_ANNOUNCEMENT) {
            return new NewsFlashAnnouncementViewHolder(inflater.inflate(R.layout.item_news_flash_announcement, parent, false));
        }
        return new NewsFlashWeiboOrTweetViewHolder(inflater.inflate(R.layout.item_news_flash_weibo, parent, false));
    }
}
