/*
 * Hands out the task marks that the auth task runner methods take, so that one mark object can
 * stand for each auth operation. Most getters cache their mark in mTaskMarkMap, inherited from
 * TaskMarkPool, under a key built from the mark class's simple name, sometimes followed by a
 * parameter. Repeated calls with the same key therefore return the same object. The
 * verification-code, header and nickname getters skip the map and return a new mark on every call,
 * so those marks are never shared between callers.
 */
package com.dalneno.android.auth.task;

import com.dalneno.android.auth.task.mark.BindWxTaskMark;
import com.dalneno.android.auth.task.mark.DeviceAuthTaskMark;
import com.dalneno.android.auth.task.mark.FetchChatUserInfoTaskMark;
import com.dalneno.android.auth.task.mark.FetchUserInfoTaskMark;
import com.dalneno.android.auth.task.mark.ModifyNickNameTaskMark;
import com.dalneno.android.auth.task.mark.ModifyUserHeaderTaskMark;
import com.dalneno.android.auth.task.mark.SignInForUserTaskMark;
import com.dalneno.android.auth.task.mark.SignOutTaskMark;
import com.dalneno.android.auth.task.mark.UpdateUserInfoTaskMark;
import com.dalneno.android.auth.task.mark.VerificationCodeTaskMark;
import com.dalneno.base.android.mob.task.TaskMarkPool;

/**
 * <pre>
 * desc   : 授权模块创建任务标记的Factory
 * </pre>
 */
public class AuthTaskMarkFactory extends TaskMarkPool {

    /**
     * 创建或从缓存池获取“注册设备”任务标记
     *
     * @return “注册设备”任务标记
     */
    public DeviceAuthTaskMark getDeviceAuthMark() {
        // The key is the bare class name, so each pool holds one device-auth mark and every caller
        // receives that same instance.
        String taskMarkDeviceAuth = DeviceAuthTaskMark.class.getSimpleName();
        // The cast holds because this method is the only one here that stores a value under this
        // key.
        DeviceAuthTaskMark taskMark = (DeviceAuthTaskMark) mTaskMarkMap.get(taskMarkDeviceAuth);
        if(taskMark == null){
            taskMark = new DeviceAuthTaskMark();
            mTaskMarkMap.put(taskMarkDeviceAuth, taskMark);
        }
        return taskMark;
    }

    /**
     * 创建或从缓存池获取"登录"任务标记
     *
     * @param providerType 登录提供商
     * @return “登录”任务标记
     */
    public SignInForUserTaskMark getSignInForUserMark(int providerType){
        // Each provider gets its own key and so its own mark, e.g. providerType 2 gives
        // "SignInForUserTaskMark:2".
        String taskMarkSignInForServer =
                SignInForUserTaskMark.class.getSimpleName()
                + ":"
                + String.valueOf(providerType);
        SignInForUserTaskMark taskMark = (SignInForUserTaskMark) mTaskMarkMap.get(taskMarkSignInForServer);
        if(taskMark == null){
            taskMark = new SignInForUserTaskMark();
            // The provider type is set only when the mark is created, and it always matches the
            // number in the key the mark is stored under.
            taskMark.setProviderType(providerType);
            mTaskMarkMap.put(taskMarkSignInForServer, taskMark);
        }
        return taskMark;
    }

    /**
     * 创建获取验证码任务标记
     * @return 验证码任务标记
     */
    public VerificationCodeTaskMark getVerificationCodeMark(){
        // The mark is not stored in the map, so two calls return two distinct marks.
        return new VerificationCodeTaskMark();
    }

    /**
     * 创建修改用户头像任务标记
     * @return 修改用户头像任务标记
     */
    public ModifyUserHeaderTaskMark getModifyUserHeaderMark(){
        // This returns a fresh, uncached mark on each call, like the verification-code getter.
        return new ModifyUserHeaderTaskMark();
    }

    /**
     * 创建修改用户昵称任务标记
     * @return 修改用户昵称任务标记
     */
    public ModifyNickNameTaskMark getModifyNickNameMark(){
        return new ModifyNickNameTaskMark();
    }

    /**
     * 创建或从缓存池获取获取用户信息任务标记
     * @return 获取用户信息任务标记
     */
    public FetchUserInfoTaskMark getFetchUserInfoMark(){
        // This is keyed by class name only, so every caller shares one fetch-user-info mark.
        String taskMarkFetchUserInfo = FetchUserInfoTaskMark.class.getSimpleName();
        FetchUserInfoTaskMark taskMark = (FetchUserInfoTaskMark) mTaskMarkMap.get(taskMarkFetchUserInfo);
        if(taskMark == null){
            taskMark = new FetchUserInfoTaskMark();
            mTaskMarkMap.put(taskMarkFetchUserInfo, taskMark);
        }
        return taskMark;
    }

    /**
     * 创建或从缓存池获取更新用户信息任务标记
     * @return 更新用户信息任务标记
     */
    public UpdateUserInfoTaskMark getUpdateUserInfoMark(int lifeCount){
        // lifeCount is part of the key, e.g. 3 gives "UpdateUserInfoTaskMark:3", so each distinct
        // value adds another cached mark to the map.
        String taskMarkFetchUserInfo =
                UpdateUserInfoTaskMark.class.getSimpleName()
                + ":"
                + String.valueOf(lifeCount);
        UpdateUserInfoTaskMark taskMark = (UpdateUserInfoTaskMark) mTaskMarkMap.get(taskMarkFetchUserInfo);
        if(taskMark == null){
            taskMark = new UpdateUserInfoTaskMark(lifeCount);
            mTaskMarkMap.put(taskMarkFetchUserInfo, taskMark);
        }
        return taskMark;
    }

    /**
     * 创建或从缓存池获取绑定微信任务标记
     * @return 绑定微信任务标记
     */
    public BindWxTaskMark getBindWxMark(){
        String taskMarkBindWx = BindWxTaskMark.class.getSimpleName();
        BindWxTaskMark taskMark = (BindWxTaskMark) mTaskMarkMap.get(taskMarkBindWx);
        if(taskMark == null){
            taskMark = new BindWxTaskMark();
            mTaskMarkMap.put(taskMarkBindWx, taskMark);
        }
        return taskMark;
    }

    /**
     * 创建或从缓存池获取退出登录任务标记
     * @return 退出登录任务标记
     */
    public SignOutTaskMark getSignOutMark(){
        String taskMarkSignOut = SignOutTaskMark.class.getSimpleName();
        SignOutTaskMark taskMark = (SignOutTaskMark) mTaskMarkMap.get(taskMarkSignOut);
        if(taskMark == null){
            taskMark = new SignOutTaskMark();
            mTaskMarkMap.put(taskMarkSignOut, taskMark);
        }
        return taskMark;
    }

    /**
     * 创建或从缓存池获取获取用户聊天信息任务标记
     * @return 获取用户聊天信息任务标记
     */
    public FetchChatUserInfoTaskMark getFetchChatUserInfoMark(String uId){
        // The uId is appended with no separator: "42" gives "FetchChatUserInfoTaskMark42", and a
        // null uId gives "FetchChatUserInfoTaskMarknull" through string concatenation.
        String taskMarkFetchUserInfo = FetchChatUserInfoTaskMark.class.getSimpleName()+ uId;
        FetchChatUserInfoTaskMark taskMark = (FetchChatUserInfoTaskMark) mTaskMarkMap.get(taskMarkFetchUserInfo);
        if(taskMark == null){
            taskMark = new FetchChatUserInfoTaskMark(uId);
            mTaskMarkMap.put(taskMarkFetchUserInfo, taskMark);
        }
        return taskMark;
    }

}
