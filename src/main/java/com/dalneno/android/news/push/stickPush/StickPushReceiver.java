/*
 * Handles the broadcasts that the stick-push notification sends: the setting button, the
 * manual-refresh button, the hourly auto-refresh alarm and a tap on the item. Refreshes are passed
 * to the application's StickPushBusiness, and a manual one goes through only while its loopState
 * is true. The setting and item actions collapse the notification shade before opening a screen.
 * An item tap opens a screen chosen by the item's action string and then reports the click.
 */
package com.dalneno.android.news.push.stickPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.mob.AMApplication;

import java.lang.reflect.Method;

/**
 * 监听状态通知栏的点击事件
 */
public class StickPushReceiver extends BroadcastReceiver {


    /**
     * Any exception is printed and dropped, for example a NullPointerException from an item whose
     * action string or extra is null. Without this catch the receiver would crash.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            handleAction(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void handleAction(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // The cast assumes the application singleton is a NewsApplication; the passed context is
        // only used for collapsing the shade.
        final NewsApplication app = (NewsApplication) AMApplication.getInstance();
        switch (action) {
            case "com.dalneno.buzz.stick.push.setting":
                //设置
                app.recordGA("setting", "setting - click", "desktop: [setting]");
                collapseStatusBar(context);
                NewsNavigator.openSettings(1);

                break;
            case "com.dalneno.buzz.stick.push.manual.refresh":
                // Skipped while a refresh is in flight, so repeated taps do not start a second
                // one; the click is recorded either way.
                if(app.getStickPushBusiness().getLoopState()) {
                    app.getStickPushBusiness().refreshStickPush();
                }
                app.recordGA(600005);
                break;
            case "com.dalneno.buzz.stick.push.auto.refresh":
                // Unlike the manual button, the alarm does not check loopState.
                app.getStickPushBusiness().refreshStickPush();
                break;
            case "com.dalneno.buzz.stick.push.content":
                BaseNewsItem item = (BaseNewsItem) intent.getSerializableExtra("stick_push_item");

                if (item != null) {
                    collapseStatusBar(context);
                   String itemAction=item.getAction();
                    // Switching on a null action throws, which is caught in onReceive. Unknown
                    // actions open the splash screen, and "source" opens the item's source with an
                    // empty extra instead of the item's own.
                    switch (itemAction) {
                        case "gallery":
                            NewsNavigator.openPictures(item.getNewsId(), item.getItemExtra().getExtraParams(), 0);
                            break;
                        //微博视频
                         case "play":
                             NewsNavigator.openVideoByMap(item.getNewsId(), item.getItemExtra().getExtraParams(), 0);
                             break;
                        //gif
                        case "gif":
                            NewsNavigator.openGif(item.getNewsId(),  item.getItemExtra().getExtraParams(), 0);
                            break;
                        case "detail":
                            NewsNavigator.openArticle(item.getNewsId(), item.getItemExtra().getExtraParams(),-49L, -1, 0);
                            break;
                        case "source":
                            NewsNavigator.openSingleSourceNews(item.getNewsSource(), null, new BaseNewsItemExtra());
                            break;
                        case "topic":
                            NewsNavigator.openTopic(item.getNewsId(), item.getItemExtra().getExtraParams(), 0);
                            break;
                        default:
                            NewsNavigator.openSplash();
                            break;
                    }
                    // Runs after every branch, including the splash default.
                    reportItemClick(item);
                }

                break;
        }
    }

    private void reportItemClick(BaseNewsItem item) {
        NewsApplication app = (NewsApplication) AMApplication.getInstance();
        if (app != null) {
            app.recordGA(600004, item.getNewsId() + "");

            app.getAuthModule().getAuthManager().loadCachedUser();
        }
    }

    /**
     * Looks up StatusBarManager by reflection: API 16 and lower use a method named collapse, later
     * versions collapsePanels. If the service is null, nothing is done. Any failure is printed and
     * the shade simply stays open.
     */
    private void collapseStatusBar(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            if (statusBarManager != null) {
                Method collapse;
                if (sdkVersion <= 16) {
                    collapse = statusbarManager.getMethod("collapse");
                } else {
                    collapse = statusbarManager.getMethod("collapsePanels");
                }
                collapse.setAccessible(true);
                collapse.invoke(statusBarManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
