package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMultiDeviceListener;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;

/**
 * Stand-in for the Hyphenate chat SDK (io.hyphenate:hyphenate-chat is served, but runs only
 * through Android native libraries): a local chat client. It keeps the login, the groups, the
 * conversations with their unread counts and the push settings in memory. There is no chat
 * server, so no other user or device ever sends anything. Asynchronous calls report on the main
 * thread.
 */
public class EMClient {
    private static final String TAG = "EMClient";
    private static final EMClient instance = new EMClient();

    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMPushManager pushManager = new EMPushManager(this);
    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager(this);
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    /**
     * Logs in, asynchronously. The chat accounts are the app server's, so any non-empty user name
     * and password are taken. Logging in again as the logged-in user succeeds; as another user it
     * fails with 200 until that user is logged out.
     */
    public void login(final String username, final String password, final EMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(username)) {
                    callback.onError(101, "Invalid user name");
                } else if (TextUtils.isEmpty(password)) {
                    callback.onError(102, "Invalid password");
                } else if (currentUser != null && !currentUser.equals(username)) {
                    callback.onError(200, "User is already logged in");
                } else {
                    currentUser = username;
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Logs out, asynchronously. The local client binds no device token, so unbindToken changes
     * nothing.
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                currentUser = null;
                callback.onSuccess();
            }
        });
    }

    /**
     * Whether a user is logged in.
     */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /**
     * The logged-in user's name, or null.
     */
    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * Binds the HMS push token to the account for offline messages. The local client has no
     * offline push, so the token only goes to the log.
     */
    public void sendHMSPushTokenToServer(String appId, String token) {
        EMLog.d(TAG, "HMS push token " + token + " for app " + appId);
    }

    /**
     * Listens for what the account does on its other devices. The local client has no other
     * device, so nothing is ever reported and the listener is not kept.
     */
    public void addMultiDeviceListener(EMMultiDeviceListener listener) {
    }

    /**
     * Stops listening for the account's other devices; no listener is kept, so none is dropped.
     */
    public void removeMultiDeviceListener(EMMultiDeviceListener listener) {
    }

    /**
     * The logged-in user's name; fails with 201 when no one is logged in.
     */
    String checkLoggedIn() throws HyphenateException {
        String user = currentUser;
        if (user == null) {
            throw new HyphenateException(201, "User is not logged in");
        }
        return user;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
