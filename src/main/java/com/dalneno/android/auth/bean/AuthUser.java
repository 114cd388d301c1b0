/*
 * Models the signed-in user beyond the base identity fields: session, provider type, phone,
 * birthday in milliseconds, gender, hobby ids, an optional master account, invite code, chat id
 * and a WeChat-binding flag. convertAuthUserToJson serialises it into a code/msg/result envelope.
 * It formats birthday as yyyyMMdd and hobbies as a comma list through the two string helpers,
 * which reverse what the int and String setter overloads parse. update copies only a subset of
 * fields from another instance.
 */
package com.dalneno.android.auth.bean;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息对象
 */
public class AuthUser extends BaseUser {

    /**
     * 会话认证信息
     */
    private String sessionId;

    /**
     * 用户注册使用的第三方providerId
     */
    private int providerType;

    /**
     * 是否是新用户
     */
    private boolean newUser = false;

    /**
     * 手机号
     */
    private String telephone;

    /**
     * 用户生日，毫秒
     */
    private long birthday;

    /**
     * 用户性别
     */
    private int gender = GENDER_NOT_SET;

    /**
     * 用户兴趣爱好
     */
    private List<Integer> hobbieList;

    /**
     * 主账户
     */
    private MasterUser masterUser;

    /**
     * 邀请码
     */
    private String inviteCode;

    private String emid;

    private Boolean isBindWechat;

    /**
     * Gender codes written under the sex key: 0 not set, 1 male, 2 female.
     */
    public static int GENDER_NOT_SET = 0;

    public static int GENDER_MALE = 1;

    public static int GENDER_FEMALE = 2;


    /**
     * Birthday defaults to the moment of construction, so a user whose birthday is never set
     * serialises as that day's date rather than an empty string.
     */
    public AuthUser(){
        this.birthday = System.currentTimeMillis();
    }

    /**
     * 将AuthUser对象转换为json对象
     * {
     *   code : 200,
     *   msg : "ok",
     *   result : {
     *            sid : ""
     *            uid : ""
     *            name : ""
     *            mobile : ""
     *            token : ""
     *            ...
     *  }
     * }
     * isNewUser 是否新用户
     */
    public String convertAuthUserToJson() throws JSONException {

        // JSONObject.put with a null value removes the key, so a missing phone, invite code, chat
        // id or WeChat flag is left out of result rather than written as null.
        JSONObject result = new JSONObject();
        result.put("sid", getSessionId());
        result.put("uid", getUserId());
        result.put("name", getName());
        result.put("mobile", getTelephone());
        result.put("inviteCode", getInviteCode());
        result.put("isBindWechat",getBindWechat());  //是否绑定微信号
        result.put("token", this.getToken());
        result.put("sex", getGender());
        result.put("birthday", getBirthdayForString()); //需要string类型的date


        //兴趣爱好
        result.put("hobbies",getHobbiesForString());

        //是否新用户
        result.put("isNewUser", this.isNewUser());

        //主账号
        if (this.masterUser != null) {
            // The master account is nested under master with only its phone, name and token, and
            // only when a master is set.
            JSONObject masterJson = new JSONObject();
            masterJson.put("mobile", this.masterUser.getTelephone());
            masterJson.put("name", this.masterUser.getName());
            masterJson.put("token", this.masterUser.getToken());

            result.put("master", masterJson);
        }

        //EMID
        result.put("emid", this.emid);

        // The envelope always carries code 200 and msg ok, whatever the object's state.
        JSONObject authUserResult = new JSONObject();
        authUserResult.put("code", 200);
        authUserResult.put("msg", "ok");
        authUserResult.put("result", result);
        return authUserResult.toString();
    }

    public List<Integer> getHobbieList() {
        return hobbieList;
    }

    /**
     * 获取兴趣爱好String格式
     *
     * (格式：字符串拼接，各项之间逗号隔开)
     */
    public String getHobbiesForString() {
        // Returns an empty string when the list is null. For example, [3, 7, 12] builds 3,7,12: a
        // comma is appended after each item, and deleteCharAt drops the trailing one.
        String hobbies = "";
        try {
            if (this.hobbieList != null) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < hobbieList.size(); i++) {
                    sb.append(hobbieList.get(i));
                    sb.append(",");
                }
                // Guards the empty-list case, where nothing was appended and deleteCharAt(-1)
                // would throw.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                hobbies = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hobbies;
    }

    public void setHobbieList(List<Integer> hobbieList) {
        this.hobbieList = hobbieList;
    }

    /**
     * Parses a comma list back to ids: 3,,7 yields [3, 7] because empty pieces are skipped. A null
     * string or a non-numeric piece throws inside the try, which is caught; the list then keeps
     * the ids added before the failure, or stays empty.
     */
    public void setHobbieList(String hobbieString) {
        List<Integer> tempHobbieList = new ArrayList<Integer>();
        try {
            String[] arry = hobbieString.split(",");
            if (arry != null && arry.length != 0) {
                for (int i = 0; i < arry.length; i++) {
                    if (!TextUtils.isEmpty(arry[i])) {
                        tempHobbieList.add(Integer.valueOf(arry[i]));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hobbieList = tempHobbieList;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirthday() {
        return this.birthday;
    }

    public String getBirthdayForString(){
        try {
            // Formats in the device's default time zone. A stored 0 still formats, as the epoch
            // day, so the empty fallback covers only exceptions.
            return new SimpleDateFormat("yyyyMMdd").format(this.birthday);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    /**
     * @param bday 格式需为yyyyMMdd
     */
    public void setBirthday(int bday) {

        // An int such as 19900215 is turned into the string 19900215 and parsed as yyyyMMdd in the
        // default time zone. A value of 0, or one that fails to parse, leaves the previous
        // birthday in place, which is the construction time by default.
        if (bday != 0) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                Date bDate = sdf.parse(String.valueOf(bday));
                birthday = bDate.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getProviderType() {
        return providerType;
    }

    public void setProviderType(int providerType) {
        this.providerType = providerType;
    }

    /**
     * 更新当前对象
     */
    public void update(AuthUser authUser) {

        // Only name, avatar, user id, session, provider type and master are replaced, and null
        // values in the source overwrite existing ones. The token, phone, birthday, gender,
        // hobbies, invite code, chat id and WeChat flag keep their current values.
        this.name = authUser.getName();
        this.headImg = authUser.getHeadImg();
        this.userId = authUser.getUserId();
        this.sessionId = authUser.getSessionId();
        this.providerType = authUser.getProviderType();
        this.masterUser = authUser.getMaster();
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public MasterUser getMaster() {
        return masterUser;
    }

    public void setMaster(MasterUser masterUser) {
        this.masterUser = masterUser;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public String getEmid() {
        return emid;
    }

    public void setEmid(String emid) {
        this.emid = emid;
    }

    public Boolean getBindWechat() {
        return isBindWechat;
    }

    public void setBindWechat(Boolean bindWechat) {
        isBindWechat = bindWechat;
    }
}
