package com.dalneno.android.auth.cache;

import android.text.TextUtils;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.parser.AuthUserParser;
import com.dalneno.android.auth.pref.AuthSharedPrefManager;

import org.json.JSONException;

/**
 * The signed-in user and its session id, which every request carries. Setting the user stores it
 * in the auth preferences too, so it outlives the process: while none is held, the stored one is
 * read back. Also counts the session failures that call for a new sign-in.
 */
public class AuthCache {

    /**
     * Session failures within the reset window (NewsApplication.reLogin) beyond which the user
     * has to sign in again by hand.
     */
    private static final int MAX_LOGIN_COUNT = 2;

    private final AuthSharedPrefManager prefManager;

    private AuthUser authUser;

    private int loginCount;

    public AuthCache(AuthSharedPrefManager prefManager) {
        this.prefManager = prefManager;
    }

    /**
     * The current user, read from the preferences while none is held; null when none is stored.
     */
    public synchronized AuthUser getAuthUser() {
        if (authUser == null) {
            authUser = readStoredUser();
        }
        return authUser;
    }

    /**
     * Holds the user and stores it; the stored copy is the JSON that AuthUserParser reads back.
     */
    public synchronized void setAuthUser(AuthUser user) {
        authUser = user;
        try {
            prefManager.saveUserJson(user.convertAuthUserToJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the held user only; the stored one stays (AuthModuleHandler.clearAuthCache forgets
     * both).
     */
    public synchronized void clear() {
        authUser = null;
    }

    /**
     * Counts one more session failure and tells whether there were more than MAX_LOGIN_COUNT since
     * the last reset.
     */
    public synchronized boolean isLoginCountExceeded() {
        return ++loginCount > MAX_LOGIN_COUNT;
    }

    public synchronized void resetLoginCount() {
        loginCount = 0;
    }

    private AuthUser readStoredUser() {
        String json = prefManager.getUserJson();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            AuthUserParser parser = new AuthUserParser();
            parser.parserJson(json.getBytes("utf-8"));
            return parser.getUser();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
