/*
 * Auth-module entry point exposed by the SDK. It looks up the module registered as auth_module on
 * the application and works through that module's cache, shared-preference store and service
 * wrapper. loadCachedUser restores a user from JSON kept in preferences and primes the in-memory
 * cache, and clearAuthCache wipes both stores. submitTask starts device sign-in with the pooled
 * device task mark.
 */
package com.dalneno.android.auth.handler;

import android.app.Activity;
import android.content.Intent;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.parser.AuthUserParser;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.BaseManager;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.util.StringUtil;

import java.io.UnsupportedEncodingException;

/**
 * SDK对外SDK接口
 */
public class AuthModuleHandler extends BaseManager {

    public AuthModuleHandler(AMApplication application) {
        super(application);
    }

    /**
     * 清空认证模块的缓存以及用户认证缓存数据
     */
    public void clearAuthCache() {
        AuthModule authModule = (AuthModule) application.getSubModule("auth_module");
        try {
            // The memory cache is cleared before preferences. If the first throws, the second is
            // skipped, and any failure is only logged.
            authModule.getAuthCache().clear();
            authModule.getAuthSharedPrefManager().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载缓存用户信息
     */
    public AuthUser loadCachedUser() {
        AuthModule authModule = (AuthModule) application.getSubModule("auth_module");
        AuthUser user = null;
        try {
            String json = authModule.getAuthSharedPrefManager().getUserJson();

            // With no saved JSON there is no cached user: null is returned and the memory cache is
            // left as is.
            if (StringUtil.isEmpty(json)) {
                return null;
            }

            // The parser takes raw bytes, so the JSON is encoded as UTF-8 first.
            byte[] entity = json.getBytes("utf-8");

            final AuthUserParser parser = new AuthUserParser();
            parser.parserJson(entity);
            user = parser.getUser();

            // The parsed user becomes the memory-cached user. Its provider type is then read from
            // the preference value that SignInResultCallback stores at sign-in, because the saved
            // JSON carries none.
            if (user != null) {
                authModule.getAuthCache().setAuthUser(user);
                user.setProviderType(authModule.getAuthSharedPrefManager().getProviderType());
            }

            return user;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ActionException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Does nothing; the module needs no setup step before its other methods are called.
     */
    public void initialize() {

    }

    /**
     * Always returns false, telling the caller that this module handled no activity result.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * The caller's listener is handed to the service wrapper together with the device-auth mark
     * taken from the module's shared mark pool.
     */
    public void submitTask(TaskResultListener mainResultListener) {
        AuthModule authModule = (AuthModule) application.getSubModule("auth_module");
        // Signs this device in, or joins the device sign-in that is running.
        authModule.getServiceWraper().signInByDevice(mainResultListener, authModule.getTaskMarkPool().getDeviceAuthMark());
    }
}
