package com.dalneno.android.auth.callback;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.cache.AuthCache;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;

/**
 * Handles the answer to a profile update (gender, birthday or hobbies).
 */
public class UpdateUserInfoCallback extends TaskResultHandler {

    public UpdateUserInfoCallback(AMApplication application, TaskResultListener mainResultListener) {
        super(application, mainResultListener);
    }

    /**
     * The screens change gender, birthday or hobbies on the cached user before they send it; once
     * the server has taken the change, the cached user is stored again so that it keeps it.
     */
    @Override
    public void handleResult(TaskResult result) {
        AuthModule authModule = (AuthModule) app.getSubModule("auth_module");
        AuthCache authCache = authModule.getAuthCache();
        if (authCache.getAuthUser() != null) {
            authCache.setAuthUser(authCache.getAuthUser());
        }
    }
}
