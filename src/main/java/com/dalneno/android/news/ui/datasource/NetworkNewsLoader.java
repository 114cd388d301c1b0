/*
 * Takes the application and the pooled cloud config task mark at construction, so setCallback must
 * be called before load or any result. load reports success at once when the cached config already
 * has shield entries. Otherwise it starts a fetch when the network is up, and reports an
 * IllegalAccessException when it is not. The fetch result returns through receiveResult, with this
 * object as the listener.
 */
package com.dalneno.android.news.ui.datasource;

import android.support.annotation.NonNull;

import com.dalneno.android.browser.loader.DataLoader;
import com.dalneno.android.browser.loader.LoadListener;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkChecker;

/**
 * Loads the cloud config. Configs already cached skip the network, and every outcome is reported
 * through the LoadListener.
 */
public class NetworkNewsLoader implements DataLoader, TaskResultListener {
    private NewsApplication application;
    private ATaskMark taskMark;
    private LoadListener callback;


    /**
     * Gates the status log at the start of receiveResult.
     */
    private static final boolean DEBUG = false;

    public NetworkNewsLoader() {
        // The global instance must be a NewsApplication, or this cast fails.
        this.application = (NewsApplication) AMApplication.getInstance();
        this.taskMark = application.getContentModule().getNewsTaskMarkPool().getFetchCloudConfigTaskMark();
    }


    @Override
    public boolean isLoading() {
        // Status 1 is the in-flight state.
        return taskMark.getTaskStatus() == 1;
    }

    @Override
    public void load() {
        // A non-empty shield list counts as already loaded; an empty one forces a fetch.
        if (!application.getContentModule().getCloudConfigCache().getConfig().getShieldInfoList().isEmpty()) {
            callback.onLoadResult();
            return;
        }
        if (NetworkChecker.isNetworkAvailable()) {
            application.getContentModule().getNewsServiceWrapper().fetchCloudConfig(this, taskMark);
        } else {
            callback.onLoadResult(new IllegalAccessException("Network is disable"));
        }

    }


    @Override
    public void setCallback(@NonNull LoadListener l) {
        this.callback = l;
    }

    @Override
    public void receiveResult(
            ATaskMark task,
            ActionException e,
            Object obj
    ) {
        if (DEBUG) {
            MobLog.d("EEE", "OTHER STATUS:=========:" + task.getTaskStatus());
        }

        // Results for any other mark are ignored.
        if (taskMark.equals(task)) {
            int status = task.getTaskStatus();
            // Status 0 reports success; status 2 and every other status pass e to the callback, so
            // both non-zero branches behave alike.
            switch (status) {
                case 0:
                    callback.onLoadResult();
                    break;
                case 2:
                    callback.onLoadResult(e);
                    break;
                default:
                    callback.onLoadResult(e);
                    break;
            }
        }
    }

}
