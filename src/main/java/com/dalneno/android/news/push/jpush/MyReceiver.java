/*
 * Handles JPush broadcasts by branching on the intent action: registration, custom messages,
 * notification opened, notification received and connection changes. Most branches read fields
 * from the extras bundle and pass them on to b_2. Custom messages go instead to the application's
 * push business object. Any other action is only logged with its bundle keys.
 */
package com.dalneno.android.news.push.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dalneno.android.news.NewsApplication;
import com.peng.one.push.b_2;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		// A missing extras bundle becomes an empty one, so the getString/getInt reads below return
		// null or 0 instead of failing.
		if(bundle == null) {
			bundle = new Bundle();
		}

		//jpush 注册
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
			String registrationID = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			// A null or empty registration ID is reported with code 400, and any other ID with
			// 200.
			int errCode = TextUtils.isEmpty(registrationID) ? 400 : 200;
			b_2.a(context, 2021, errCode, registrationID, null, null);
		}

		//收到自定义消息
		else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
			int notifId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			String title = bundle.getString(JPushInterface.EXTRA_TITLE);
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extraMessage = bundle.getString(JPushInterface.EXTRA_EXTRA);
			String MessageId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
			//转发推送消息给业务
			NewsApplication imContext = (NewsApplication) NewsApplication.getInstance();
			if(imContext != null) {
				imContext.getPushBusiness().showMobPush(imContext, message,MessageId);
			}
		}

		//点击通知栏
		else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String msg = bundle.getString(JPushInterface.EXTRA_ALERT);
			String extrasStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
			int id = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			try {
				// Null extras are parsed as "{}", which gives an empty map. Malformed JSON falls
				// into the catch block.
				JSONObject extras = new JSONObject(extrasStr == null ? "{}" : extrasStr);
				Map<String, String> extrasMap = com.peng.one.push.c.a.a(extras);
				b_2.a(context, id, title, msg, null, extrasMap);
			} catch(JSONException e) {
				e.printStackTrace();
				// The fallback passes the raw extras string in the fifth argument and null in
				// place of the map, so the receiver of the call gets one form or the other.
				b_2.a(context, id, title, msg, extrasStr, null);
			}
		}

		//收到通知栏消息
		else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String msg = bundle.getString(JPushInterface.EXTRA_ALERT);
			String extraMessage = bundle.getString(JPushInterface.EXTRA_EXTRA);
			int id = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			try {
				JSONObject extras = new JSONObject(extraMessage == null ? "{}" : extraMessage);
				Map<String, String> extrasMap = com.peng.one.push.c.a.a(extras);
				b_2.b(context, id, title, msg, null, extrasMap);
			} catch(JSONException e) {
				e.printStackTrace();
				b_2.b(context, id, title, msg, extraMessage, null);
			}
		}

		//jpush tcp连接状态
		else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
			boolean connected = bundle.getBoolean(JPushInterface.EXTRA_CONNECTION_CHANGE);
			// Both connection states are reported with code 200 and the current registration ID.
			// Only the second argument differs: 2021 when connected, 2022 when not.
			if(connected) {
				b_2.a(context, 2021,
						200, JPushInterface.getRegistrationID(context), null, null);
			} else {
				b_2.a(context, 2022, 200, JPushInterface.getRegistrationID(context), null, null);
			}
		} else {
			// An unhandled action is logged as the action string, "----", and the set of bundle
			// keys.
			com.peng.one.push.b.a.a(action + "----" + bundle.keySet());
		}
	}
}
