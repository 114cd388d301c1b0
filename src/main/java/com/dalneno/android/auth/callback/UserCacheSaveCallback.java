/*
 * Pushes user profiles returned by a task into the chat UI's user cache, reaching UserCacheManager
 * and UserCacheInfo by class name through reflection helpers. A single profile goes through save
 * with its id, avatar and name. Several profiles are wrapped as UserCacheInfo objects that carry
 * an expiry time, and are written in one saveBatch call.
 */
package com.dalneno.android.auth.callback;

import com.dalneno.android.auth.bean.CachedUserInfo;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.handler.TaskResultHandler;
import com.dalneno.base.android.mob.task.TaskResult;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.util.XposedHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户缓存保存回调监听
 */
public class UserCacheSaveCallback extends TaskResultHandler {
    public UserCacheSaveCallback(AMApplication application, TaskResultListener mainResultListener) {
        super(application, mainResultListener);
    }

    @Override
    public void handleResult(TaskResult result) {
        // 通过反射写入环信用户缓存
        try {
            List<CachedUserInfo> cachedUserInfos = (List<CachedUserInfo>) result.getResult();
            // An empty list returns before any reflection. A null result throws
            // NullPointerException, which escapes because only ClassNotFoundException is caught.
            if (cachedUserInfos.isEmpty()) return;

            if (cachedUserInfos.size() == 0) {
                return;
            } else if (cachedUserInfos.size() == 1) {
                CachedUserInfo cachedUserInfo = cachedUserInfos.get(0);
                // The single path hands save the id exactly as getUserId returns it, whereas the
                // batch path converts it with String.valueOf.
                XposedHelpers.callStaticMethod(Class.forName("com.hyphenate.chatuidemo.cache.UserCacheManager"), "save", new Object[]{cachedUserInfo.getUserId(), cachedUserInfo.getHeadImg(), cachedUserInfo.getName()});

            } else {
                List<Object> userCacheInfoList = new ArrayList<>();
                for (int i = 0; i < cachedUserInfos.size(); i++) {
                    CachedUserInfo cachedUserInfo = cachedUserInfos.get(i);
                    // Each entry expires at the current time plus the manager's
                    // DEFAULT_EXPIRE_DDATE, read on every iteration; an entry built at time T with
                    // that constant D expires at T + D milliseconds.
                    long DEFAULT_EXPIRE_DDATE = XposedHelpers.getStaticLongField(Class.forName("com.hyphenate.chatuidemo.cache.UserCacheManager"), "DEFAULT_EXPIRE_DDATE");
                    userCacheInfoList.add(XposedHelpers.newInstance(Class.forName("com.hyphenate.chatuidemo.cache.UserCacheInfo"), new Object[]{String.valueOf(cachedUserInfo.getUserId()), cachedUserInfo.getHeadImg(), cachedUserInfo.getName(), new Date().getTime() + DEFAULT_EXPIRE_DDATE}));
                }

                // saveBatch receives the reflected instances as a List<Object>, since their class
                // is only known at run time here.
                if (!userCacheInfoList.isEmpty()) {
                    XposedHelpers.callStaticMethod(Class.forName("com.hyphenate.chatuidemo.cache.UserCacheManager"), "saveBatch", new Object[]{userCacheInfoList});
                }

            }
        } catch (ClassNotFoundException e) {
            // A missing chat cache class is logged and nothing is saved, instead of the exception
            // propagating.
            e.printStackTrace();
        }
    }
}
