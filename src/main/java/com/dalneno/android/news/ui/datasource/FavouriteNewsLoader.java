/*
 * Fetches the favourite news list through the content module's news service wrapper, with no ad
 * injection.
 */
package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.contentsdk.task.mark.GetNewsFavouriteListByAuthTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.base.BrowserPagePresenter;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class FavouriteNewsLoader extends BrowserPagePresenter {

    public FavouriteNewsLoader(NewsApplication application, ListCache adapters, ATaskMark taskMark) {

        super(application, adapters, taskMark);
    }

    @Override
    protected void dispatchLoad(TaskResultListener l, ATaskMark taskMark) {
        // Expects a GetNewsFavouriteListByAuthTaskMark; besides the listener, the mark is the only
        // argument, and no field is read from it here.
        GetNewsFavouriteListByAuthTaskMark taskMark1 = (GetNewsFavouriteListByAuthTaskMark) taskMark;
        app.getContentModule().getNewsServiceWrapper().fetchFavouriteNewsList(l, taskMark1);
    }
}
