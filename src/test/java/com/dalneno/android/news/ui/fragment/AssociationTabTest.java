/*
 * Drives the association (chat) tab of the main screen through the chat client (EMClient,
 * DemoHelper) and a StubServer shared by the class. openAssociationTab builds SplashActivity,
 * skips the channel picker if it shows, selects the tab, and waits until the chat user is signed
 * in and the recommended groups are listed. It keeps the controller in the static main field, so
 * tests can pause, resume or destroy the screen. Tests reach the tab's pages through
 * AssociationFragment.MyAdapter.getTabFragment: 0 is the chats page, 1 the recommended groups and
 * 2 the coin circle. Because the chat client outlives each test, it is logged out before and after
 * every test.
 */
package com.dalneno.android.news.ui.fragment;

import static com.dalneno.android.news.AppTests.idle;
import static com.dalneno.android.news.AppTests.visibleTexts;
import static com.dalneno.android.news.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.activity.CoinCircleUploadWebActivity;
import com.dalneno.android.news.ui.activity.LoginActivity;
import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.stub.server.StubServer;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.GroupMemberDetailsActivity;
import com.hyphenate.chatuidemo.ui.GroupSimpleDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The association (chat) tab of the main screen, against the stand-in server and the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AssociationTabTest {

    /**
     * Ignores every outcome; the tests wait by polling the client's current user instead.
     */
    private static final EMCallBack NO_CALLBACK = new EMCallBack() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String error) {
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    };

    private static StubServer server;
    /**
     * Controller of the most recently opened main screen, set by openAssociationTab and used to
     * drive its lifecycle.
     */
    private static ActivityController<SplashActivity> main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The chat stand-in lives as long as the test process: each test's user logs in anew. */
    @Before
    @After
    public void logOutOfChat() throws Exception {
        EMClient.getInstance().logout(false, NO_CALLBACK);
        // The callback reports nothing, so logout completion is detected by polling for the
        // current user to clear.
        waitFor(() -> EMClient.getInstance().getCurrentUser() == null);
    }

    @Test
    public void theTabSignsInToChatListsTheGroupsAJoinedGroupOpensItsChatWhoseMessageIsListedInChats() throws Exception {
        SplashActivity splash = openAssociationTab();
        String userId = app().getAuthModule().getAuthCache().getAuthUser().getUserId();
        // The chat login uses the app's signed-in user id.
        assertEquals(userId, EMClient.getInstance().getCurrentUser());
        RecyclerView groups = groupList(splash);
        View row = groups.getChildAt(0);
        assertEquals("Bitcoin talk", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("20 members", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());

        row.findViewById(R.id.tv_join).performClick();
        // Reads the first row afresh rather than reusing row, because the list may rebind it after
        // the join.
        waitFor(() -> ((TextView) groups.getChildAt(0).findViewById(R.id.tv_join)).getText().toString().equals("Joined"));
        groups.getChildAt(0).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
        assertEquals("Bitcoin talk", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        // The chat's target is the group's id.
        assertEquals("80001", chat.getToChatUsername());
        chat.findViewById(R.id.btn_members).performClick();
        GroupMemberDetailsActivity members = Robolectric.buildActivity(GroupMemberDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The signed-in user appears among the group's members.
        waitFor(() -> visibleTexts(members.findViewById(R.id.gridview)).contains(
                app().getAuthModule().getAuthCache().getAuthUser().getName()));

        // a message sent there, the user comes back to the tab: the chats page lists the conversation
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("Hello, group");
        chat.findViewById(R.id.btn_send).performClick();
        // Pausing and resuming the main screen stands for the user coming back to the tab, which
        // lets the chats page refresh.
        main.pause().resume();
        ViewPager pages = splash.findViewById(R.id.view_pager);
        pages.setCurrentItem(0);
        View chats = ((AssociationFragment.MyAdapter) pages.getAdapter()).getTabFragment(0).getView();
        waitFor(() -> visibleTexts(chats).containsAll(Arrays.asList("Bitcoin talk", "Hello, group")));
    }

    @Test
    public void theCoinCircleListsPostsAndAPraiseIsCountedOnce() throws Exception {
        SplashActivity splash = openAssociationTab();
        ViewPager pages = splash.findViewById(R.id.view_pager);
        pages.setCurrentItem(2);
        View page = ((AssociationFragment.MyAdapter) pages.getAdapter()).getTabFragment(2).getView();
        RecyclerView posts = page.findViewById(R.id.recycler_view);
        // Waits until the first child is a full post row with a praise count, not just any child.
        waitFor(() -> posts.getChildCount() > 0 && posts.getChildAt(0).findViewById(R.id.tv_coin_praise_num) != null);
        View post = posts.getChildAt(0);
        assertEquals("Lisa Chen", ((TextView) post.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("Circle post 1: which token are you watching this week?",
                ((TextView) post.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, post.findViewById(R.id.layout_nine_grid).getVisibility());
        TextView praises = post.findViewById(R.id.tv_coin_praise_num);
        assertEquals("20", praises.getText().toString());

        // The first praise goes through and adds one to the count.
        post.findViewById(R.id.layout_praise).performClick();
        waitFor(() -> praises.getText().toString().equals("21"));
        post.findViewById(R.id.layout_praise).performClick();
        // Nothing should change this time, so the test idles instead of waiting for a change.
        idle();
        assertEquals("21", praises.getText().toString());
        // The second praise is refused with the repetition message, and the count stays at 21.
        assertEquals(app().getString(R.string.association_praise_repetition_action), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGroupLinkFromOutsideOpensTheAssociationTabAndTheGroupWhichOnJoiningOpensItsChat() throws Exception {
        SplashActivity splash = openAssociationTab();
        // Moves to the home tab first, so that the switch caused by the link can be seen.
        splash.findViewById(R.id.rb_home).performClick();
        // a list item whose action is chatgroup
        NewsNavigator.openGroupChat("http://127.0.0.1:" + server.port() + "/act/chatgroup?groupId=80003");
        idle();
        // Opening the group switches the main screen back to the association tab.
        assertTrue(((RadioButton) splash.findViewById(R.id.rb_association)).isChecked());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GroupSimpleDetailActivity group = Robolectric.buildActivity(GroupSimpleDetailActivity.class, opened).setup().get();
        assertEquals("Miners", ((TextView) group.findViewById(R.id.name)).getText().toString());

        group.findViewById(R.id.btn_add_to_group).performClick();
        // Joining closes the detail screen and opens the group's chat.
        waitFor(() -> group.isFinishing());
        Intent chat = shadowOf(group).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The group id is passed under the "userId" extra.
        assertEquals("80003", chat.getStringExtra("userId"));
    }

    @Test
    public void theCoinCircleUploadButtonOpensTheFormWhoseImagePickerHandsTheChosenImageBack() throws Exception {
        SplashActivity splash = openAssociationTab();
        ViewPager pages = splash.findViewById(R.id.view_pager);
        pages.setCurrentItem(2);
        ((AssociationFragment.MyAdapter) pages.getAdapter()).getTabFragment(2).getView().findViewById(R.id.upload).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CoinCircleUploadWebActivity form = Robolectric.buildActivity(CoinCircleUploadWebActivity.class, opened).setup().get();
        WebView web = form.findViewById(R.id.webView);
        assertEquals("http://portal.example/api/coinCircle/index", shadowOf(web).getLastLoadedUrl());

        // the page's file input
        List<Uri[]> chosen = new ArrayList<>();
        // True means the form handles the file input itself; chosen::add receives the picked uris.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, chosen::add, null));
        ShadowActivity.IntentForResult chooser = shadowOf(form).getNextStartedActivityForResult();
        // The form uses request code 2 for its image chooser.
        assertEquals(2, chooser.requestCode);
        // The chooser wraps the actual pick intent in EXTRA_INTENT.
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Delivers the picked image to the form as the chooser's result, which the form should
        // pass on to the page's callback.
        shadowOf(form).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(1, chosen.size());
        // Exactly the one picked image reaches the page.
        assertEquals(Arrays.asList(image), Arrays.asList(chosen.get(0)));
    }

    @Test
    public void aChatLogoutRunsTheAppsCallbackWhichSignsOutOfTheAppAndShowsTheRecommendedGroups() throws Exception {
        SplashActivity splash = openAssociationTab();
        ViewPager pages = splash.findViewById(R.id.view_pager);
        pages.setCurrentItem(2);
        // the chat layer logs out by itself (as on a multi-device event)
        DemoHelper.getInstance().logout(true, NO_CALLBACK);
        // The app's callback signs the user out of the app itself.
        waitFor(() -> app().getAuthModule().getAuthCache().getAuthUser() == null);
        assertNull(EMClient.getInstance().getCurrentUser());
        // The tab falls back to the recommended-groups page.
        assertEquals(1, pages.getCurrentItem());

        // the chats page needs a chat login: it asks for the app's login and goes back to the groups
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // The empty loop above drained the earlier intents, so the next read is the one this page
        // switch starts.
        pages.setCurrentItem(0);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void aLogoutAfterTheAppCameBackReachesOnlyTheNewTabWhichShowsTheRecommendedGroups() throws Exception {
        openAssociationTab();
        // back twice leaves the app; the launcher starts it again
        main.pause().stop().destroy();
        // A second main screen, built after the first was destroyed, as after a relaunch.
        SplashActivity splash = openAssociationTab();
        NewsNavigator.logout(app(), null);
        waitFor(() -> app().getAuthModule().getAuthCache().getAuthUser() == null && EMClient.getInstance().getCurrentUser() == null);
        idle();
        // Only the new screen reacts, moving to the recommended groups.
        assertEquals(1, ((ViewPager) splash.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(groupList(splash).getChildCount() > 0);
    }

    @Test
    public void aFailedChatLoginIsToldInTheAppsWords() throws Exception {
        // the chat client is still signed in as someone else
        EMClient.getInstance().login("someone-else", "secret", NO_CALLBACK);
        // Opening the tab tries a chat login as the app's user, which fails while another user
        // holds the client.
        openAssociationTab();
        waitFor(() -> ShadowToast.showedToast(app().getString(R.string.user_already_login)));
        // The other user's chat session stays in place.
        assertEquals("someone-else", EMClient.getInstance().getCurrentUser());
    }

    private static NewsApplication app() {
        return (NewsApplication) RuntimeEnvironment.getApplication();
    }

    /** Opens the main screen as a user does, then the association tab, and waits for the recommended groups. */
    private static SplashActivity openAssociationTab() throws Exception {
        // setup() runs create, start and resume, as a launch by the user would.
        main = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = main.get();
        // the channel picker shows on the first run only
        waitFor(() -> splash.findViewById(R.id.skip_btn) != null || splash.findViewById(R.id.home_view_pager) != null);
        // Present only on the first run, per the comment above.
        if (splash.findViewById(R.id.skip_btn) != null) {
            splash.findViewById(R.id.skip_btn).performClick();
        }
        waitFor(() -> splash.findViewById(R.id.home_view_pager) != null);
        splash.findViewById(R.id.rb_association).performClick();
        // Ready only when the chat user is signed in and the first group row has its join button,
        // that is, a real group row.
        waitFor(() -> {
            RecyclerView groups = groupList(splash);
            return EMClient.getInstance().getCurrentUser() != null && groups != null && groups.getChildCount() > 0
                    && groups.getChildAt(0).findViewById(R.id.tv_join) != null;
        });
        return splash;
    }

    /** The list of the recommended-groups page (page 1). */
    private static RecyclerView groupList(SplashActivity splash) {
        ViewPager pages = splash.findViewById(R.id.view_pager);
        // Each step yields null if anything is missing yet, so callers inside waitFor keep polling
        // instead of throwing.
        AssociationFragment.MyAdapter adapter = pages == null ? null : (AssociationFragment.MyAdapter) pages.getAdapter();
        View page = adapter == null ? null : adapter.getTabFragment(1).getView();
        return page == null ? null : (RecyclerView) page.findViewById(R.id.recycler_view);
    }
}
