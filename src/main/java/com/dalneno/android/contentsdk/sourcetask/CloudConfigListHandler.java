/*
 * Refreshes the country list held by the cloud config cache. The cache is looked up once, when the
 * handler is built. Each result then clears that list in place and fills it with the result's
 * items.
 */
package com.dalneno.android.contentsdk.sourcetask;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.cache.CloudConfigCache;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

import java.util.List;

/**
 * 获取国家列表
 */

public class CloudConfigListHandler extends TaskResultHandler {

    /**
     * Set in the constructor, so the content module must already be registered when this handler
     * is created.
     */
    private CloudConfigCache cloudConfigCache = null;

    public CloudConfigListHandler(AMApplication app,
                                  TaskResultListener taskResultListener) {
        super(app, taskResultListener);

        ContentModule module = (ContentModule) this.app.getSubModule("content_module");
        cloudConfigCache = module.getCloudConfigCache();
    }

    @Override
    public void handleResult(TaskResult result) {
        List countryList = cloudConfigCache.getCountryList();
        // The list is changed in place, so every holder of the reference from getCountryList sees
        // the new contents. An empty result leaves it empty.
        countryList.clear();
        countryList.addAll((List) result.getResult());
    }
}
