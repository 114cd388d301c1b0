package com.hyphenate.chatuidemo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.hyphenate.chatuidemo.parse.UserProfileManager;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.model.ICallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat layer's state: the chat login, the current chat user's name, the callbacks that learn
 * of a chat logout, the new-message notifier and the user profile manager.
 */
public class DemoHelper {
    private static DemoHelper instance = new DemoHelper();

    private final List<ICallback> logoutCallbacks = new CopyOnWriteArrayList<>();
    private final UserProfileManager userProfileManager = new UserProfileManager();
    private EaseNotifier notifier;
    private Handler handler;
    private volatile String username;

    private DemoHelper() {
    }

    public static DemoHelper getInstance() {
        return instance;
    }

    void init(Context context) {
        notifier = new EaseNotifier(context);
    }

    /**
     * The logout is reported on this looper (the app passes its main looper).
     */
    public void initHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * Set before a login: the chat database belongs to this user (see DemoDBManager).
     */
    public void setCurrentUserName(String username) {
        this.username = username;
    }

    public String getCurrentUsernName() {
        return username;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public void addLogoutCallback(ICallback callback) {
        if (!logoutCallbacks.contains(callback)) {
            logoutCallbacks.add(callback);
        }
    }

    public void removeLogoutCallback(ICallback callback) {
        logoutCallbacks.remove(callback);
    }

    /**
     * Logs out of the chat. Once the chat client has logged out, the chat database is closed and,
     * on the looper given to initHandler, every logout callback is called with code 0 and the
     * user that logged out, and then callback.onSuccess().
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        final String user = EMClient.getInstance().getCurrentUser();
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                DemoDBManager.getInstance().closeDB();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ICallback logoutCallback : logoutCallbacks) {
                            logoutCallback.callBack(0, user);
                        }
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
                callback.onProgress(progress, status);
            }
        });
    }
}
