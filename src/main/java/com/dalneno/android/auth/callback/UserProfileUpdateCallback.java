/*
 * Copies the name and avatar from a profile returned by a finished task onto the auth module's
 * cached user, leaving every other cached field as it was.
 */
package com.dalneno.android.auth.callback;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

/**
 * 用户资料更新回调监听
 */
public class UserProfileUpdateCallback extends TaskResultHandler {
    public UserProfileUpdateCallback(AMApplication application, TaskResultListener mainResultListener) {
        super(application, mainResultListener);
    }

    @Override
    public void handleResult(TaskResult result) {
        // Both the result and the cached user are used without null checks, so this expects a
        // non-null AuthUser result and a populated cache. Unlike update(), it leaves the user id,
        // session and master untouched.
        AuthUser result1 = (AuthUser) result.getResult();
        AuthModule authModule = (AuthModule) app.getSubModule("auth_module");
        AuthUser authUser = authModule.getAuthCache().getAuthUser();
        authUser.setName(result1.getName());
        authUser.setHeadImg(result1.getHeadImg());
    }
}
