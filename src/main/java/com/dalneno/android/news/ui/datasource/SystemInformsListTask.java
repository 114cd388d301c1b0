/*
 * Loads the list of system notices. Unlike the other list tasks here, it calls the application's
 * own service wrapper instead of the content or comment module. dispatchLoad casts the mark to
 * FetchSystemInformsListTaskMark and forwards it, with the listener, to fetchSystemInformsList.
 */
package com.dalneno.android.news.ui.datasource;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.task.mark.FetchSystemInformsListTaskMark;
import com.dalneno.android.news.ui.base.BrowserPagePresenter;
import com.dalneno.base.android.mob.cache.list.ListCache;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * @describe：消息通知列表Task
 */

public class SystemInformsListTask extends BrowserPagePresenter {
    public SystemInformsListTask(NewsApplication application, ListCache listener, ATaskMark taskMark) {
        super(application, listener, taskMark);
    }

    @Override
    protected void dispatchLoad(TaskResultListener newsResultListener, ATaskMark taskMark) {
        FetchSystemInformsListTaskMark tempMark = (FetchSystemInformsListTaskMark)taskMark;
        app.getServiceWrapper().fetchSystemInformsList(newsResultListener, tempMark);
    }
}
