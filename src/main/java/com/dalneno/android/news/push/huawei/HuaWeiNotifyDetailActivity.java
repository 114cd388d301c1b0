/*
 * Handles a tapped Huawei push delivered as a URI: its content query parameter is parsed into a
 * push message, tagged with platform code 101, saved and dispatched, and the activity then
 * finishes at once. The window is shrunk to 1x1 px at the top-left corner so it stays effectively
 * invisible while this runs.
 */
package com.dalneno.android.news.push.huawei;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.push.bean.PushMessageBean;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.util.ActionDispatcher;
import com.dalneno.base.android.mob.MobLog;

public class HuaWeiNotifyDetailActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Gravity plus zero x and y place the 1x1 window in the top-left corner.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        MobLog.e("HuaWeiNotifyDetailActivity", "onCreate uri : " + (uri == null ? "null" : uri.toString()));
        // A null URI, an empty content value, a missing application or an unparseable message all
        // skip dispatch and just finish.
        if (uri != null) {
            try {
                String message = uri.getQueryParameter("content");
                if (!TextUtils.isEmpty(message)) {
                    NewsApplication app = (NewsApplication) NewsApplication.getInstance();
                    if (app != null) {
                        PushMessageBean pushMessage = app.getMobManager().parsePushMessage(message);
                        if (pushMessage != null) {
                            pushMessage.setPushPlatform(101);
                            app.getSharedPrefManager().savePushMessage(pushMessage);
                            ActionDispatcher.dispatchPush(pushMessage, 1);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                NewsNavigator.openSplash();
            }
        }
        finish();
    }
}
