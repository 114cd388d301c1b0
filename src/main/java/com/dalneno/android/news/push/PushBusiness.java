/*
 * Turns parsed push messages into in-app prompts or custom system notifications and keeps the
 * launcher badge count in step. showMobPush and notifyMultiPush both feed dispatchPush.
 * dispatchPush skips messages PushHelper reports as shown, sends a statistic, saves the message,
 * and then picks a dialog, an in-app handler or a PushNotifyTask. PushNotifyTask calls
 * buildNotification and posts the result under the message's push id. buildNotification combines
 * normal and optional big-picture RemoteViews, shared text rules and a click PendingIntent aimed
 * at PushMessageReceiver. The unread count is kept in shared preferences and copied to the badge
 * on each change.
 */
package com.dalneno.android.news.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.dalneno.android.contentsdk.bean.RedDiamondActionBean;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.NewsFlags;
import com.dalneno.android.news.R;
import com.dalneno.android.news.push.bean.PushMessageBean;
import com.dalneno.android.news.ui.base.BaseActivity;
import com.dalneno.android.news.util.PushHelper;
import com.dalneno.android.news.util.shortcutbadger.BadgeHelper;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.RunAsyncTask;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.bean.Identifiable;
import com.dalneno.base.android.mob.util.StringUtil;
import com.dalneno.base.android.ui.util.DensityUtil;
import com.dalneno.base.android.ui.view.ANotificationManager;

import java.util.List;

public class PushBusiness extends ANotificationManager {

  /**
   * Application instance taken at construction; every method here reaches preferences and managers
   * through it.
   */
  private NewsApplication app;

  public PushBusiness(Context context) {
    super(context);
    app = (NewsApplication) NewsApplication.getInstance();
  }

  /**
   * Parses the JSON, tags the bean with msgId and platform code 103, and adds one to the badge
   * only when dispatchPush returns true. A payload that parses to null does nothing.
   */
  public void showMobPush(final Context context, String json, final String msgId) {
    final PushMessageBean bean = app.getMobManager().parsePushMessage(json);
    if (bean != null) {
      bean.setMsgId(msgId);
      bean.setPushPlatform(103);
      boolean pushOk = dispatchPush(bean);
      if (pushOk) {
        //未读
        addBadgeCount(1);
      }
    }
  }

  /**
   * 最多只显示3条推送
   *
   * @param list 最新推送的消息列表
   */
  public void notifyMultiPush(List<PushMessageBean> list) {
    if (list == null) {
      return;
    }
    if (list.isEmpty()) {
      return;
    }

    // Counts the whole list, not only the messages shown below. It runs before any dispatchPush of
    // this batch, so the saved ids it reads include none saved by this batch.
    updateUnreadCount(list);//计入未读数量

    int cnt = 1;
    for (PushMessageBean pushMsgBean : list) {
      if (MobLog.DEBUG) {
        if (pushMsgBean != null) {
          MobLog.d("pushBusiness==notifyMultiPush==pushMsgBean===",
              pushMsgBean.getTitle());
        }
      }
      // cnt rises only on a successful dispatch, so at most three messages are shown, and null,
      // duplicate or failed ones take no slot. Example: with five new messages the first three are
      // shown, cnt reaches 4, and the loop breaks on the fourth.
      if (cnt <= 3) {
        boolean pushOk = false;
        if (pushMsgBean != null) {
          pushOk = dispatchPush(pushMsgBean);
          // 只显示3条，其余直接跳过
          if (pushOk) {
            cnt++;
          }
        }
      } else {
        if (MobLog.DEBUG) {
          MobLog.d("pushBusiness==notifyMultiPush", "pull信息最多显示3条");
        }
        break;
      }
    }
  }

  public Notification buildNotification(Context context, Identifiable bean) {

    // Any bean that is not a PushMessageBean gives null.
    if (bean instanceof PushMessageBean) {
      PushMessageBean pushMsgBean = (PushMessageBean) bean;

      PendingIntent contentIntent = createContentIntent(context, pushMsgBean);

      NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
      mBuilder.setContentIntent(contentIntent);
      // The ticker uses the title, then the summary, then the fixed default string when both are
      // empty.
      mBuilder.setTicker(StringUtil.isEmpty(pushMsgBean.getTitle()) && StringUtil
          .isEmpty(pushMsgBean.getSummary()) ? "晨光资讯" : (!StringUtil.isEmpty(pushMsgBean.getTitle())
          ? pushMsgBean.getTitle() : pushMsgBean.getSummary()));
      mBuilder.setWhen(System.currentTimeMillis());
      mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
      mBuilder.setAutoCancel(true);
      mBuilder.setOngoing(false);
      mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
      mBuilder.setSmallIcon(R.drawable.icon_small_push);

      mBuilder.setContentText(pushMsgBean.getTitle());

      final RemoteViews normalContentViews = createNormalViews(context, pushMsgBean);
      RemoteViews bigContentViews = null;
      // A big view is built only above SDK 16 and when a big icon value is set. Otherwise only the
      // normal view is used.
      if (Build.VERSION.SDK_INT > 16 && !TextUtils.isEmpty(pushMsgBean.getBigIcon())) {
        bigContentViews = createBigPictureViews(context, pushMsgBean);
      }

      // From SDK 24 the custom views go through the builder. Below that they are assigned to the
      // built Notification's fields afterwards. For example, on SDK 23 the builder gets no custom
      // view and contentView is set after build().
      if (Build.VERSION.SDK_INT >= 24) {
        if (bigContentViews != null) {
          mBuilder.setCustomBigContentView(bigContentViews);
        }
        mBuilder.setCustomContentView(normalContentViews);
      }

      Notification notification = mBuilder.build();

      if (Build.VERSION.SDK_INT < 24) {
        if (bigContentViews != null) {
          notification.bigContentView = bigContentViews;
        }
        notification.contentView = normalContentViews;
      }
      return notification;
    }

    return null;
  }

  /**
   * 创建带有大图的布局，用来模拟系统的bigIcon效果
   */
  private RemoteViews createBigPictureViews(Context context, PushMessageBean bean) {
    RemoteViews views = new RemoteViews(context.getPackageName(),
        R.layout.push_notification_big_picture_white);
    float width = context.getResources().getDimension(R.dimen.notification_action_icon_width_size);
    float height = context.getResources()
        .getDimension(R.dimen.notification_action_icon_height_size);

    // The visibility of R.id.icon follows whether the small bitmap loaded. A missing icon value or
    // a null bitmap hides it.
    if (!TextUtils.isEmpty(bean.getIcon())) {
      Bitmap smallIconBitmap = loadBitmap(context, bean.getIcon(), (int) width, (int) height);
      if (smallIconBitmap != null) {
        views.setImageViewBitmap(R.id.notification_push_icon, smallIconBitmap);
        views.setViewVisibility(R.id.icon, View.VISIBLE);
      } else {
        views.setViewVisibility(R.id.icon, View.GONE);
      }
    } else {
      views.setViewVisibility(R.id.icon, View.GONE);
    }

    int widthLimit = DensityUtil.getScreenWidth(context);
    // Height is 58% of the screen width. For example, 1080 px wide gives 626 px, since 626.4 is
    // truncated.
    int heightLimit = (int) (0.58 * widthLimit);
    Bitmap bitmap = loadBitmap(context, bean.getBigIcon(), widthLimit, heightLimit);
    // If the big image fails to load, the big image view is left unset.
    if (bitmap != null) {
      views.setImageViewBitmap(R.id.notification_big_img, bitmap);
    }

    bindNotificationText(context, views, bean);
    // A click on contentPanel fires a PendingIntent built the same way as the notification's
    // content intent.
    views.setOnClickPendingIntent(R.id.contentPanel, createContentIntent(context, bean));
    return views;
  }

  /**
   * Uses the same icon rule as the big layout with the small-icon view id. Text and click handling
   * are shared through bindNotificationText and createContentIntent.
   */
  private RemoteViews createNormalViews(Context context, PushMessageBean bean) {
    float width = context.getResources().getDimension(R.dimen.notification_action_icon_width_size);
    float height = context.getResources()
        .getDimension(R.dimen.notification_action_icon_height_size);

    RemoteViews views = new RemoteViews(context.getPackageName(),
        R.layout.push_notification_normal_white);

    if (!TextUtils.isEmpty(bean.getIcon())) {
      Bitmap smallIconBitmap = loadBitmap(context, bean.getIcon(), (int) width, (int) height);
      if (smallIconBitmap != null) {
        views.setImageViewBitmap(R.id.notification_push_small_icon, smallIconBitmap);
        views.setViewVisibility(R.id.icon, View.VISIBLE);
      } else {
        views.setViewVisibility(R.id.icon, View.GONE);
      }
    } else {
      views.setViewVisibility(R.id.icon, View.GONE);
    }

    bindNotificationText(context, views, bean);
    views.setOnClickPendingIntent(R.id.notification_layout, createContentIntent(context, bean));
    return views;
  }

  /**
   * Chooses among the title view, the multi-line content view and the single-line content view,
   * depending on which of title and summary are empty.
   */
  private void bindNotificationText(Context context, RemoteViews views, PushMessageBean bean) {
    // Both empty: only the default string is shown as the title.
    if (StringUtil.isEmpty(bean.getTitle()) && StringUtil.isEmpty(bean.getSummary())) {
      views.setTextViewText(R.id.notification_push_title, "晨光资讯");
      views.setViewVisibility(R.id.notification_push_content, View.GONE);
      views.setViewVisibility(R.id.notification_push_content_single, View.GONE);
      return;
    }
    // No title: the summary goes into the multi-line content view at 16sp in common_black, and the
    // title and single-line views are hidden.
    if (StringUtil.isEmpty(bean.getTitle())) {
      views.setViewVisibility(R.id.notification_push_title, View.GONE);
      views.setViewVisibility(R.id.notification_push_content_single, View.GONE);
      views.setTextViewTextSize(R.id.notification_push_content, TypedValue.COMPLEX_UNIT_SP, 16);
      views
          .setTextColor(R.id.notification_push_content, ContextCompat.getColor(
              context,
              R.color.common_black));
      views.setViewVisibility(R.id.notification_push_content, View.VISIBLE);
      views.setTextViewText(R.id.notification_push_content, bean.getSummary());
    } else {
      // The flag is set when the title, lowercased and trimmed, equals the default string. A
      // summary is then shown without the title.
      boolean flag = bean.getTitle().toLowerCase().trim().equals("晨光资讯");
      if (StringUtil.isEmpty(bean.getSummary())) {
        if (flag) {
          views.setTextViewText(R.id.notification_push_title, "晨光资讯");
          views.setViewVisibility(R.id.notification_push_content, View.GONE);
          views.setViewVisibility(R.id.notification_push_content_single, View.GONE);
        } else {
          views.setViewVisibility(R.id.notification_push_title, View.VISIBLE);
          views.setTextViewText(R.id.notification_push_title, bean.getTitle());
          views.setViewVisibility(R.id.notification_push_content, View.GONE);
          views.setViewVisibility(R.id.notification_push_content_single, View.GONE);
        }
      } else {
        if (flag) {
          views.setViewVisibility(R.id.notification_push_title, View.GONE);
          views.setViewVisibility(R.id.notification_push_content_single, View.GONE);
          views.setTextViewTextSize(R.id.notification_push_content, TypedValue.COMPLEX_UNIT_SP, 16);
          views.setTextColor(R.id.notification_push_content, ContextCompat.getColor(
              context,
              R.color.common_black));
          views.setTextViewText(R.id.notification_push_content, bean.getSummary());
        } else {
          // Real title plus summary: the title view and the single-line summary view are used, and
          // the multi-line view is hidden.
          views.setViewVisibility(R.id.notification_push_title, View.VISIBLE);
          views.setTextViewText(R.id.notification_push_title, bean.getTitle());
          views.setViewVisibility(R.id.notification_push_content, View.GONE);
          views.setTextViewText(R.id.notification_push_content_single, bean.getSummary());
        }
      }
    }
  }

  private PendingIntent createContentIntent(Context context, PushMessageBean bean) {
    // An explicit broadcast to PushMessageReceiver carries the whole bean under "messagebean".
    // pushId is the request code and FLAG_UPDATE_CURRENT is set. Two messages with the same pushId
    // therefore share one PendingIntent, and the later extras replace the earlier ones.
    Intent actionIntent = new Intent();
    actionIntent.setClassName(context.getPackageName(), PushMessageReceiver.class.getName());
    actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Bundle b = new Bundle();
    b.putSerializable("messagebean", bean);
    actionIntent.putExtras(b);
    actionIntent.setAction("com.dalneno.buzz.push");
    return PendingIntent
        .getBroadcast(context, bean.getPushId(), actionIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);

  }

  /**
   * Adds to the badge only the messages whose id is not among the saved push message ids. Example:
   * four messages with one id already saved give +3. With no saved ids, all four count.
   */
  private synchronized void updateUnreadCount(List<PushMessageBean> list) {
    if (list == null || list.isEmpty()) {
      return;
    }

    List<Long> historyList = app.getSharedPrefManager().getSavedPushMessageIds();

    int hisCount = 0;
    if (historyList != null && !historyList.isEmpty()) {
      if (!list.isEmpty()) {
        for (PushMessageBean newsInfo : list) {
          for (long his : historyList) {
            if (newsInfo.getId() == his) {//说明有交集
              hisCount++;
              break;
            }
          }
        }
      }
      addBadgeCount(list.size() - hisCount);
    } else if (!list.isEmpty()) {//第一次的时候，全部加到未读数量中
      addBadgeCount(list.size());
    }
  }

  /**
   * Reads the stored count, adds increaseNum, applies the sum to the launcher badge and stores it
   * back.
   */
  private void addBadgeCount(int increaseNum) {
    int newNum = app.getSharedPrefManager().getUnreadPushMessageCount() + increaseNum;
    BadgeHelper.getInstance(app).applyCount(newNum);
    app.getSharedPrefManager().setUnreadPushMessageCount(newNum);
  }

  /**
   * Removes the badge and resets the stored count to zero, so later additions start from zero.
   */
  public void clearBadge() {
    BadgeHelper.getInstance(app).removeCount();
    app.getSharedPrefManager().setUnreadPushMessageCount(0);
  }

  /**
   * Returns true only for a message not yet shown whose showType is 1. A new message of any other
   * type still gets statistic 3 and is saved, but returns false.
   */
  private synchronized boolean dispatchPush(PushMessageBean pushMsgBean) {
    boolean showResult = false;
    if (!PushHelper.getInstance().isAlreadyShown(pushMsgBean)) {
      PushHelper.getInstance().submitPushStatistics(3, pushMsgBean.getId(), pushMsgBean.getFrom());
      app.getSharedPrefManager().savePushMessage(pushMsgBean);
      if (pushMsgBean.getShowType() == 1) {
        // In-app handling needs the app in the foreground with a BaseActivity as the window token.
        // In every other case a system notification is posted.
        if (app.getMobManager().isAppInForeground(app)) {
          if (app.getMWindowToken() != null && app.getMWindowToken() instanceof BaseActivity) {
            // Action 200 opens the chain award dialog only when the action bean is a
            // RedDiamondActionBean. Otherwise it falls back to a notification.
            if (pushMsgBean.getBaseActionBean().getAction() == 200) {
              if (pushMsgBean.getBaseActionBean() instanceof RedDiamondActionBean) {
                RedDiamondActionBean baseAction = (RedDiamondActionBean) pushMsgBean.getBaseActionBean();
                app.getMobManager().showChainAwardDialog(baseAction);
              } else {
                new PushNotifyTask().execute(pushMsgBean);
              }
            } else {//action != 200
              // When desktop tips are allowed, the flag and the tip time are stored before
              // PushHelper handles the message.
              if (app.getSharedPrefManager().canShowPushDesktopTips()) {
                NewsFlags.loggedIn = true;
                app.getSharedPrefManager().setPushMessageDesktopTipsTime(System.currentTimeMillis());
                PushHelper.getInstance().handleMobPush(pushMsgBean);
              } else if (!NewsFlags.loggedIn && pushMsgBean.getFrom() == 0) {
                NewsFlags.loggedIn = true;
                app.getMobManager().showPushSuspensionDialog(pushMsgBean);
              } else {
                new PushNotifyTask().execute(pushMsgBean);
              }
            }
          } else {
            new PushNotifyTask().execute(pushMsgBean);
          }
        } else {
          new PushNotifyTask().execute(pushMsgBean);
        }
        // showResult is true for every showType-1 path, including dialogs, not only for posted
        // notifications.
        showResult = true;
      }
    }
    return showResult;
  }

  /**
   * Builds the notification in doInBackground and posts it in onPostExecute. bean and pushId carry
   * state between the two.
   */
  class PushNotifyTask extends RunAsyncTask<PushMessageBean, Integer, Notification> {

    private PushMessageBean bean;
    private int pushId;

    @Override
    protected Notification doInBackground(PushMessageBean... s) {
      // A null argument array yields a null notification, which onPostExecute records as an error.
      if (s == null) {
        return null;
      }
      bean = s[0];
      pushId = bean.getPushId();
      return PushBusiness.this.buildNotification(app, bean);
    }

    @Override
    protected void onPostExecute(Notification notification) {
      super.onPostExecute(notification);
      NewsApplication application = (NewsApplication) AMApplication.getInstance();
      try {
        if (notification != null) {
          if (getNotificationManager() != null) {
            // Posting under pushId replaces any showing notification with the same id, and
            // PushMessageReceiver cancels by this same id.
            getNotificationManager().notify(pushId, notification);
            // Statistic 4 is sent only after notify returns without an exception.
            PushHelper.getInstance().submitPushStatistics(4, bean.getPushId(), bean.getFrom());
          } else {
            application.recordGA("data", "push - error", "getNotificationManager() is null");
          }
        } else {
          application.recordGA("data", "push - error", "notification is null");
        }
      } catch (Exception e) {
        application.recordGA("data", "push - error", e.toString());
        e.printStackTrace();
      }
    }
  }
}
