/*
 * Receives push-service callbacks: when a non-empty token arrives, it reads the app id from the
 * manifest meta-data, strips an "appid=" prefix if there is one, and hands the id and token to the
 * chat client so its server can push to this device. A null or empty token is only logged as a
 * failure. Other push events go to the superclass first, then their extras are logged.
 */
package com.hyphenate.chatuidemo.receiver;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dalneno.base.android.mob.MobLog;
import com.huawei.hms.support.api.push.PushReceiver;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;

public class HMSPushReceiver extends PushReceiver {


    private static final String TAG = "HMSPushReceiver";
    @Override
    public void onToken(Context context, String token, Bundle bundle){
        if (token != null && !token.equals("")) {
            EMLog.d("HWHMSPush", "register huawei hms push token success token:" + token);
            try {
                String appId = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.huawei.hms.client.appid");
                if (appId != null && appId.startsWith("appid=")) {
                    // A value such as "appid=ABC" becomes "ABC"; a value without the prefix is
                    // sent unchanged.
                    appId = appId.substring(appId.indexOf("appid=") + "appid=".length(), appId.length());
                }
                EMLog.d("HWHMSPush", "register huawei hms push token success appid:" + appId);
                EMClient.getInstance().sendHMSPushTokenToServer(appId, token);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            EMLog.e("HWHMSPush", "register huawei hms push token fail!");
        }
    }

    @Override
    public void onEvent(Context context, Event event, Bundle bundle){
        super.onEvent(context, event, bundle);
        MobLog.e(TAG, "onEvent extras : " + (bundle == null ? "null" : bundle.toString()));
    }
}
