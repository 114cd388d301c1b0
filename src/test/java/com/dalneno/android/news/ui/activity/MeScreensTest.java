/*
 * Drives the Me tab and the screens it opens through Robolectric: it taps views and reads what
 * they show, while a local StubServer answers the app's requests. Each test reaches the main
 * screen through startOnMe or openLoginFromMe. It then moves between screens with open and close,
 * which keep a stack of activity controllers: the top is the resumed screen and the bottom is the
 * SplashActivity held in main. Network work finishes asynchronously, so tests poll with waitFor,
 * which advances the main looper until a condition holds or 20 seconds pass. post and
 * signInByServer call the server directly, to act as another user or to read back what the app
 * saved.
 */
package com.dalneno.android.news.ui.activity;

import static com.dalneno.android.news.AppTests.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.fragment.PraiseMessageFragment;
import com.dalneno.android.news.ui.fragment.ReplyMessageFragment;
import com.dalneno.android.news.ui.view.togglebutton.ToggleButton;
import com.dalneno.stub.server.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The Me tab and the screens it opens, as a user goes through them from the launcher, against the
 * stand-in server. The app starts with a device session (initAllTask), so Me shows that user until
 * a phone sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    /**
     * Started once before any test on StubServer.DEFAULT_PORT and stopped after the last one. post
     * and the asserted page URLs take its port from server.port() rather than assuming the
     * default.
     */
    private static StubServer server;

    /** The activities started so far, the one on top resumed, as Android would keep them. */
    private final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * The SplashActivity at the bottom of the stack, which hosts the tabs. startOnMe and reopen
     * replace it, and text and most assertions read their views from it.
     */
    private SplashActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void signInTakesTheIssuedSmsCodeAndRefusesAWrongOne() throws Exception {
        Activity login = openLoginFromMe();
        ((EditText) login.findViewById(R.id.telephone)).setText("13800000001");
        click(login.findViewById(R.id.request_verification_code));
        // The code request goes out asynchronously, so the test polls until the server has
        // recorded a code for this phone before reading it.
        waitFor(() -> server.issuedCode("13800000001") != null);
        String code = server.issuedCode("13800000001");
        ((EditText) login.findViewById(R.id.verification_code)).setText((code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        // Ticking the agreement is what enables the login button; without it the tap below would
        // do nothing (see theLoginFormChecksThePhoneBeforeAskingForACode).
        click(login.findViewById(R.id.tv_user_agreement));
        click(login.findViewById(R.id.login_by_verification));
        waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must leave the login screen open, so the same activity can be reused for
        // the correct code below.
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.verification_code)).setText(code);
        click(login.findViewById(R.id.login_by_verification));
        waitFor(login::isFinishing);
        // The finished login screen is popped and Me resumes, which is when it redraws with the
        // new account.
        close();
        waitFor(() -> visibleTexts(main.findViewById(R.id.ly_user_info)).contains("Lisa Chen"));
        // Checks the cached auth user as well as the screen, so the sign-in reached the app's
        // session state and not only the label.
        assertEquals("Lisa Chen", app().getAuthModule().getAuthCache().getAuthUser().getName());
    }

    @Test
    public void meShowsTheSignedInUserAndIncome() throws Exception {
        signIn(openLoginFromMe(), "13800000002");
        // Waits on the coin count because the income arrives after the profile, so it is the last
        // of these labels to be filled.
        waitFor(() -> "200 coins".equals(text(R.id.tv_sweet_count)));
        assertEquals("Bob Ray", text(R.id.tv_me_account));
        assertEquals("5 red gold", text(R.id.tv_red_gold));
        // today's sign-in mission is not done yet
        assertEquals("Check in", ((TextView) main.findViewById(R.id.btn_sign_in)).getText().toString());
    }

    @Test
    public void aNewNicknameShowsOnMe() throws Exception {
        startOnMe();
        click(main.findViewById(R.id.ly_more_information));
        UserInfoActivity info = (UserInfoActivity) open();
        click(info.findViewById(R.id.ly_account_name));
        // The nickname dialog is a fragment found by its tag; click has already run the looper, so
        // its view exists by now.
        View dialog = info.getSupportFragmentManager().findFragmentByTag("modify_nick_name").getView();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Satoshi Fan");
        click(dialog.findViewById(R.id.ok));
        waitFor(() -> "Satoshi Fan".equals(((TextView) info.findViewById(R.id.tv_user_name)).getText().toString()));
        click(info.findViewById(R.id.back));
        close();
        assertTrue(visibleTexts(main.findViewById(R.id.ly_user_info)).contains("Satoshi Fan"));
    }

    @Test
    public void favouritesAreListedAndDeleted() throws Exception {
        startOnMe();
        // as the detail page's favourite button does, one after the other
        for (long id : new long[] {100001L, 100002L}) {
            // The callback is empty because the loop polls the server's favourite list instead.
            // Each id is waited for before the next is sent.
            app().getContentModule().getNewsServiceWrapper().changeFavouriteStatus((mark, e, result) -> { },
                    app().getContentModule().getNewsTaskMarkPool().getChangeFavouriteStatusTaskMark(id, 1), id, 1);
            waitFor(() -> post("api/favourite/getList/v1", "").getJSONObject("result").toString().contains(String.valueOf(id)));
        }
        click(main.findViewById(R.id.me_favourite));
        FavouriteActivity favourites = (FavouriteActivity) open();
        String first = "Core developers schedule the next network upgrade";
        String second = "Bitcoin holds above a key level as trading volume thins";
        View list = favourites.findViewById(R.id.recycler_view);
        waitFor(() -> visibleTexts(list).containsAll(Arrays.asList(first, second)));
        click(favourites.findViewById(R.id.btn_favorite_edit));
        // The edit button reveals the delete icons; the test expects the row at index 0 to hold
        // the first story, as the wait below confirms.
        click(((ViewGroup) list).getChildAt(0).findViewById(R.id.iv_delete));
        waitFor(() -> !visibleTexts(list).contains(first));
        assertTrue(visibleTexts(list).contains(second));
        click(favourites.findViewById(R.id.imgbtn_toolbar_action_back));
        close();
        click(main.findViewById(R.id.me_favourite));
        FavouriteActivity again = (FavouriteActivity) open();
        // A fresh FavouriteActivity reloads the list, which shows that the deletion reached the
        // server and not just the adapter.
        waitFor(() -> visibleTexts(again.findViewById(R.id.recycler_view)).contains(second));
        assertFalse(visibleTexts(again.findViewById(R.id.recycler_view)).contains(first));
    }

    @Test
    public void aToggledSettingStaysAfterReopening() throws Exception {
        startOnMe();
        click(main.findViewById(R.id.me_item_setting));
        Activity settings = open();
        ToggleButton textMode = settings.findViewById(R.id.setting_text_mode_switch);
        // The text-mode switch starts off, so after one tap it must read on in the reopened
        // settings screen.
        assertFalse(textMode.getToggle());
        click(textMode);
        click(settings.findViewById(R.id.back));
        close();
        click(main.findViewById(R.id.me_item_setting));
        Activity again = open();
        assertTrue(((ToggleButton) again.findViewById(R.id.setting_text_mode_switch)).getToggle());
    }

    @Test
    public void feedbackWithoutTextIsRefusedAndAGoodOneSent() throws Exception {
        startOnMe();
        click(main.findViewById(R.id.me_item_feedback));
        Activity feedback = open();
        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("reader@mail.org");
        // With only the contact filled the submit button stays disabled; entering content is what
        // enables it.
        assertFalse(feedback.findViewById(R.id.submit).isEnabled());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("The news flash page loads slowly in the evening.");
        assertTrue(feedback.findViewById(R.id.submit).isEnabled());
        click(feedback.findViewById(R.id.submit));
        waitFor(feedback::isFinishing);
        // Checked after the screen finishes, because the thank-you toast is the last toast the
        // feedback screen shows.
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMessageTabsListRepliesAndLikes() throws Exception {
        signIn(openLoginFromMe(), "13800000003");
        // Tom replies to Mia's comment and likes it
        String tom = signInByServer("13800000004");
        // Form values are URL-encoded, so "Here+is+the+source." reaches the server as "Here is the
        // source.", which is the text the reply tab must show.
        post("api/comment/reply", "commentId=600003&content=Here+is+the+source.", tom);
        post("api/comment/praise", "objectId=600003", tom);
        click(main.findViewById(R.id.ly_message));
        MessageActivity messages = (MessageActivity) open();
        waitFor(() -> visibleTexts(tab(messages, ReplyMessageFragment.class)).contains("Here is the source."));
        // a notice opens the story it is about
        click(tab(messages, ReplyMessageFragment.class).findViewById(R.id.tv_reply_news_summary));
        // Tapping the notice starts the story screen; the test reads that intent straight from the
        // application instead of opening it.
        Intent story = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("/detail/article/100003", story.getData().getPath());
        ((ViewPager) messages.findViewById(R.id.view_pager)).setCurrentItem(1);
        waitFor(() -> visibleTexts(tab(messages, PraiseMessageFragment.class)).contains("Tom Wu"));
    }

    @Test
    public void theMessageDotsClearOnceRepliesAndLikesAreRead() throws Exception {
        // Tom replies to a comment of Mia's and likes it
        String tom = signInByServer("13800000004");
        post("api/comment/reply", "commentId=600007&content=Same+here.", tom);
        post("api/comment/praise", "objectId=600007", tom);
        // The other user acts first, so the signed-in user already has unread replies and likes
        // when the app syncs on reopening.
        signIn(openLoginFromMe(), "13800000003");
        // the app opened again syncs the unread counts: "Messages" on Me shows a dot
        reopen();
        waitFor(() -> main.findViewById(R.id.me_message_flag).getVisibility() == View.VISIBLE);
        click(main.findViewById(R.id.ly_message));
        MessageActivity messages = (MessageActivity) open();
        waitFor(() -> visibleTexts(tab(messages, ReplyMessageFragment.class)).contains("Same here."));
        ((ViewPager) messages.findViewById(R.id.view_pager)).setCurrentItem(1);
        waitFor(() -> visibleTexts(tab(messages, PraiseMessageFragment.class)).contains("Tom Wu"));
        click(messages.findViewById(R.id.back));
        close();
        // all read: opened again, no dot
        reopen();
        // The badge follows the cached reply and praise counts, so the test waits for their sum to
        // reach zero before checking that the dot is gone.
        waitFor(() -> app().getCommentModule().getRawCache().getReplyCount() + app().getCommentModule().getRawCache().getPraiseCount() == 0);
        assertEquals(View.GONE, main.findViewById(R.id.me_message_flag).getVisibility());
    }

    @Test
    public void anInviteMissionDoneShowsItsRewardOnMe() throws Exception {
        startOnMe();
        click(main.findViewById(R.id.me_input_invite));
        Activity invite = open();
        ((EditText) invite.findViewById(R.id.et_invitation_code)).setText("INV10004");
        click(invite.findViewById(R.id.btn_submit_invitation_code));
        waitFor(invite::isFinishing);
        close();
        // the inviter's "invite a friend" mission is done: Tom signs in and sees its reward
        signIn(openLoginFromProfile(), "13800000004");
        waitFor(() -> "600 coins".equals(text(R.id.tv_sweet_count)));
    }

    @Test
    public void theLoginFormChecksThePhoneBeforeAskingForACode() throws Exception {
        Activity login = openLoginFromMe();
        click(login.findViewById(R.id.request_verification_code));
        // An empty phone field is refused at once without a request, so the toast can be asserted
        // without waiting.
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.telephone)).setText("2380000000");
        click(login.findViewById(R.id.request_verification_code));
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        // no code without the agreement ticked: the login button stays off
        ((EditText) login.findViewById(R.id.telephone)).setText("13800000009");
        ((EditText) login.findViewById(R.id.verification_code)).setText("123456");
        assertFalse(login.findViewById(R.id.login_by_verification).isEnabled());
        click(login.findViewById(R.id.tv_user_agreement));
        assertTrue(login.findViewById(R.id.login_by_verification).isEnabled());
        // a code the server never issued
        click(login.findViewById(R.id.login_by_verification));
        waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void feedbackChecksItsLengthAndTheEmail() throws Exception {
        startOnMe();
        click(main.findViewById(R.id.me_item_feedback));
        Activity feedback = open();
        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("reader@mail.org");
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("Too slow.");
        click(feedback.findViewById(R.id.submit));
        assertEquals("Your feedback is too short", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("The news flash page loads slowly in the evening.");
        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("reader at mail.org");
        click(feedback.findViewById(R.id.submit));
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void anInvitationCodeIsRefusedWhenEmptyUnknownOrOwn() throws Exception {
        startOnMe();
        click(main.findViewById(R.id.me_input_invite));
        Activity invite = open();
        EditText code = invite.findViewById(R.id.et_invitation_code);
        click(invite.findViewById(R.id.btn_submit_invitation_code));
        assertEquals("Please enter the invitation code", ShadowToast.getTextOfLatestToast());
        code.setText("INV99999");
        click(invite.findViewById(R.id.btn_submit_invitation_code));
        waitFor(() -> "No user has this invite code".equals(ShadowToast.getTextOfLatestToast()));
        // The signed-in user's own invite code, read from the auth cache so the test does not
        // depend on a fixed value.
        code.setText(app().getAuthModule().getAuthCache().getAuthUser().getInviteCode());
        click(invite.findViewById(R.id.btn_submit_invitation_code));
        waitFor(() -> "You can't use your own invite code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(invite.isFinishing());
        // After all three refusals the button is still enabled, so the user can try again.
        assertTrue(invite.findViewById(R.id.btn_submit_invitation_code).isEnabled());
    }

    @Test
    public void aTakenNicknameAndTooFewInterestsAreRefused() throws Exception {
        startOnMe();
        String name = text(R.id.tv_me_account);
        click(main.findViewById(R.id.ly_more_information));
        UserInfoActivity info = (UserInfoActivity) open();
        click(info.findViewById(R.id.ly_account_name));
        View dialog = info.getSupportFragmentManager().findFragmentByTag("modify_nick_name").getView();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("lisa chen");
        click(dialog.findViewById(R.id.ok));
        waitFor(() -> "This nickname is taken".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(name, ((TextView) info.findViewById(R.id.tv_user_name)).getText().toString());

        click(info.findViewById(R.id.ly_interest));
        Activity interests = open();
        waitFor(() -> visibleTexts(interests.findViewById(R.id.etv_interest)).contains("Bitcoin"));
        for (String tag : new String[] {"Bitcoin", "DeFi"}) {
            // Taps on the interest chips land on the nearest ancestor with a click listener, which
            // clickable finds.
            click(clickable(interests.findViewById(R.id.etv_interest), tag));
        }
        click(interests.findViewById(R.id.tv_save));
        // Two interests are refused without a request, so the toast is checked at once; a third
        // then allows the save.
        assertEquals("Please choose at least three interests", ShadowToast.getTextOfLatestToast());
        click(clickable(interests.findViewById(R.id.etv_interest), "Ethereum"));
        click(interests.findViewById(R.id.tv_save));
        waitFor(interests::isFinishing);
        // Reads the saved hobbies back from the server in the session the app holds, to prove the
        // choice was stored.
        assertEquals("1,2,3", post("api/user/getUserInfo", "").getJSONObject("result").getString("hobbies"));
    }

    @Test
    public void aPictureFromTheGalleryCroppedBecomesTheAvatar() throws Exception {
        // the device's shared storage, where the app keeps the picture it crops
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startOnMe();
        click(main.findViewById(R.id.ly_more_information));
        UserInfoActivity info = (UserInfoActivity) open();
        click(info.findViewById(R.id.ly_account_picture));
        click(info.getSupportFragmentManager().findFragmentByTag("take_photo").getView().findViewById(R.id.pick_from_gallery));
        // The picture comes from the repository, relative to the test's working directory, and is
        // copied into the app's cache to act as the gallery's file.
        byte[] picture = Files.readAllBytes(new File("stubs/server/media/avatar.png").toPath());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Files.write(picked.toPath(), picture);
        // Each result-starting intent is taken from the shadow and answered by hand: first the
        // gallery pick, then the crop.
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // the crop screen writes its picture where the app asked
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(picked), crop.getData());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the bytes to the crop's output URI, as a crop screen would, before reporting
        // success.
        Files.write(new File(output.getPath()).toPath(), picture);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(output.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));

        // The uploaded avatar's URL contains "/upload/" once the server accepts it. Downloading it
        // and comparing the bytes proves the file travelled unchanged.
        waitFor(() -> app().getAuthModule().getAuthCache().getAuthUser().getHeadImg().contains("/upload/"));
        try (InputStream in = new URL(app().getAuthModule().getAuthCache().getAuthUser().getHeadImg()).openStream()) {
            assertTrue(Arrays.equals(picture, readAll(in)));
        }
    }

    @Test
    public void theCheckInButtonOpensTheTaskCenterAtSignIn() throws Exception {
        startOnMe();
        click(main.findViewById(R.id.btn_sign_in));
        Activity missions = open();
        WebView web = missions.findViewById(R.id.webView);
        // The check-in button opens the task center web page with sign_in=1 in its query.
        assertEquals("http://app.example/api/taskcenter/index?sign_in=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theActivityCarouselOnMeOpensItsStory() throws Exception {
        startOnMe();
        View carousel = main.findViewById(R.id.me_activity_list_layout);
        assertEquals(View.VISIBLE, carousel.getVisibility());
        // The carousel items load asynchronously, so the test waits for the first icon before
        // tapping it.
        waitFor(() -> carousel.findViewById(R.id.icon) != null);
        click(carousel.findViewById(R.id.icon));
        Intent story = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("/detail/article/100001", story.getData().getPath());
    }

    @Test
    public void aSignedOutTapOnFavouritesGoesOnAfterSignIn() throws Exception {
        startOnMe();
        // Once logged out, a tap on favourites opens the login screen instead; after signing in,
        // the app goes on to the screen first asked for.
        logOut();
        click(main.findViewById(R.id.me_favourite));
        signIn(open(), "13800000001");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FavouriteActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSignedOutCheckInGoesOnToTheCheckInAfterSignIn() throws Exception {
        startOnMe();
        logOut();
        click(main.findViewById(R.id.btn_sign_in));
        signIn(open(), "13800000001");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MissionCenterActivity.class.getName(), next.getComponent().getClassName());
        // The continuation keeps the check-in request as a boolean "sign_in" extra on the mission
        // center intent.
        assertTrue(next.getBooleanExtra("sign_in", false));
    }

    @Test
    public void chatPushIsOfferedOnAHuaweiPhoneAndOpensItsAutoStartScreen() throws Exception {
        startOnMe();
        // a phone of no push vendor: no chat push row
        click(main.findViewById(R.id.me_item_setting));
        Activity settings = open();
        assertEquals(View.GONE, settings.findViewById(R.id.fl_chat_push).getVisibility());
        click(settings.findViewById(R.id.back));
        close();

        // Changing the reported manufacturer before reopening settings makes the screen show the
        // chat push row.
        ShadowBuild.setManufacturer("HUAWEI");
        click(main.findViewById(R.id.me_item_setting));
        Activity huawei = open();
        assertEquals(View.VISIBLE, huawei.findViewById(R.id.fl_chat_push).getVisibility());
        click(huawei.findViewById(R.id.setting_chat_push_switch));
        // Turning the switch on shows a confirmation dialog; its right button starts the phone's
        // auto-start settings screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mRightBtn));
        Intent autoStart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.huawei.systemmanager", autoStart.getComponent().getPackageName());
    }

    @Test
    public void theBellListsTheSystemNoticesAndOneOpensItsPage() throws Exception {
        startOnMe();
        // the unread count's badge holds the bell in its frame
        waitFor(() -> main.findViewById(R.id.iv_system_informs) instanceof ViewGroup);
        click(((ViewGroup) main.findViewById(R.id.iv_system_informs)).getChildAt(0));
        Activity informs = open();
        waitFor(() -> visibleTexts(informs.getWindow().getDecorView()).contains("Security tip"));
        // newest first: the first row's "View details"
        click(clickable(informs.getWindow().getDecorView(), "View details"));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The detail page's URL is built from the server's port, so the notice points back at the
        // same local server.
        assertEquals("http://127.0.0.1:" + server.port() + "/page/inform-6", page.getStringExtra("webUrl"));
    }

    @Test
    public void aSessionTheServerDroppedLeadsToTheLoginScreen() throws Exception {
        startOnMe();
        // The session id is captured before the logout so the favourite-list task mark for that
        // session can be looked up below.
        String sid = app().getSessionId();
        post("api/user/logout", "");
        // each request the server refuses counts (the tabs' own ones too); past two, the app asks
        // the user to sign in
        Intent login = null;
        // Each pass opens favourites again; the app either opens the login screen directly or
        // starts it after the refused request completes. At most three passes are made.
        for (int i = 0; i < 3 && login == null; i++) {
            click(main.findViewById(R.id.me_favourite));
            Activity screen = open();
            if (screen instanceof LoginActivity) {
                login = screen.getIntent();
                break;
            }
            // Waits on the task mark's status rather than on the screen, so the refused response
            // has been handled before going back.
            waitFor(() -> app().getContentModule().getNewsTaskMarkPool().getFavouriteListTaskMark(sid).getTaskStatus() == 2);
            idle();
            click(screen.findViewById(R.id.imgbtn_toolbar_action_back));
            close();
            // The login screen may be started after Me resumes; a null here lets the loop try
            // another pass.
            login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The app must drop its own session, not only show the login screen.
        assertFalse(app().isSessionValid());
    }

    // ---------------------------------------------------------------------------------------

    private static NewsApplication app() {
        // The application under test is the app's NewsApplication, which gives access to its auth,
        // content and comment modules.
        return (NewsApplication) RuntimeEnvironment.getApplication();
    }

    /** Signs in on the login screen with the code the server issued to this phone; back on Me. */
    private void signIn(Activity login, String phone) throws Exception {
        ((EditText) login.findViewById(R.id.telephone)).setText(phone);
        // Works only on a login screen opened by open; the screen must finish for close to return
        // to Me.
        click(login.findViewById(R.id.request_verification_code));
        waitFor(() -> server.issuedCode(phone) != null);
        ((EditText) login.findViewById(R.id.verification_code)).setText(server.issuedCode(phone));
        click(login.findViewById(R.id.tv_user_agreement));
        click(login.findViewById(R.id.login_by_verification));
        waitFor(login::isFinishing);
        close();
        // Me shows the user info block only when signed in, so its visibility marks the end of the
        // sign-in.
        waitFor(() -> main.findViewById(R.id.ly_user_info).getVisibility() == View.VISIBLE);
    }

    /** Another user signs in at the server by its SMS code: the session id. */
    private static String signInByServer(String phone) throws Exception {
        // Passing a non-null sid keeps post from substituting the app's session, so the request
        // does not act as the app's user. No wait is needed, because post blocks until the server
        // answers.
        post("api/user/sendVerifyCode", "mobile=" + phone, "");
        return post("api/user/loginByMobile", "mobile=" + phone + "&code=" + server.issuedCode(phone), "")
                .getJSONObject("result").getString("sid");
    }

    /** A request to the stand-in server as that session (the app's session when null is given). */
    private static JSONObject post(String path, String form, String sid) throws Exception {
        // Talks to the server directly, without the app. The session id travels as a JSON object
        // in the "common" header, where null selects the app's current session.
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("common", new JSONObject().put("sid", sid == null ? app().getSessionId() : sid).toString());
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes the whole response body one token, so the entire reply is
            // parsed as a single JSON object.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    private static JSONObject post(String path, String form) throws Exception {
        return post(path, form, null);
    }

    /** The launcher's activity up to the main screen, its Me tab showing. */
    private void startOnMe() throws Exception {
        // setup runs the activity through create, start and resume. The skip button only appears
        // once the splash has loaded, so the test waits for it.
        stack.push(Robolectric.buildActivity(SplashActivity.class).setup());
        main = (SplashActivity) stack.peek().get();
        waitFor(() -> main.findViewById(R.id.skip_btn) != null);
        click(main.findViewById(R.id.skip_btn));
        // The Me tab is tapped only after the device session is valid, so Me shows the device user
        // instead of the login row.
        waitFor(() -> main.findViewById(R.id.rb_me) != null && app().isSessionValid());
        click(main.findViewById(R.id.rb_me));
        waitFor(() -> main.findViewById(R.id.ly_user_info).getVisibility() == View.VISIBLE);
    }

    /**
     * The screens left and the app opened again from the launcher, its user kept: Me. The screens
     * left are stopped, not destroyed, as the other tests leave theirs: the chat helper (a static
     * DemoHelper) still calls back the coin-circle page of the first main screen.
     */
    private void reopen() throws Exception {
        // Stops every screen from the top down, and leaves the stack empty for the new
        // SplashActivity.
        while (!stack.isEmpty()) {
            stack.pop().pause().stop();
        }
        stack.push(Robolectric.buildActivity(SplashActivity.class).setup());
        main = (SplashActivity) stack.peek().get();
        // Unlike startOnMe, it does not tap a skip button; it waits for the Me tab and taps it.
        waitFor(() -> main.findViewById(R.id.rb_me) != null);
        click(main.findViewById(R.id.rb_me));
    }

    /** Me, signed in by the device: profile, log out, then Me's "log in" row. */
    private Activity openLoginFromMe() throws Exception {
        startOnMe();
        return openLoginFromProfile();
    }

    /** From Me, signed in: profile, log out, then Me's "log in" row. */
    private Activity openLoginFromProfile() throws Exception {
        // Signs out whoever is signed in; Me then shows its login row, whose tap starts the login
        // screen that open returns.
        logOut();
        waitFor(() -> main.findViewById(R.id.ly_to_login).getVisibility() == View.VISIBLE);
        click(main.findViewById(R.id.ly_to_login));
        return open();
    }

    /** From Me: profile, log out; back on Me. */
    private void logOut() throws Exception {
        click(main.findViewById(R.id.ly_more_information));
        Activity info = open();
        click(info.findViewById(R.id.btn_user_logout));
        // The profile screen finishes after the logout request, and close then resumes Me.
        waitFor(info::isFinishing);
        close();
    }

    /** Starts the activity the app last asked for, over the one on top. */
    private Activity open() throws Exception {
        // Takes the intent from the application's queue of started activities, so the app must
        // have started one that no earlier call has taken.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Pausing the current top before the new activity resumes matches Android's order, where
        // the screen below stays paused until close resumes it.
        stack.peek().pause();
        stack.push(Robolectric.buildActivity(type, intent).setup());
        return stack.peek().get();
    }

    /** The top activity has finished: it goes, the one below resumes. */
    private void close() throws Exception {
        // Needs at least two entries: after the pop, the new top is resumed and the looper runs
        // its pending work.
        stack.pop().pause().stop().destroy();
        stack.peek().resume();
        idle();
    }

    /** A tap, then the main looper runs (ButterKnife takes one tap per frame). */
    private static void click(View view) throws Exception {
        view.performClick();
        idle();
    }

    private static void idle() throws Exception {
        // Advances the main looper's clock by 100 ms and runs what falls due, including delayed
        // posts and animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds (20 s at most). */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        // The 20-second limit is measured in real time, while each pass also moves the looper's
        // clock by 50 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                // On timeout, the error lists the top screen's visible texts and the latest toast,
                // which shows where the flow stopped.
                throw new AssertionError("timed out; the screen shows " + visibleTexts(stack.peek().get().getWindow().getDecorView())
                        + ", last toast " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives the app's background threads and the server time to answer
            // between looper passes.
            Thread.sleep(50);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop. Each chunk of up to 8192
        // bytes is appended in order.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The view showing this text, or its nearest ancestor that takes taps. */
    private static View clickable(View view, String text) {
        // Depth-first search: the first TextView whose text equals the given text exactly wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View v = view;
            // Climbs until a view has a click listener or the parent is not a View; in the second
            // case the topmost view reached is returned.
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when no TextView under this view shows the text.
        return null;
    }

    private static View tab(MessageActivity messages, Class<?> type) {
        // Looks through the fragments the activity's fragment manager holds and returns the view
        // of the first one of the given class.
        for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private String text(int id) {
        // Reads a TextView on the main screen, so the id must belong to a TextView in the current
        // main.
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
