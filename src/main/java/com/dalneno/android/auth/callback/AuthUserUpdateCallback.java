/*
 * Merges an AuthUser delivered by a finished task into the auth module's cached user through
 * AuthUser.update, so only the fields that update copies are changed.
 */
package com.dalneno.android.auth.callback;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

/**
 * 认证用户更新回调监听
 */
public class AuthUserUpdateCallback extends TaskResultHandler {

    public AuthUserUpdateCallback(AMApplication application, TaskResultListener mainResultListener) {
        super(application, mainResultListener);
    }

    @Override
    public void handleResult(TaskResult result) {
        AuthUser authUser = (AuthUser) result.getResult();
        // A null result is ignored. A non-null one expects the cache to already hold a user, since
        // getAuthUser() is dereferenced directly.
        if (authUser != null) {
            AuthModule authModule = (AuthModule) app.getSubModule("auth_module");
            authModule.getAuthCache().getAuthUser().update(authUser);
        }
    }
}
