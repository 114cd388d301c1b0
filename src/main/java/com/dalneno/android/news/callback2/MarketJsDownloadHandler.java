/*
 * Saves a downloaded script and the URL it came from into the news shared preferences. The URL is
 * read from the task mark, which must be a FetchMarketJsDownLoadTaskMark. The script text is the
 * task result, and the URL is written first, then the content.
 */
package com.dalneno.android.news.callback2;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.task.mark.FetchMarketJsDownLoadTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

/**
 * 市场js下载
 */

public class MarketJsDownloadHandler extends TaskResultHandler {

    private NewsApplication newsApplication;

    public MarketJsDownloadHandler(AMApplication application, TaskResultListener listener) {
        super(application, listener);
        newsApplication = (NewsApplication) application;
    }

    @Override
    public void handleResult(TaskResult taskResult) {

        // No empty or null check is made, so the result string is stored exactly as received.
        String jsStr = (String) taskResult.getResult();

        FetchMarketJsDownLoadTaskMark taskMark = (FetchMarketJsDownLoadTaskMark) taskResult.getTaskMark();

        String downloadUrl = taskMark.getJsUrl();

        newsApplication.getNewsSharedPrefManager().setMarketJsOriginalUrl(downloadUrl);

        newsApplication.getNewsSharedPrefManager().setMarketJsContent(jsStr);

    }


}
