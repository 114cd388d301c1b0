/*
 * Parses a login or user-info response. The "result" object is read into a new AuthUser, and only
 * keys present in it are copied. Without "result", user stays null. getUser returns the last
 * parsed user.
 */
package com.dalneno.android.auth.parser;

import android.text.TextUtils;

import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.bean.MasterUser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;

import org.json.JSONObject;

/**
 * 解析用户信息
 */
public class AuthUserParser extends ACheckableJsonParser {

	private AuthUser user;

	@Override
	protected void parserContent(JSONObject json) throws Exception {
		JSONObject result = json.optJSONObject("result");
		if (null == result) return;
		user = new AuthUser();
		//sessionId
		if (result.has("sid")) {
			// getString throws when the value is missing; the has() guard prevents that, but a
			// type error still aborts the parse.
			String sid = result.getString("sid");
			user.setSessionId(sid);
		}
		//userId
		if (result.has("uid")) {
			String userId = result.getString("uid");
			user.setUserId(userId);
		}
		//name
		if (result.has("name")) {
			String name = result.getString("name");
			// A JSON null reads back as the text "null", so it and the empty string leave name
			// unset.
			if (TextUtils.isEmpty(name) || "null".equals(name)) {
			} else {
				user.setName(name);
			}
		}
		//telephone
		if (result.has("mobile")) {
			String mobile = result.getString("mobile");
			user.setTelephone(mobile);
		}
		//inviteCode
		if (result.has("inviteCode")) {
			String inviteCode = result.getString("inviteCode");
			user.setInviteCode(inviteCode);
		}
		//isBindWechat
		if (result.has("isBindWechat")) {
			// getBoolean accepts true or "true"; any other value throws and ends parsing here.
			boolean isBindWechat = result.getBoolean("isBindWechat");
			user.setBindWechat(isBindWechat);
		}
		if (result.has("avatarUrl")) {
			String headImg = result.getString("avatarUrl");
			if (TextUtils.isEmpty(headImg) || "null".equals(headImg)) {
			} else {
				user.setHeadImg(headImg);
			}
		}
		if (result.has("token")) {
			String token = result.getString("token");
			user.setToken(token);
		}
		if (result.has("sex")) {
			// optInt falls back to 0 when "sex" is not numeric; birthday below does the same.
			int gender = result.optInt("sex", 0);
			user.setGender(gender);
		}
		if (result.has("birthday")) {
			int birthday = result.optInt("birthday", 0);
			user.setBirthday(birthday);
		}
		if (result.has("hobbies")) {
			String hobbieList = result.optString("hobbies");
			user.setHobbieList(hobbieList);
		}
		if (result.has("isNewUser")) {
			user.setNewUser(result.optBoolean("isNewUser", false));
		}
		if (result.has("master")) {
			// optJSONObject gives null for a non-object value, so parseMaster returns null and
			// master is set to null.
			JSONObject jsonObject = result.optJSONObject("master");
			MasterUser master = parseMaster(jsonObject);
			user.setMaster(master);
		}
		if (result.has("emid")) {
			user.setEmid(result.getString("emid"));
		}
	}
	
	private MasterUser parseMaster(JSONObject json) {
		if (json == null) {
			return null;
		}
		MasterUser master = new MasterUser();
		// optString returns an empty string for missing keys, so a MasterUser is built even from
		// an empty object.
		master.setTelephone(json.optString("mobile"));
		master.setName(json.optString("name"));
		master.setToken(json.optString("token"));
		return master;
	}

	public AuthUser getUser() {
		return this.user;
	}

}
