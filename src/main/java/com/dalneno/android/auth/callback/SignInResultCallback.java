/*
 * After a sign-in task finishes, records the provider type from the task's mark on the returned
 * user. It then persists that provider type to shared preferences and installs the user as the
 * auth module's cached user.
 */
package com.dalneno.android.auth.callback;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.task.mark.SignInForUserTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

/**
 * 用户登陆回调监听
 */
public class SignInResultCallback extends TaskResultHandler {

    public SignInResultCallback(AMApplication application, TaskResultListener mainResultListener) {
        super(application, mainResultListener);
    }

    @Override
    public void handleResult(TaskResult result) {
        // The task mark must be a SignInForUserTaskMark. The provider type is saved to preferences
        // even when the result is null, so an empty sign-in result still overwrites the stored
        // provider.
        SignInForUserTaskMark mark = (SignInForUserTaskMark) result.getTaskMark();
        AuthUser authUser = (AuthUser) result.getResult();
        if (authUser != null) {
            authUser.setProviderType(mark.getProviderType());
        }
        AuthModule authModule = (AuthModule) app.getSubModule("auth_module");
        authModule.getAuthSharedPrefManager().saveProviderType(mark.getProviderType());

        // The cached user is replaced only for a non-null result; otherwise the previous user
        // stays.
        if (authUser != null) {
            authModule.getAuthCache().setAuthUser(authUser);
        }
    }
}
