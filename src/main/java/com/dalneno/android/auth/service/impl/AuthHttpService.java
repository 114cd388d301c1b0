/*
 * Each public method builds its request with AuthProtocolFactory, sends it through
 * requestServiceResource and hands the answer's bytes to a parser chosen by the answer's shape.
 * AuthUserParser reads a whole user. UserProfileParser reads a name and head image, PathParser an
 * uploaded path and FriendListParser a list of chat profiles. ActionResponseParser is used where
 * only success matters. Nothing here keeps the user it returns; storing it is left to the caller.
 */
package com.dalneno.android.auth.service.impl;

import com.dalneno.android.auth.bean.AuthCredentials;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.bean.CachedUserInfo;
import com.dalneno.android.auth.parser.AuthUserParser;
import com.dalneno.android.auth.parser.FriendListParser;
import com.dalneno.android.auth.parser.PathParser;
import com.dalneno.android.auth.parser.UserProfileParser;
import com.dalneno.android.busybox.service.AbstractBusyBoxHttpService;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.parser.ActionResponseParser;
import com.dalneno.base.android.mob.service.ActionException;

import java.util.List;

/**
 * The account service (uap host): sign-in by SMS code or by device, sign-out, the user's profile
 * and the chat users' profiles. Its method names are the operations that AuthTaskRunner runs. A
 * failure, including an error code in the server's answer, is thrown as an ActionException.
 */
public class AuthHttpService extends AbstractBusyBoxHttpService {

    /**
     * Handed to the base class by getDefaultHostUrl. The requests of AuthProtocolFactory name only
     * paths such as api/user/getUserInfo.
     */
    public static final String BASE_DOMAIN = "http://uap.appservice.example/";

    /**
     * Kept with its own type so the methods below can reach the account-specific request builders.
     * The same instance is also given to the base class.
     */
    private AuthProtocolFactory protocolFactory;

    public AuthHttpService(AMApplication application, AuthProtocolFactory protocolFactory) {
        super(application, protocolFactory);
        this.protocolFactory = protocolFactory;
    }

    @Override
    protected String getDefaultHostUrl() {
        return BASE_DOMAIN;
    }

    /**
     * The answer carries no data. It is parsed only so that an error code in it is raised instead
     * of passing silently.
     */
    public void requestVerificationCodeByAuth(String mobile) throws ActionException {
        byte[] data = requestServiceResource(protocolFactory.requestVerificationCodeByAuth(mobile));
        new ActionResponseParser().parserJson(data);
    }

    /**
     * Same parsing as the device sign-in, the profile fetch and the profile update, all through
     * parseUser.
     */
    public AuthUser signInByVerification(String mobile, String code) throws ActionException {
        return parseUser(requestServiceResource(protocolFactory.signInByVerification(mobile, code)));
    }

    public AuthUser signInByDevice() throws ActionException {
        return parseUser(requestServiceResource(protocolFactory.signInByDevice()));
    }

    public AuthUser fetchUserInfoByAuth() throws ActionException {
        return parseUser(requestServiceResource(protocolFactory.fetchUserInfoByAuth()));
    }

    /**
     * @return the nickname the server keeps
     */
    public String modifyNickNameByAuth(String name) throws ActionException {
        byte[] data = requestServiceResource(protocolFactory.modifyNickNameByAuth(name));
        // Only the name is taken from the parsed profile.
        UserProfileParser parser = new UserProfileParser();
        parser.parserJson(data);
        return parser.getUser().getName();
    }

    /**
     * @return the URL of the uploaded head image
     */
    public String modifyUserHeaderByAuth(String localFilePath) throws ActionException {
        // The factory can already throw here, as a CLIENT_ERROR, when the image file cannot be
        // written into the multipart body. In that case no request is sent.
        byte[] data = requestServiceResource(protocolFactory.modifyUserHeaderByAuth(localFilePath));
        PathParser parser = new PathParser();
        parser.parserJson(data);
        return parser.getPath();
    }

    /**
     * The server answers with the whole user, not only the part that modifyType named.
     */
    public AuthUser updateUserInfoByAuth(AuthUser user, int modifyType) throws ActionException {
        return parseUser(requestServiceResource(protocolFactory.updateUserInfoByAuth(user, modifyType)));
    }

    /**
     * @return the user's name and head image after the binding
     */
    public AuthUser bindWxByAuth(AuthCredentials credential) throws ActionException {
        byte[] data = requestServiceResource(protocolFactory.bindWxByAuth(credential));
        UserProfileParser parser = new UserProfileParser();
        parser.parserJson(data);
        return parser.getUser();
    }

    /**
     * Like the code request, this parses only to raise an error code.
     */
    public void signOut() throws ActionException {
        byte[] data = requestServiceResource(protocolFactory.signOut());
        new ActionResponseParser().parserJson(data);
    }

    /**
     * @param uids user ids joined by commas
     */
    public List<CachedUserInfo> fetchChatUserInfo(String uids) throws ActionException {
        // For example "u1,u2" asks for two profiles in one request.
        byte[] data = requestServiceResource(protocolFactory.fetchChatUserInfo(uids));
        FriendListParser parser = new FriendListParser();
        parser.parserJson(data);
        return parser.getFriends();
    }

    /**
     * Shared by every call whose answer is a complete AuthUser.
     */
    private static AuthUser parseUser(byte[] data) throws ActionException {
        AuthUserParser parser = new AuthUserParser();
        parser.parserJson(data);
        return parser.getUser();
    }
}
