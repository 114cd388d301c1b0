/*
 * Tests shares started from a web page's JavaScript bridge. Each test installs a package that
 * accepts send intents and runs the app's start tasks until the mission cache holds mission
 * 1000017. It then opens the income page in CommonWebActivity, takes its NewsJsBridge, asks it to
 * share, and taps the share sheet's button. Results are checked through the started send intent,
 * toasts, the mission's task mark, a daily counter in shared preferences and the coin balance read
 * from the server's income API. One StubServer on its default port serves the whole class, and
 * pointNavigatorAtThisApp runs before every test.
 */
package com.dalneno.android.news.util.share;

import static com.dalneno.android.news.AppTests.pointNavigatorAtThisApp;
import static com.dalneno.android.news.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.task.mark.MissionTaskMark;
import com.dalneno.android.news.ui.activity.CommonWebActivity;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.ui.webview.NewsJsBridge;
import com.dalneno.android.rsa.RSAUtil;
import com.dalneno.base.android.mob.util.DateUtil;
import com.dalneno.base.android.mob.util.StorageUtil;
import com.dalneno.stub.server.StubServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyPairGenerator;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Shares as a user starts them, through ShareSDK's stand-in and a platform client installed on the
 * device, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshProcess() throws Exception {
        pointNavigatorAtThisApp();
    }

    @Test
    public void anIncomeShareFromAWebPageToQqReportsSuccessAndFinishesItsMission() throws Exception {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        NewsJsBridge bridge = openIncomePage(app);
        // The balance is read before sharing, so the +20 check holds whatever earlier tests left
        // on the shared server.
        int coins = coins(app);
        shareIncomeToQq(bridge);

        MissionItem mission = app.getMissionInfoCache().getItem(1000017);
        MissionTaskMark mark = app.getTaskMarkPool().getMissionTaskMark(mission);
        // the mission is finished on the server, its reward shown
        waitFor(() -> mark.getTaskStatus() == 0);
        // The balance must rise by exactly the reward; for example 100 before the share means 120
        // after.
        assertEquals(coins + 20, coins(app));
        assertTrue(ShadowToast.showedToast("Shared"));
        waitFor(() -> ShadowToast.getLatestToast().getView() != null
                && ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title) != null);
        TextView award = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title);
        assertEquals("Share your income +20", award.getText().toString());
        // The counter is read under the income key for today's date, so 1 means this share was
        // counted once.
        assertEquals(1, incomeSharesToday(app));
        // The send intent is aimed at the package that installClient registered.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
    }

    @Test
    public void aMissionPostSignedWithAnotherKeyIsRefused() throws Exception {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        NewsJsBridge bridge = openIncomePage(app);
        // a public key that isn't the server's
        KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        keys.initialize(2048);
        RSAUtil.setPublicKey(Base64.encodeToString(keys.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP));
        int coins = coins(app);
        shareIncomeToQq(bridge);

        MissionTaskMark mark = app.getTaskMarkPool().getMissionTaskMark(app.getMissionInfoCache().getItem(1000017));
        // Status 2 together with an unchanged coin balance is what this test checks for a refused
        // post.
        waitFor(() -> mark.getTaskStatus() == 2);
        assertEquals(coins, coins(app));
    }

    @Test
    public void theIncomeShareMissionCountsThreeSharesADay() throws Exception {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        NewsJsBridge bridge = openIncomePage(app);
        // Four shares in a row give counts of 1, 2, 3 and 3: the counter follows i for three
        // shares and stays at 3 on the fourth.
        for (int i = 1; i <= 4; i++) {
            shareIncomeToQq(bridge);
            // The main looper is idled after each share, so the count is updated before it is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Math.min(i, 3), incomeSharesToday(app));
        }
    }

    @Test
    public void aPosterShareFromAWebPageSendsTheComposedPosterAsAnImage() throws Exception {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        NewsJsBridge bridge = openIncomePage(app);
        // the device's shared storage, with room for the poster
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers stats for the storage root of 100000 blocks, with 50000 free and 50000
        // available, so a free-space check on that path sees room.
        ShadowStatFs.registerStats(StorageUtil.getRootPath(), 100000, 50000, 50000);
        // Unlike shareIncomeToQq, this payload carries sharePlatform and a posters list, and the
        // test then expects an image to be sent.
        bridge.rouseSharePlatformInfo("{\"title\":\"My income\",\"url\":\"http://127.0.0.1:18080/page/invite\","
                + "\"taskid\":1000017,\"sharePlatform\":1,\"posters\":[{\"posterUrl\":\"http://127.0.0.1:18080/media/blue.png\","
                + "\"url\":\"http://127.0.0.1:18080/page/invite\",\"point\":\"10,10\",\"size\":\"100x100\","
                + "\"nickName\":\"Ann\",\"nickNamePoint\":\"20,200\",\"avatar\":\"http://127.0.0.1:18080/media/avatar.png\","
                + "\"avatarPoint\":\"20,120\",\"income\":\"20\",\"incomePoint\":\"20,240\"}]}");
        ShadowDialog.getLatestDialog().findViewById(R.id.share_bottom_qq).performClick();

        // peekNextStartedActivity waits without consuming the intent, so getNextStartedActivity
        // can still return it afterwards.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("image/*", sent.getType());
        Uri poster = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image sent lies under the app's poster directory, which confirms it is the composed
        // poster and not a downloaded picture.
        assertTrue(poster.getPath(), poster.getPath().startsWith(app.getMobManager().getPosterDir()));
        waitFor(() -> ShadowToast.showedToast("Shared"));
        // the composed poster is a temporary file, deleted once shared
        assertFalse(new File(poster.getPath()).exists());
    }

    /** Opens a web page as NewsNavigator does, once the start tasks have the missions; its JS bridge. */
    private static NewsJsBridge openIncomePage(NewsApplication app) throws Exception {
        // The client is installed before the page opens, so a send intent to that package can be
        // matched by the time the sheet is tapped.
        installClient("com.tencent.mobileqq");
        // Missions arrive from the start tasks asynchronously, so the wait below is needed before
        // mission 1000017 can be looked up.
        app.initAllTask();
        waitFor(() -> app.getMissionInfoCache().getItem(1000017) != null);
        // Opening the page here only records an activity start. The test builds CommonWebActivity
        // from that intent itself.
        NewsNavigator.openWebPage("Income", "http://127.0.0.1:18080/page/invite", false, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // The bridge is the object registered with the web view under the name NewsJsBridge, so
        // calling it matches what page script would do.
        return (NewsJsBridge) shadowOf(web).getJavascriptInterface("NewsJsBridge");
    }

    /** The page's share of the income mission, and the user's tap on QQ in the share sheet. */
    private static void shareIncomeToQq(NewsJsBridge bridge) {
        bridge.rouseSharePlatformInfo("{\"title\":\"My income\",\"intro\":\"I earned 20 coins\","
                + "\"icon\":\"http://127.0.0.1:18080/media/icon.png\",\"url\":\"http://127.0.0.1:18080/page/invite\","
                + "\"taskid\":1000017}");
        // The sheet must already be showing when this returns, so the tap goes to the dialog
        // opened by this share.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.share_bottom_qq).performClick();
    }

    /** The user's coins on the server. */
    private static int coins(NewsApplication app) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/api/tasks/getmyincome").openConnection();
        // The session id is sent as JSON in the common header, so the server answers for this
        // app's user.
        c.setRequestProperty("common", new JSONObject().put("sid", app.getSessionId()).toString());
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes Scanner read the whole body as one token. The balance is at
            // result.myIncome.availableCoins.
            return new JSONObject(in.useDelimiter("\\A").next()).getJSONObject("result").getJSONObject("myIncome").getInt("availableCoins");
        }
    }

    /**
     * The count is read under mission_id_income and today's date in yyyy-MM-dd, so each day has
     * its own counter.
     */
    private static int incomeSharesToday(NewsApplication app) {
        return app.getSharedPrefManager().loadCountedValue("mission_id_income",
                DateUtil.getInstance().format("yyyy-MM-dd"));
    }

    /** A platform's client app that takes send intents. */
    private static void installClient(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The component is named packageName plus ".ShareActivity", giving the package an activity
        // that send intents can resolve to.
        ComponentName share = new ComponentName(packageName, packageName + ".ShareActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // The literal type is well formed, so the checked exception is only rethrown unchecked
            // to keep the method's signature free of it.
            throw new IllegalStateException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(share, filter);
    }
}
