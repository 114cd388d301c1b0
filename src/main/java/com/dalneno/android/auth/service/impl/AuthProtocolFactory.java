package com.dalneno.android.auth.service.impl;

import com.dalneno.android.auth.bean.AuthCredentials;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.task.mark.UpdateUserInfoTaskMark;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.MobProtocolFactory;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * The requests of the account service, on the service's default host. The user they act for is
 * the one whose session id the common header carries.
 */
public class AuthProtocolFactory extends MobProtocolFactory {

    /**
     * Has an SMS verification code sent to the phone number.
     */
    public ProtocolWrap requestVerificationCodeByAuth(String mobile) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        return wrap("api/user/sendVerifyCode", params);
    }

    /**
     * Signs in with the phone number and the SMS code sent to it.
     */
    public ProtocolWrap signInByVerification(String mobile, String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("code", code);
        return wrap("api/user/loginByMobile", params);
    }

    /**
     * Signs this device in; the server knows the device by the ids of the common header.
     */
    public ProtocolWrap signInByDevice() {
        return wrap("api/user/deviceLogin", null);
    }

    public ProtocolWrap fetchUserInfoByAuth() {
        return wrap("api/user/getUserInfo", null);
    }

    public ProtocolWrap modifyNickNameByAuth(String name) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        return wrap("api/user/updateNickName", params);
    }

    /**
     * Posts the image file as a multipart form; the wrap's Content-Type header names the boundary.
     */
    public ProtocolWrap modifyUserHeaderByAuth(String localFilePath) throws ActionException {
        File file = new File(localFilePath);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("avatar", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        Buffer buffer = new Buffer();
        try {
            body.writeTo(buffer);
        } catch (IOException e) {
            throw new ActionException(ActionException.CLIENT_ERROR, e.toString(), e);
        }
        ProtocolWrap pw = wrap("api/user/uploadAvatar", null);
        pw.setPostData(buffer.readByteArray());
        pw.getHeaderValues().put("Content-Type", body.contentType().toString());
        return pw;
    }

    /**
     * Sends the one part of the profile that the type names, as the user holds it now.
     */
    public ProtocolWrap updateUserInfoByAuth(AuthUser user, int modifyType) {
        Map<String, String> params = new HashMap<String, String>();
        if (modifyType == UpdateUserInfoTaskMark.MODIFY_TYPE_GENDER) {
            params.put("sex", String.valueOf(user.getGender()));
        } else if (modifyType == UpdateUserInfoTaskMark.MODIFY_TYPE_BIRTHDAY) {
            params.put("birthday", user.getBirthdayForString());
        } else if (modifyType == UpdateUserInfoTaskMark.MODIFY_TYPE_HOBBIES) {
            params.put("hobbies", user.getHobbiesForString());
        }
        return wrap("api/user/updateUserInfo", params);
    }

    /**
     * UserInfoActivity fills the credentials from the WeChat profile: the user id holds the
     * unionid, the token the openid, the emid the nickname and the session id the icon.
     */
    public ProtocolWrap bindWxByAuth(AuthCredentials credential) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("unionid", credential.getUserId());
        params.put("openid", credential.getToken());
        params.put("nickname", credential.getEmid());
        params.put("icon", credential.getSessionId());
        return wrap("api/user/bindWechat", params);
    }

    public ProtocolWrap signOut() {
        return wrap("api/user/logout", null);
    }

    /**
     * @param uids user ids joined by commas
     */
    public ProtocolWrap fetchChatUserInfo(String uids) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uids", uids);
        return wrap("api/im/getUserProfiles", params);
    }

    private static ProtocolWrap wrap(String urlPath, Map<String, String> params) {
        ProtocolWrap pw = new ProtocolWrap();
        pw.setUrlPath(urlPath);
        pw.setUrlParams(params);
        return pw;
    }
}
