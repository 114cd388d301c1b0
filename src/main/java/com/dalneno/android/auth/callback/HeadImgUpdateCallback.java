/*
 * Writes the avatar string returned by a finished task onto the auth module's cached user.
 */
package com.dalneno.android.auth.callback;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

/**
 * 用户头像更新回调监听
 */
public class HeadImgUpdateCallback extends TaskResultHandler {

    public HeadImgUpdateCallback(AMApplication application, TaskResultListener mainResultListener) {
        super(application, mainResultListener);
    }

    @Override
    public void handleResult(TaskResult result) {
        // There is no null check here: a null result clears the cached avatar, a non-String result
        // throws ClassCastException, and an empty cache throws NullPointerException.
        String headImg = (String) result.getResult();
        AuthModule authModule = (AuthModule) app.getSubModule("auth_module");
        authModule.getAuthCache().getAuthUser().setHeadImg(headImg);
    }
}
