/*
 * Handles taps on push notifications. It reads the bean from the broadcast that PushBusiness
 * attaches to each notification, removes the notification by push id and collapses the status bar.
 * It then records the click in a RunAsyncTask and dispatches the message's action. For platform
 * code 103 messages with a message id, it also reports the open through JPushInterface.
 */
package com.dalneno.android.news.push;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.push.bean.PushMessageBean;
import com.dalneno.android.news.util.ActionDispatcher;
import com.dalneno.android.news.util.PushHelper;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.RunAsyncTask;
import com.dalneno.base.android.mob.MobLog;

import java.lang.reflect.Method;

public class PushMessageReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(final Context context, Intent intent) {
    if (MobLog.DEBUG) {
      MobLog.d("Flpush", "收到MessageActionReceiver广播");
    }
    PushMessageBean bean = (PushMessageBean) intent.getSerializableExtra("messagebean");
    if (MobLog.DEBUG) {
      MobLog.d("Flpush", "(bean != null) = " + (bean != null));
    }
    // Without the "messagebean" extra the tap is ignored.
    if (bean == null) {
      return;
    }

    // Cancels with the same pushId the notification was posted under.
    cancelNotification(context, bean.getPushId());
    collapseStatusBar(context);

    recordPushClick(bean);

    ActionDispatcher.dispatchPush(bean, 1);
    // Beans built by showMobPush carry code 103, but OnePushReceiver passes a null msgId, so those
    // messages are not reported.
    if (bean.getPushPlatform() == 103 && !TextUtils.isEmpty(bean.getMsgId())) {
      JPushInterface.reportNotificationOpened(context, bean.getMsgId());
    }
  }

  /**
   * Runs recordGA, loadCachedUser and statistic 5 in a RunAsyncTask. Exceptions are printed, not
   * rethrown, and nothing runs when the application instance is null.
   */
  private void recordPushClick(final PushMessageBean bean) {
    final NewsApplication app = (NewsApplication) AMApplication.getInstance();
    if (app != null) {
      new RunAsyncTask<String, Integer, String>() {
        @Override
        protected String doInBackground(String... params) {
          try {
            app.recordGA(600003, "" + bean.getId());
            app.getAuthModule().getAuthManager().loadCachedUser();
            PushHelper.getInstance()
                .submitPushStatistics(5, bean.getPushId(), bean.getFrom());
          } catch (Exception e) {
            e.printStackTrace();
          }
          return "";
        }
      }.execute(new String[0]);
    }
  }

  private void cancelNotification(Context context, int pushId) {
    NotificationManager manager = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);
    if (manager != null) {
      manager.cancel(pushId);
    }
  }

  /**
   * Calls StatusBarManager through reflection: collapse up to SDK 16 and collapsePanels above
   * that. Any exception, such as a missing method, is printed and ignored.
   */
  private void collapseStatusBar(Context context) {
    int currentapiVersion = Build.VERSION.SDK_INT;
    try {
      Object statusBarManager = context.getSystemService("statusbar");
      @SuppressLint("PrivateApi")
      Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
      // The method is invoked only when the statusbar service lookup returned non-null.
      if (statusBarManager != null) {
        Method method;
        if (currentapiVersion <= 16) {
          method = statusbarManager.getMethod("collapse");
        } else {
          method = statusbarManager.getMethod("collapsePanels");
        }
        method.setAccessible(true);
        method.invoke(statusBarManager);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
