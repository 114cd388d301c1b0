/*
 * Task mark carrying one script URL, set in the constructor and only read back afterwards.
 */
package com.dalneno.android.news.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class FetchMarketJsDownLoadTaskMark extends ATaskMark {

    private String jsUrl;

    /**
     * The URL is stored as given; null is not rejected.
     */
    public FetchMarketJsDownLoadTaskMark(String jsUrl) {
        this.jsUrl = jsUrl;
    }

    public String getJsUrl() {
        return jsUrl;
    }
}
