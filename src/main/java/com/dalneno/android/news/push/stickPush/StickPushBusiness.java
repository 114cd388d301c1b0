/*
 * Keeps one ongoing notification, id 123456789, that shows a single news item taken from the
 * application's stick-push cache. Its setting and refresh buttons send broadcasts back to
 * StickPushReceiver. A refresh, either manual or from the repeating alarm, first puts the panel in
 * a loading state and then takes the head of the cache. If the cache is empty it asks the server
 * for more, and the result comes back to this object in receiveResult, which either refreshes
 * again or restores the panel. An item becomes a notification on a background NotifyTask. The
 * notification and notificationViews fields are shared by all these paths, and loopState is false
 * while a refresh is in flight and true again once it ends.
 */
package com.dalneno.android.news.push.stickPush;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.ImageInfo;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.log.ActionLogger;
import com.dalneno.android.news.task.mark.StickPullMessageTaskMark;
import com.dalneno.android.news.task.mark.StickSourceMessageTaskMark;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.RunAsyncTask;
import com.dalneno.base.android.mob.bean.Identifiable;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.view.ANotificationManager;

import java.util.List;

/**
 * 粘性push生成类
 */
public class StickPushBusiness extends ANotificationManager implements TaskResultListener {
    /**
     * Cast from the base class's appContext in the constructor and used for the cache,
     * preferences, task marks and services. The loopState flag below starts true; refreshStickPush
     * clears it, and NotifyTask.onPostExecute or resetNotificationState set it back.
     */
    private NewsApplication app;
     // 接收业务的刷新数据 表示是否能够循环刷新Push
    private boolean loopState ;

    /** push的通知面板对象 */
    private RemoteViews notificationViews;

    /** 通知面板对象 */
    private Notification notification;

    /**
     * The cast throws ClassCastException if the base class's appContext is not a NewsApplication.
     * loopState starts true so the first manual refresh is let through.
     */
    public StickPushBusiness(Context context) {
        super(context);
        app= (NewsApplication) appContext;
        setLoopState(true);
    }


    /**
     * Used on Android N and later, where a new notification is built for every item. A null item
     * fails the instanceof check and gives null, so updateNotification returns null and nothing is
     * posted. Each call replaces both the notification and notificationViews fields.
     */
    public Notification buildItemNotification(Context context, Identifiable cNewsItem) {
        if (cNewsItem instanceof BaseNewsItem) {
            BaseNewsItem newsItem = (BaseNewsItem) cNewsItem;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            builder.setWhen(System.currentTimeMillis());
            //通知优先级
            builder.setPriority(Notification.PRIORITY_MAX);
            //设置锁屏显示通知内容的等级
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            // Not removed on tap and, with setOngoing, not removable by swiping, so the panel
            // stays until cancelNotification.
            builder.setAutoCancel(false);
            //利用这个方法可以取消滑动清除操作
            builder.setOngoing(true);
            //设置文本,只显示标题
            builder.setContentText(newsItem.getTitle());
            //设置通知栏小图标
            builder.setSmallIcon(R.drawable.icon_small_push);

            notificationViews = createRemoteViews(context);
            builder.setCustomContentView(notificationViews);
            notification = builder.build();
            return notification;
        }
        return null;
    }


    /**
     * Item-free variant used before Android N only when no notification exists yet;
     * updateNotification then fills in the title, picture and click target.
     */
    public Notification buildNotification(Context context) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setWhen(System.currentTimeMillis());
        //通知优先级
        builder.setPriority(Notification.PRIORITY_MAX);
        //设置锁屏显示通知内容的等级
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setAutoCancel(false);
        //利用这个方法可以取消滑动清除操作
        builder.setOngoing(true);
        //设置通知栏小图标
        builder.setSmallIcon(R.drawable.icon_small_push);

        notificationViews = createRemoteViews(context);
        builder.setCustomContentView(notificationViews);
        notification = builder.build();
        return notification;
    }


    /**
     * Each call inflates a fresh layout, so any text or image set on the previous views is lost.
     * The two buttons broadcast the setting and manual-refresh actions that StickPushReceiver
     * handles.
     */
    private RemoteViews createRemoteViews(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.push_stick_notification_normal_white);


        remoteViews.setOnClickPendingIntent(R.id.notification_stick_push_setting, createActionIntent(context, "com.dalneno.buzz.stick.push.setting"));
        remoteViews.setOnClickPendingIntent(R.id.notification_stick_push_refresh, createActionIntent(context, "com.dalneno.buzz.stick.push.manual.refresh"));

        return remoteViews;
    }

    /**
     * Carries the whole item as a serializable extra. Request code 1 with FLAG_UPDATE_CURRENT
     * reuses one pending intent whose extras are overwritten, so a tap opens the item that was set
     * most recently.
     */
    private PendingIntent createContentIntent(Context context, BaseNewsItem item) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), StickPushReceiver.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("stick_push_item", item);
        intent.putExtras(bundle);
        intent.setAction("com.dalneno.buzz.stick.push.content");


        return PendingIntent.getBroadcast(context, 1,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Both buttons share request code 132465, but their actions differ, so the system keeps them
     * as two separate pending intents.
     */
    public PendingIntent createActionIntent(Context context, String action) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), StickPushReceiver.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setAction(action);

        return PendingIntent.getBroadcast(context, 132465,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * First run one minute from now (60 * 1000 = 60,000 ms); after that the alarm repeats every
     * hour.
     */
    public void scheduleAutoRefresh(final NewsApplication app) {
        scheduleAutoRefresh(app, (60 * 1000));
    }

    /**
     * No alarm is set while the stick-push switch in shared preferences is off.
     */
    public void scheduleAutoRefresh(final NewsApplication app, long delayMillis) {
        if (app.getSharedPrefManager().getStickPushSwitch()) {
            scheduleAlarm(app, delayMillis);
        }
    }


    /**
     * 在后台生成通知，完成后显示通知
     */
    private class NotifyTask extends RunAsyncTask<BaseNewsItem, Integer, Notification> {

        /**
         * Runs off the main thread because updateNotification may load the item's bitmap. Any
         * exception gives null, so onPostExecute skips notify.
         */
        @Override
        protected Notification doInBackground(BaseNewsItem... params) {
            if (params == null) {
                return null;
            }
            try {
                // Only the first item is used; an empty array throws here and is caught below,
                // giving null.
                BaseNewsItem newsData = params[0];
                return updateNotification(app, newsData);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        /**
         * Runs on the main thread. The finally block sets loopState back to true even when notify
         * throws or the notification is null, which re-enables the refresh button.
         */
        @Override
        protected void onPostExecute(Notification notification) {
            super.onPostExecute(notification);
            try {
                if (notification != null) {
                    //显示通知
                    if (getNotificationManager() != null) {
                        // Always the same id, so this replaces the panel instead of adding a
                        // second notification.
                        getNotificationManager().notify(123456789, notification);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                setLoopState(true);
            }

        }
    }

    /**
     * 从缓冲池中去得最新的publish Model 的值。
     */

    public BaseNewsItem pollStickPushItem(final NewsApplication app){
        // Returns null for an empty list; otherwise it removes and returns the item at index 0 of
        // the list the cache returns, so each call yields the next item.
        List<BaseNewsItem> newsItemList=app.getStickPushItemCache().getItemList();
        if(MobLog.DEBUG) {
            MobLog.d("StickPushBusiness : newsItemList 的数量 ", newsItemList.size() + " ");
        }

        if(newsItemList.isEmpty()){
            return null;
        }
        //缓冲池数据取下一条数据并
       return  newsItemList.remove(0);
    }

    /**
     * Before N, the first call builds the notification, and later calls keep that object and only
     * inflate new views. On N and later, a new notification is built for every item. Either way,
     * notificationViews holds fresh views that are filled below.
     */
    public Notification updateNotification(NewsApplication app, BaseNewsItem newsItem) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

            if (notification == null) {
                notification = buildNotification(app);
            } else {
                notificationViews = createRemoteViews(app);
            }
        }else{

            notification = buildItemNotification(app, newsItem);
        }
        // Only null on N and later, when newsItem is null.
        if(notification == null){
            return null;
        }


        // Pixel sizes from resources, truncated to int as the target size for loadBitmap.
        float width=app.getResources().getDimension(R.dimen.notification_stick_icon_width_size);
        float height=app.getResources().getDimension(R.dimen.notification_stick_icon_height_size);
        //获取图片列表
        List<ImageInfo> pictureList=newsItem.getImageList();
        // With no pictures, the icon group keeps the fresh layout's default visibility. A first
        // picture with an empty URL hides the group. A picture that fails to load still shows the
        // group, without a bitmap.
        if(!pictureList.isEmpty()){
            //有图片时候，获取第一张展示出来
            String url=pictureList.get(0).getUrl();
            if(!TextUtils.isEmpty(url)) {
                Bitmap iconBitmap=loadBitmap(app,url,(int)width,(int)height);
                if(iconBitmap!=null){
                    notificationViews.setImageViewBitmap(R.id.notification_stick_push_small_icon, iconBitmap);
                }
                notificationViews.setViewVisibility(R.id.icon_group,View.VISIBLE);
            }else{
                notificationViews.setViewVisibility(R.id.icon_group,View.GONE);
            }
        }

        notificationViews.setTextViewText(R.id.notification_stick_push_text, newsItem.getTitle());

        // Puts back the normal status text and refresh icon that refreshStickPush switched to the
        // loading state.
        notificationViews.setTextViewText(R.id.notification_stick_push_status,app.getString(R.string.setting_stick_notification_change));
        notificationViews.setImageViewResource(R.id.notification_stick_push_refresh, R.drawable.icon_stick_push_refresh);

        // Set on the field so that both build paths get the item's click target.
        notification.contentIntent = createContentIntent(app, newsItem);

        // Before N, later calls made new views that the notification does not hold yet, so they
        // are attached here. On N and later, setCustomContentView already gave them to the
        // builder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            notification.contentView = notificationViews;
        }
        // Logged with code 103 and the current time each time a notification is built for an item.
        ActionLogger.log(this.app,newsItem,103,System.currentTimeMillis(),0L);

        return notification;
    }

    /**
     * 刷新通知内容（手动刷新和自动刷新共用）
     */
    public synchronized void refreshStickPush(){

        // When the switch is off the call returns before loopState is touched.
        if(!app.getSharedPrefManager().getStickPushSwitch()){
            return ;
        }
        //在线程执行的时候是不大允许重复的触发状态
        setLoopState(false);
        // The loading state is shown only when a panel has already been built and posted.
        if (notificationViews != null && notification != null&&getNotificationManager()!=null) {
            //显示刷新等待的状态
            notificationViews.setTextViewText(R.id.notification_stick_push_status,app.getString(R.string.setting_stick_notification_loading));
            notificationViews.setImageViewResource(R.id.notification_stick_push_refresh,R.drawable.icon_stick_push_refresh_click);
            getNotificationManager().notify(123456789, notification);

        }
        //从缓冲中的取数据
        BaseNewsItem newsData =pollStickPushItem(app);
        // 在取到newsItem 数据的情况下，若不为空的情况下进行刷新。（包含点击刷新和自动刷新）
        if(newsData == null){

            // 缓冲池为空时，手动刷新需要请求数据
            if (!NetworkChecker.isNetworkAvailable()) {
                //已经取到的数据为空或者 没有网络的情况下
                resetNotificationState();
                // resetNotificationState has already set loopState back to true, so the user can
                // tap refresh again once the network returns.
                ToastUtil.show(app, R.string.select_region_error_not_network);
            } else {
                //从服务器上取数据
                StickPullMessageTaskMark taskMark = app.getTaskMarkPool().getStickPullMessageTaskMark();
                // The result arrives in receiveResult on this object; loopState stays false until
                // that handler or a NotifyTask restores it.
                app.getServiceWrapper().stickPullMessage(this, taskMark);
            }
        }else{
            //从缓冲中取值
            new NotifyTask().execute(newsData);
        }
    }

    /**
     * 根据sp的时长去请求数据
     */
    public synchronized void requestSourceMessageIfDue() {
        if(!app.getSharedPrefManager().getStickPushSwitch()) {
            return ;
        }
        // Returns while the cache is empty, so the due-time check runs only when items remain.
        if(app.getStickPushItemCache().getItemList().isEmpty()){
            return ;
        }

        long lastRefreshTime = app.getSharedPrefManager().getSourceMessageTime();
        //刷新间隔的小时数换算成毫秒
        long period = app.getSharedPrefManager().getMsgSourceCycle() * 60 * 60 * 1000;
        long currTime = System.currentTimeMillis();
        long timeSpan = currTime - lastRefreshTime;
        // Strictly greater: with the last time at 0 and a period of 7,200,000, a call at 7,200,000
        // does nothing and a call at 7,200,001 sends a request. The time is stored before the
        // request is made.
        if (timeSpan > period) {
            app.getSharedPrefManager().setSourceMessageTime(currTime);
            StickSourceMessageTaskMark taskMark = app.getTaskMarkPool().getStickSourceMessageTaskMark();
            // The result is handled by the StickSourceMessageTaskMark branch of receiveResult.
            app.getServiceWrapper().stickSourceMessage(this, taskMark);
        }
    }

    /**
     * 重置通知面板的文案和图片状态
     */
    private void resetNotificationState(){
        // loopState is set to true even when there is no panel to update.
        if (notificationViews != null && notification != null&&getNotificationManager()!=null) {
            //显示文字和显示图标
            notificationViews.setTextViewText(R.id.notification_stick_push_status,app.getString(R.string.setting_stick_notification_change));
            notificationViews.setImageViewResource(R.id.notification_stick_push_refresh,R.drawable.icon_stick_push_refresh);
            //显示通知
            getNotificationManager().notify(123456789, notification);
        }
        //重置循环状态
        setLoopState(true);
    }


    /**
     * 关闭常驻的通知栏
     */
    public void cancelNotification(){
        // Only removes the panel; the repeating alarm keeps firing until cancelAlarm is called.
        if(getNotificationManager()!=null) {
            getNotificationManager().cancel(123456789);
        }
    }

    /**
     * Both task marks report here. For a pull, status 0 with a non-empty cache calls
     * refreshStickPush again, which takes the new head. Status 0 with an empty cache, and status
     * 2, restore the panel. Other statuses leave the panel and loopState unchanged. The exception
     * argument is not read in either branch.
     */
    @Override
    public void receiveResult(ATaskMark taskMark, ActionException e, final Object newsData) {
        if (taskMark instanceof StickPullMessageTaskMark) {
            StickPullMessageTaskMark pullNewsTaskMark = (StickPullMessageTaskMark) taskMark;
            //关闭加载状态后进行重置显示状态
            switch (pullNewsTaskMark.getTaskStatus()) {
                //获取刷新数据成功
                case 0:
                    if(!app.getStickPushItemCache().getItemList().isEmpty()){
                    //取缓冲池的数据
                        refreshStickPush();
                    }else{
                        resetNotificationState();
                    }
                    break;
                //获取数据失败重置状态
                case 2:
                    resetNotificationState();
                    break;
                default:
                    break;
            }
        } else if (taskMark instanceof StickSourceMessageTaskMark) {
                // Does not touch loopState; the NotifyTask sets it to true when it finishes.
                BaseNewsItem newsItem=pollStickPushItem(app);
                if (newsItem != null) {
                    new NotifyTask().execute(newsItem);
                }
        }
    }


    /**
     * Request code 0 plus the auto-refresh action identify one alarm, so calling this again
     * replaces the earlier schedule instead of adding another. RTC_WAKEUP can wake the device.
     * Example: a delay of 60,000 fires one minute from now and then every hour.
     */
    public void scheduleAlarm(final Context context, long delayMillis) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), StickPushReceiver.class.getName());
        intent.setAction("com.dalneno.buzz.stick.push.auto.refresh");

        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //若未通过广播关闭push，push会一直循环广播，1小时一次
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, AlarmManager.INTERVAL_HOUR, alarmIntent);
    }

    public void cancelAlarm(Context aContext) {
        AlarmManager alarmMgr = ((AlarmManager) aContext.getSystemService(Context.ALARM_SERVICE));

        Intent intent = new Intent();
        intent.setClassName(aContext.getPackageName(), StickPushReceiver.class.getName());
        intent.setAction("com.dalneno.buzz.stick.push.auto.refresh");

        // Rebuilds the same component, action and request code as scheduleAlarm so that cancel
        // matches that alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(aContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (pendingIntent != null) {
            alarmMgr.cancel(pendingIntent);
        }
    }

    /**
     * False while a refresh is in flight; StickPushReceiver checks it before starting a manual
     * refresh.
     */
    public boolean getLoopState() {
        return loopState;
    }

    public void setLoopState(boolean loopState) {
        this.loopState = loopState;
    }
}
