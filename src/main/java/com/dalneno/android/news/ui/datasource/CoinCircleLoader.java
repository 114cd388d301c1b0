/*
 * Loads the coin circle list without ad injection, handing its FetchCoinCircleTaskMark and the
 * listener to the app service wrapper.
 */
package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.task.mark.FetchCoinCircleTaskMark;
import com.dalneno.android.news.ui.base.BrowserPagePresenter;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class CoinCircleLoader extends BrowserPagePresenter {

    public CoinCircleLoader(
            NewsApplication application,
            ListCache diffAdapter,
            ATaskMark taskMark) {
        super(application, diffAdapter, taskMark);
    }

    @Override
    protected void dispatchLoad(TaskResultListener l, ATaskMark taskMark) {
        // Throws ClassCastException if the presenter was built with any other task mark type.
        FetchCoinCircleTaskMark coinCircleTaskMark = (FetchCoinCircleTaskMark) taskMark;
        app.getServiceWrapper().fetchCoinCircle(l, coinCircleTaskMark);
    }


}
