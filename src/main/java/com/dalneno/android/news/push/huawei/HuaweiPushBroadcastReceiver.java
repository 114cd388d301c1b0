/*
 * Receives Huawei push callbacks and acts only on a new token. A non-empty token is submitted as
 * the push alias once when a submission is pending, and is also registered with EMClient together
 * with the app id read from the manifest meta-data. The message and event callbacks only delegate
 * to the base receiver.
 */
package com.dalneno.android.news.push.huawei;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.task.mark.SubmitPushAliasTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.MobLog;
import com.huawei.hms.support.api.push.PushReceiver;
import com.hyphenate.chat.EMClient;

public class HuaweiPushBroadcastReceiver extends PushReceiver {
    /**
     * Static and set outside this class; it is cleared before submitting, so only the first
     * non-empty token after it is set triggers an alias submission.
     */
    public static boolean aliasSubmitPending = false;

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);

        // Empty or null tokens neither clear the pending flag nor submit, so a later valid token
        // can still do so.
        if (aliasSubmitPending && token != null && !token.equals("")) {
            aliasSubmitPending = false;
            NewsApplication app = (NewsApplication) AMApplication.getInstance();
            if (app != null) {
                SubmitPushAliasTaskMark pushAliasTaskMark = new SubmitPushAliasTaskMark(token);
                app.getServiceWrapper().submitPushAlias(null, pushAliasTaskMark, token);
            }
        }

        if (token != null && !token.equals("")) {
            MobLog.e("HuaweiPushBroadcastReceiver", "register huawei hms push token success token:" + token);
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                String appId = appInfo.metaData.getString("com.huawei.hms.client.appid");
                // Strips the "appid=" prefix: for example "appid=12345" has the prefix at index 0,
                // so substring from 6 gives "12345". Values without the prefix pass through
                // unchanged.
                if(appId != null && appId.startsWith("appid=")) {
                    appId = appId.substring(appId.indexOf("appid=") + "appid=".length(), appId.length());
                }
                MobLog.e("HuaweiPushBroadcastReceiver", "register huawei hms push token success appid:" + appId);
                EMClient.getInstance().sendHMSPushTokenToServer(appId, token);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            MobLog.d("HuaweiPushBroadcastReceiver", "register huawei hms push token fail!");
        }
    }

    @Override
    public void onPushMsg(Context context, byte[] bytes, String s) {
        super.onPushMsg(context, bytes, s);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
    }
}
