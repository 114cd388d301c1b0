/*
 * Drives the app's push paths under Robolectric against a local StubServer that is started once
 * for the class. The paths are JPush messages handed in through JPushInterface.deliverMessage, the
 * repeating alarms the application schedules at start, the keep-alive service with its job, and a
 * process started with a faked manufacturer. Results are read from Robolectric shadows
 * (notification manager, started activities and services, toasts, registered receivers) or from
 * the server's counters, polling with waitFor wherever they arrive later. freshProcess runs before
 * each test and clears statics that would otherwise still hold an earlier test's Application.
 */
package com.dalneno.android.news.push;

import static com.dalneno.android.news.AppTests.pointNavigatorAtThisApp;
import static com.dalneno.android.news.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.push.keeplive.DaemonService;
import com.dalneno.android.news.push.keeplive.ScheduleService;
import com.dalneno.android.news.ui.activity.AboutActivity;
import com.dalneno.android.news.ui.activity.ArticleDetailActivity;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.util.PushHelper;
import com.dalneno.stub.server.StubServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Push as the push clients hand it to the app's receivers (manifest), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before any test on StubServer.DEFAULT_PORT, the same port the app under
        // test is expected to reach.
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        // Stopped after the last test of the class, so the port is free for the next test class
        // that starts its own server.
        server.stop();
    }

    /**
     * NewsNavigator and PushHelper keep the Application of their first use in static fields: one
     * per process on a device, but Robolectric makes a new one for each test in the same class
     * loader.
     */
    @Before
    public void freshProcess() throws Exception {
        // The AppTests helper re-points NewsNavigator at the Application Robolectric created for
        // this test.
        pointNavigatorAtThisApp();
        // Nulling PushHelper's static "instance" by reflection makes its next use build a helper
        // against the current Application; renaming that field breaks this only at run time, with
        // NoSuchFieldException.
        Field helper = PushHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    @Test
    public void aJPushMessageBecomesANotificationWhoseTapOpensTheArticleItNames() throws Exception {
        // Cast holds because the manifest's application class is NewsApplication, or a subclass of
        // it where @Config swaps it.
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The target value is a JSON string nested inside the JSON, hence the doubled escapes; it
        // reads {"id": 100001}, and that id ends up in the opened path /detail/article/100001. The
        // message's id is used as the notification id, and its title as the notification text.
        JPushInterface.deliverMessage(app, "m1",
                "{\"id\":910001,\"title\":\"Bitcoin holds\",\"summary\":\"Volume thins.\",\"ui\":1,\"act\":1,"
                        + "\"target\":\"{\\\"id\\\": 100001}\"}", null);
        waitFor(() -> notifications.getNotification(910001) != null);
        Notification notification = notifications.getNotification(910001);
        // The notification text carries the message title, not its summary.
        assertEquals("Bitcoin holds", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the content intent does what a tap on the notification does.
        notification.contentIntent.send();
        ShadowApplication shadowApp = shadowOf(app);
        // The tap's handling removes notification 910001; waiting for that also makes sure the tap
        // was processed before the started activity is read.
        waitFor(() -> notifications.getNotification(910001) == null);
        // getNextStartedActivity takes the intent off the shadow's queue, so a later call would
        // not see it again.
        Intent opened = shadowApp.getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("/detail/article/100001", opened.getData().getPath());
        assertEquals(1, opened.getIntExtra("business", 0));
        // Resolving through the package manager shows that the implicit intent reaches
        // ArticleDetailActivity through the manifest's filters.
        ResolveInfo target = app.getPackageManager().resolveActivity(opened, 0);
        assertEquals(ArticleDetailActivity.class.getName(), target.activityInfo.name);
    }

    @Test
    public void theStickyTickerAlarmShowsAPulledItemWhoseTapOpensIt() throws Exception {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Fires the auto-refresh alarm's pending intent as AlarmManager would; the alarm helper
        // fails if the application scheduled none for that action.
        alarm(app, "com.dalneno.buzz.stick.push.auto.refresh").send();
        // The ticker always uses notification id 123456789; the refresh test relies on a refresh
        // replacing it under the same id.
        waitFor(() -> notifications.getNotification(123456789) != null);
        Notification ticker = notifications.getNotification(123456789);
        // The ongoing flag is what keeps the ticker in the panel.
        assertTrue((ticker.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        String title = ticker.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // the newest article with pictures of the stand-in's data
        assertEquals("Open-source explorer adds contract search", title);

        ticker.contentIntent.send();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        // 100026 is the item whose title was checked above, so the tap opens the item that was
        // shown.
        assertEquals("/detail/article/100026", opened.getData().getPath());
    }

    @Test
    public void theKeepAliveServiceListensForTheNetworkAndPullsAtMostThreePushes() throws Exception {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // the start MainFragment sends, to the service the manifest declares for it
        Intent start = new Intent("com.dalneno.buzz.KEEPER_ACTION_START_SERVICE").setPackage(app.getPackageName());
        ResolveInfo service = app.getPackageManager().resolveService(start, 0);
        assertEquals(DaemonService.class.getName(), service.serviceInfo.name);
        // The service is built with the start intent, then given a first start command with flags
        // 0 and start id 1.
        ServiceController<DaemonService> daemon = Robolectric.buildService(DaemonService.class, start).create().startCommand(0, 1);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Starting the daemon leaves job 1024 pending for ScheduleService.
        assertEquals(ScheduleService.class.getName(), jobs.getPendingJob(1024).getService().getClassName());
        // the job, when it runs, starts the daemon again
        Robolectric.buildService(ScheduleService.class).create().get().onStartJob(null);
        // The restart carries the same action as the first start, so it reaches the same daemon
        // path.
        assertEquals(start.getAction(), shadowOf(app).getNextStartedService().getAction());
        // that start reaches the running daemon, which keeps listening with the one receiver it has
        daemon.startCommand(0, 2);
        // Exactly one registered PullMsgBroadcast, counted across all of the app's registered
        // receivers.
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
                .filter(receiver -> receiver.broadcastReceiver instanceof PullMsgBroadcast).count());

        // A connectivity broadcast is what makes the listening receiver pull.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // the stand-in server holds five pushes of the last hours
        waitFor(() -> notifications.size() == 3);
        // A further 500 ms of main-looper time gives a fourth notification the chance to appear
        // before the count is checked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, notifications.size());
        // 900001 is one of the server's pushes and must be among the three shown.
        assertNotNull(notifications.getNotification(900001));
    }

    @Test
    public void aRepeatedPushIsShownAndCountedOnceAndOnlyShowType1IsShown() throws Exception {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // ui 1 is the show type that produces a notification, as the first delivery proves.
        String message = "{\"id\":920001,\"title\":\"Once\",\"ui\":1,\"act\":1,\"target\":\"{\\\"id\\\": 100001}\"}";
        JPushInterface.deliverMessage(app, "m2", message, null);
        waitFor(() -> notifications.getNotification(920001) != null);
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The same push again under a new message id "m3": a duplicate must be neither shown nor
        // counted.
        JPushInterface.deliverMessage(app, "m3", message, null);
        // A new id 920002 with ui 2: a push of another show type must not be shown either.
        JPushInterface.deliverMessage(app, "m4", message.replace("920001", "920002").replace("\"ui\":1", "\"ui\":2"), null);
        // Main-looper time, then real time for work done elsewhere, then a final idle; a negative
        // check needs all posted work to have run before it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());
        // One unread push in total: the duplicate and the ui 2 push add nothing.
        assertEquals(1, app.getSharedPrefManager().getUnreadPushMessageCount());
    }

    @Test
    public void aPushOverAScreenOfTheAppShowsAsABannerWhoseTapOpensTheItem() throws Exception {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        // With an activity of the app set up, the push finds a screen of the app in front.
        Robolectric.buildActivity(AboutActivity.class).setup();
        // act 2 leads to /detail/pictures/, where act 1 above led to /detail/article/.
        JPushInterface.deliverMessage(app, "m5",
                "{\"id\":940001,\"title\":\"Photos from the floor\",\"ui\":1,\"act\":2,"
                        + "\"target\":\"{\\\"id\\\": 110001}\"}", null);
        // The banner is a toast carrying a custom view.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        View banner = ShadowToast.getLatestToast().getView();
        assertEquals("Photos from the floor", ((TextView) banner.findViewById(R.id.notification_push_title)).getText().toString());
        // While a screen of the app is in front, no system notification is posted for the push.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        // The click goes to the layout that holds the click handler, not to the title.
        banner.findViewById(R.id.notification_layout).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("/detail/pictures/110001", opened.getData().getPath());
    }

    @Test
    public void theTickerRefreshButtonShowsTheNextPulledItem() throws Exception {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        alarm(app, "com.dalneno.buzz.stick.push.auto.refresh").send();
        waitFor(() -> notifications.getNotification(123456789) != null);
        String first = notifications.getNotification(123456789).extras.getCharSequence(Notification.EXTRA_TEXT).toString();

        // the panel's refresh button
        app.getStickPushBusiness().createActionIntent(app, "com.dalneno.buzz.stick.push.manual.refresh").send();
        // Waits until the text differs from the first item; with a single item on the server this
        // would time out.
        waitFor(() -> !first.equals(notifications.getNotification(123456789).extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
        // Still one notification: the new item replaced the old one under the same id.
        assertEquals(1, notifications.size());
    }

    @Test
    public void theLogAlarmSendsTheRecordOfTheTickerItemShownToTheServer() throws Exception {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Runs the app's start tasks before the alarms fire; the other ticker tests do without
        // them.
        app.initAllTask();
        alarm(app, "com.dalneno.buzz.stick.push.auto.refresh").send();
        waitFor(() -> notifications.getNotification(123456789) != null);
        // Counted after the ticker is shown, so only the report alarm's submission can raise it.
        int before = server.submittedLogItems();
        alarm(app, "com.dalneno.buzz.ACTION_REPORT_LOG_RECORDS_NOTIFY").send();
        waitFor(() -> server.submittedLogItems() > before);
    }

    @Test
    @Config(application = OnAHuaweiPhone.class)
    public void onAHuaweiPhoneThePushStartSubmitsTheHmsTokenOnceAsThePushAlias() throws Exception {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        // Nothing in the test starts the push; the submission comes from application start alone.
        waitFor(() -> !server.submittedPushTokens().isEmpty());
        // Reads the token the app stored under "token" in the "hms_push" preferences; it is null
        // if none was stored.
        String token = app.getSharedPreferences("hms_push", Context.MODE_PRIVATE).getString("token", null);
        // A one-element list equal to the server's list means exactly one submission, and of the
        // stored token.
        assertEquals(Collections.singletonList(token), server.submittedPushTokens());
    }

    /** The app's process as it starts on a Huawei phone with Huawei ID (HMS) installed. */
    public static class OnAHuaweiPhone extends NewsApplication {
        @Override
        public void onCreate() {
            // The manufacturer and the installed package must be in place before super.onCreate,
            // since the app's start code reads them there.
            ShadowBuild.setManufacturer("HUAWEI");
            PackageInfo hwid = new PackageInfo();
            hwid.packageName = "com.huawei.hwid";
            hwid.versionCode = 20401300;
            // Installing the package into the shadow package manager makes it visible to lookups
            // by that package name.
            shadowOf(getPackageManager()).installPackage(hwid);
            super.onCreate();
        }
    }

    /** The repeating alarm the application set up at its start for this action. */
    private static PendingIntent alarm(Context context, String action) {
        // Scans every alarm the shadow AlarmManager holds, in the order the shadow returns them.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // getSavedIntent gives the intent wrapped in the alarm's pending intent; the first
            // alarm whose action matches is returned.
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm.operation;
            }
        }
        // Failing with the action in the message tells which alarm the application did not
        // schedule.
        throw new AssertionError("no alarm for " + action);
    }
}
