/*
 * Starts auth operations as MobTasks, one task per task mark. Every operation method first asks
 * MobTask.isRunning about the mark. If a task is running, it hands the listener to
 * attachToRunningTask. Otherwise it calls createTask with a result callback wrapping the
 * application and listener, plus an operation name string, and then execute with the inherited
 * service followed by the operation's arguments. Exceptions are printed and swallowed. The earlier
 * methods return whatever task had been assigned by then, and updateUserInfo, bindWx, signOut and
 * fetchChatUserInfo return null on failure.
 */
package com.dalneno.android.auth.task;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.bean.AuthCredentials;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.callback.AuthUserUpdateCallback;
import com.dalneno.android.auth.callback.HeadImgUpdateCallback;
import com.dalneno.android.auth.callback.NameUpdateCallback;
import com.dalneno.android.auth.callback.SignInResultCallback;
import com.dalneno.android.auth.callback.UpdateUserInfoCallback;
import com.dalneno.android.auth.callback.UserCacheSaveCallback;
import com.dalneno.android.auth.callback.UserProfileUpdateCallback;
import com.dalneno.android.auth.task.mark.VerificationCodeTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.android.auth.callback.EmptyResultCallback;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.task.MobTask;
import com.dalneno.base.android.mob.task.ServiceWrapper;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * <pre>
 * desc   : 授权模块承接的功能的“Task”执行器
 * </pre>
 */
public class AuthTaskRunner extends ServiceWrapper {

    private AuthModule authModule;

    /**
     * The application and service fields used by every method below are inherited from
     * ServiceWrapper and set by this super call.
     */
    public AuthTaskRunner(AMApplication application, IService service, AuthModule authModule) {
        super(application, service);
        this.authModule = authModule;
    }

    /**
     * 若任务标记对应的任务正在执行，返回该任务
     *
     * @param listener  任务结果监听器
     * @param taskMark  任务标记
     * @return 任务实体
     */
    public MobTask execute(TaskResultListener listener, ATaskMark taskMark) {
        // task stays null when nothing runs under the mark, so this method only joins existing
        // work and never starts a task.
        MobTask task = null;
        try {
            if (MobTask.isRunning(taskMark)) {
                // A running task for the same mark is reused instead of starting a duplicate; the
                // new listener is handed to attachToRunningTask.
                task = attachToRunningTask(listener, taskMark);
            }
        } catch (Exception e) {
            // A failure in isRunning or attachToRunningTask is only printed; the caller then gets
            // null.
            e.printStackTrace();
        }
        return task;
    }

    /**
     * 执行登录任务
     *
     * @param listener  任务结果监听器
     * @param taskMark  任务标记
     * @param accessToken 登录信息凭证
     * @param deviceCredential 登录所需的第二项数据
     * @return 任务实体
     */
    public MobTask signIn(
            TaskResultListener listener,
            ATaskMark taskMark,
            String accessToken,
            String deviceCredential
    ) {
        MobTask task = null;
        try {
            if (MobTask.isRunning(taskMark)) {
                task = attachToRunningTask(listener, taskMark);
            } else {
                // The third argument names the operation to run; execute below passes service
                // first, then accessToken and deviceCredential in that order.
                task =
                        createTask(
                                new SignInResultCallback(application, listener),
                                taskMark,
                                "signInByVerification",
                                null
                        );
                // If execute throws, task has already been assigned by createTask, so the catch
                // returns that created task rather than null.
                task.execute(service, accessToken, deviceCredential);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * Signs this device in: the server gives the device's own user, without a phone number.
     *
     * @param listener  told of the result
     * @param taskMark  the DeviceAuthTaskMark, a sign-in mark
     * @return the task that runs under the mark
     */
    public MobTask signInByDevice(TaskResultListener listener, ATaskMark taskMark) {
        // This uses the same SignInResultCallback as signIn, so both sign-in routes report through
        // the same callback type.
        MobTask task = null;
        try {
            if (MobTask.isRunning(taskMark)) {
                task = attachToRunningTask(listener, taskMark);
            } else {
                task =
                        createTask(
                                new SignInResultCallback(application, listener),
                                taskMark,
                                "signInByDevice",
                                null
                        );
                // Only the service is passed; the device route takes no credentials from the
                // caller.
                task.execute(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * 验证码获取
     * @param listener  任务结果监听器
     * @param taskMark  任务标记
     * @param phoneNumber   电话号码
     * @return 任务实体
     */
    public MobTask requestVerificationCode(
            TaskResultListener listener,
            VerificationCodeTaskMark taskMark,
            String phoneNumber) {

        // The callback is an EmptyResultCallback, the same type signOut uses.
        MobTask task = null;
        try {
            if (MobTask.isRunning(taskMark)) {
                task = attachToRunningTask(listener, taskMark);
            } else {
                // A phone number is the only argument this operation receives after service.
                task =
                        createTask(
                                new EmptyResultCallback(application, listener),
                                taskMark,
                                "requestVerificationCodeByAuth",
                                null
                        );
                task.execute(service, phoneNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * 修改用户头像
     * @param listener  任务结果监听器
     * @param taskMark  任务标记
     * @param headImg 头像
     * @return 任务实体
     */
    public MobTask modifyUserHeader(TaskResultListener listener, ATaskMark taskMark, String headImg) {
        // Like the other start-or-attach methods, a failure after createTask still returns the
        // created task.
        MobTask task = null;
        try {
            if (MobTask.isRunning(taskMark)) {
                task = attachToRunningTask(listener, taskMark);
            } else {
                // HeadImgUpdateCallback is given the listener, and it receives the task's result.
                task =
                        createTask(
                                new HeadImgUpdateCallback(application, listener),
                                taskMark,
                                "modifyUserHeaderByAuth",
                                null
                        );
                task.execute(service, headImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return task;
    }

    /**
     * 修改用户昵称
     * @param listener  任务结果监听器
     * @param taskMark  任务标记
     * @param nickName 用户昵称
     * @return 任务实体
     */
    public MobTask modifyNickName(TaskResultListener listener, ATaskMark taskMark, String nickName) {
        MobTask task = null;
        try {
            if (MobTask.isRunning(taskMark)) {
                task = attachToRunningTask(listener, taskMark);
            } else {
                // NameUpdateCallback is given the listener, and it receives the task's result.
                task =
                        createTask(
                                new NameUpdateCallback(application, listener),
                                taskMark,
                                "modifyNickNameByAuth",
                                null
                        );
                task.execute(service, nickName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return task;
    }

    /**
     * 获取用户信息
     * @param listener  任务结果监听器
     * @param taskMark  任务标记
     * @return 任务实体
     */
    public MobTask fetchUserInfo(TaskResultListener listener, ATaskMark taskMark) {
        // This is a fetch with no arguments beyond service; results go through
        // AuthUserUpdateCallback.
        MobTask task = null;
        try {
            if (MobTask.isRunning(taskMark)) {
                task = attachToRunningTask(listener, taskMark);
            } else {
                task =
                        createTask(
                                new AuthUserUpdateCallback(application, listener),
                                taskMark,
                                "fetchUserInfoByAuth",
                                null
                        );
                task.execute(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * 更新用户信息
     * @param listener  任务结果监听器
     * @param taskMark  任务标记
     * @param authUser  用户登录信息
     * @param lifeCount 随用户信息一并提交的数值
     * @return 任务实体
     */
    public MobTask updateUserInfo(
            TaskResultListener listener,
            ATaskMark taskMark,
            AuthUser authUser,
            int lifeCount) {
        // task is not pre-set to null; the catch returns null itself, so a task created before a
        // failing execute is dropped, unlike in the earlier methods.
        MobTask task;
        try {
            if (MobTask.isRunning(taskMark)) {
                task = attachToRunningTask(listener, taskMark);
            } else {
                task =
                        createTask(
                                new UpdateUserInfoCallback(application, listener),
                                taskMark,
                                "updateUserInfoByAuth",
                                null
                        );
                // lifeCount is also the number in the UpdateUserInfoTaskMark key when the mark
                // comes from the factory, so each value runs under its own mark.
                task.execute(service, authUser, lifeCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return task;
    }

    /**
     * 绑定微信
     * @param listener  任务结果监听器
     * @param taskMark  任务标记
     * @param credential 微信登录信息
     * @return 任务实体
     */
    public MobTask bindWx(
            TaskResultListener listener,
            ATaskMark taskMark,
            AuthCredentials credential) {
        // This follows updateUserInfo's pattern: it returns null on any exception.
        MobTask task;
        try {
            if (MobTask.isRunning(taskMark)) {
                task = attachToRunningTask(listener, taskMark);
            } else {
                task =
                        createTask(
                                new UserProfileUpdateCallback(application, listener),
                                taskMark,
                                "bindWxByAuth",
                                null
                        );
                // The credential object is passed whole to the task.
                task.execute(service, credential);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return task;
    }

    /**
     * 退出登录
     * @param listener  任务结果监听器
     * @param taskMark  任务标记
     * @return 任务实体
     */
    public MobTask signOut(TaskResultListener listener, ATaskMark taskMark) {
        // This returns null on failure, and it shares EmptyResultCallback with
        // requestVerificationCode.
        MobTask task;
        try {
            if (MobTask.isRunning(taskMark)) {
                task = attachToRunningTask(listener, taskMark);
            } else {
                task =
                        createTask(
                                new EmptyResultCallback(application, listener),
                                taskMark,
                                "signOut",
                                null
                        );
                task.execute(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return task;
    }

    /**
     * 获取用户聊天信息
     * @param listener  任务结果监听器
     * @param taskMark  任务标记
     * @param uid 用户ID
     * @return 任务实体
     */
    public MobTask fetchChatUserInfo(TaskResultListener listener, ATaskMark taskMark, String uid){
        // This returns null on failure; results go to UserCacheSaveCallback.
        MobTask task;
        try{
            if(MobTask.isRunning(taskMark)){
                task = attachToRunningTask(listener, taskMark);
            }else{
                task =
                        createTask(
                                new UserCacheSaveCallback(application, listener),
                                taskMark,
                                "fetchChatUserInfo",
                                null
                        );
                // The same uid also forms the factory's key for this mark, so each user id runs
                // under its own mark.
                task.execute(service, uid);
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return task;
    }
}
