/*
 * When a cloud config fetch returns a config, copies its values into the config object already
 * held by the module's cloud config cache. It then stores the result's request id in the app's mob
 * config. A null result leaves both untouched.
 */
package com.dalneno.android.contentsdk.sourcetask;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

/**
 * 云配置获取成功后的处理逻辑
 */

public class CloudConfigHandler extends TaskResultHandler {

    private static final String TAG = "d";

    public CloudConfigHandler(AMApplication app,
                              TaskResultListener taskResultListener) {
        super(app, taskResultListener);
    }

    @Override
    public void handleResult(TaskResult result) {
        CloudConfig netCloudConfig = (CloudConfig) result.getResult();
        if (netCloudConfig != null) {
            ContentModule module = (ContentModule) app.getSubModule("content_module");
            // The values go into the instance returned by getConfig rather than a new stored one,
            // so getConfig must not return null here.
            final CloudConfig currentCloudConfig = module.getCloudConfigCache().getConfig();
            currentCloudConfig.copyFrom(netCloudConfig);
            //记录新的请求id
            app.getMobConfig().setRequestId(netCloudConfig.getRequestId());
        }
    }

}
