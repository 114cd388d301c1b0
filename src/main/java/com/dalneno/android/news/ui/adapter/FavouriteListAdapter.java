/*
 * Runs a news list with all of BaseNewsAdapter's row types, tip row and exposure logging
 * unchanged, and identifies itself as list type 12.
 */
package com.dalneno.android.news.ui.adapter;

import android.support.v4.app.FragmentActivity;

import com.dalneno.base.android.mob.data.source.DataSource;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 收藏列表适配器
 */
public class FavouriteListAdapter extends BaseNewsAdapter {

    public static boolean enabled = false;

    public FavouriteListAdapter(FragmentActivity context, DataSource dataSource, ATaskMark taskMark) {
        super(context, dataSource, taskMark);
    }

    @Override
    public int getListType() {
        return 12;
    }
}
