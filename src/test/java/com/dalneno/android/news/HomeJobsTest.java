/*
 * Drives the app through Robolectric from SplashActivity against a StubServer on its default port,
 * and asserts on what a user would see. The journey covers onboarding, the home tabs and feed, ads
 * in the feed, detail screens, reward missions, dislikes, the channel manager, tab-jump messages,
 * startup popups and pushed channels. Tests wait with AppTests.stepUntil and step, which run due
 * main-looper tasks and move its clock in 20 ms steps while background threads keep working, so
 * server answers get through to the screens. Most tests start with openMain, which skips the
 * first-run picker and waits for the home pager's adapter. Helpers then find texts in the view
 * tree, reach a tab's feed RecyclerView and tap tabs. The activity controllers live in fields so
 * that stop() can destroy every screen a test opened.
 */
package com.dalneno.android.news;

import static com.dalneno.android.news.AppTests.step;
import static com.dalneno.android.news.AppTests.stepUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalneno.android.contentsdk.bean.ColumnActionBean;
import com.dalneno.android.news.ui.activity.ArticleDetailActivity;
import com.dalneno.android.news.ui.activity.ChannelActivity;
import com.dalneno.android.news.ui.activity.ChannelNewsListActivity;
import com.dalneno.android.news.ui.activity.NewsTutorialActivity;
import com.dalneno.android.news.util.ActionDispatcher;
import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.android.news.ui.adapter.FragmentChannelPagerAdapter;
import com.dalneno.android.news.ui.dialog.TaskRemindDialog;
import com.dalneno.android.news.ui.dialog.UpdateAlertDialog;
import com.dalneno.android.news.ui.viewholder.advert.AdvertStyle2ViewHolder;
import com.dalneno.base.android.ui.fragments.BaseFragment;
import com.dalneno.stub.server.StubServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home jobs as a new user meets them, from the launcher (SplashActivity) against the stand-in
 * server, which starts afresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * A fresh server for each test, so what one test publishes or ends on it never reaches the
     * next.
     */
    private StubServer server;
    /**
     * Set by openMain or by a test itself; stop() destroys its activity when it is set.
     */
    private ActivityController<SplashActivity> controller;
    private SplashActivity splash;
    /**
     * Set only by editChannelsWithPolicyAdded, and destroyed in stop() when set.
     */
    private ActivityController<ChannelActivity> manager;

    @Before
    public void startServer() throws Exception {
        // Uses the fixed default port rather than a free one.
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    /** Ends the screens too: the app keeps its open activities in a static list. */
    @After
    public void stop() {
        // The null checks let stop() run for tests that never opened these screens.
        if (manager != null) {
            manager.pause().stop().destroy();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The server stops last, after the screens that talk to it are destroyed.
        server.stop();
    }

    @Test
    public void aFirstStartShowsTheAgreementStepThenTheHomeTabs() throws Exception {
        // Robolectric creates the manifest's application, so the cast holds, and each test gets
        // fresh preferences, so the launch counts as the first.
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.getSharedPrefManager().isFirstLaunch());
        // setup() takes the activity through create, start and resume to a visible state.
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        splash = controller.get();
        // the agreement shows and is accepted by itself; the desktop is asked for a shortcut
        stepUntil(() -> shown(R.id.ll_agreement));
        // The skip button appears only once the agreement step has passed.
        stepUntil(() -> splash.findViewById(R.id.skip_btn) != null);
        assertFalse(app.getSharedPrefManager().isFirstLaunch());
        // ORs over every broadcast sent, so any one install-shortcut intent is enough.
        boolean shortcut = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            shortcut |= "com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction());
        }
        assertTrue(shortcut);

        // Skipping the channel picker leads on to the main screen with its bottom tabs.
        splash.findViewById(R.id.skip_btn).performClick();
        stepUntil(() -> shown(R.id.rg_bottom_tab));
        assertEquals(R.id.rb_home, ((RadioGroup) splash.findViewById(R.id.rg_bottom_tab)).getCheckedRadioButtonId());
        // Only shown TextViews count, in view-tree order.
        assertEquals("[Home, Flash, Groups, Market, Me]", shownTexts(splash.findViewById(R.id.rg_bottom_tab)).toString());
    }

    @Test
    public void aFirstStartWithoutNetworkWaitsAtTheStartButton() throws Exception {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be put back later in this test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network info, the app sees itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        splash = controller.get();
        // The start arrow marks the splash waiting for a tap.
        stepUntil(() -> shown(R.id.ic_loading_start_arrow));
        assertEquals(app.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(R.id.tv_user_agreement_layout));
        // 500 ms of steps with no skip button shows that the splash does not go on by itself while
        // offline.
        pause(500);
        assertNull(splash.findViewById(R.id.skip_btn));

        // back online, a tap on start goes on
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // A tap on the same agreement row the first test waited on.
        splash.findViewById(R.id.ll_agreement).performClick();
        stepUntil(() -> splash.findViewById(R.id.skip_btn) != null);
    }

    @Test
    public void channelsPickedOnTheFirstRunBecomeHomeTabs() throws Exception {
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        splash = controller.get();
        // Waits until the topic list holds a "Policy" text.
        stepUntil(() -> findText(splash.findViewById(R.id.topic_list), "Policy") != null);
        View start = splash.findViewById(R.id.start_btn);
        View policy = findText(splash.findViewById(R.id.topic_list), "Policy");
        // Climbs from the text to the topic list's direct child, the row that takes the click.
        while (policy.getParent() != splash.findViewById(R.id.topic_list)) {
            policy = (View) policy.getParent();
        }
        policy.performClick();
        // One step lets the pick take effect before checking that the start button is enabled.
        step();
        assertTrue(start.isEnabled());
        start.performClick();

        // Policy joins the default Hot, Markets and Technology, in second place as the assertion
        // shows.
        stepUntil(() -> shown(R.id.home_tabs) && tabTitles().size() == 4);
        assertEquals("[Hot, Policy, Markets, Technology]", tabTitles().toString());
    }

    @Test
    public void theHomeTabListsTheFirstChannelARefreshBringsNewItemsAndLoadMoreTheNextPage() throws Exception {
        openMain();
        // The default tabs when the picker is skipped.
        assertEquals("[Hot, Markets, Technology]", tabTitles().toString());
        RecyclerView list = list(0);
        // list(0) is the first tab's feed; the wait lasts until its first page is shown.
        stepUntil(() -> shownTexts(list).contains("Explained: what a stablecoin is (4)"));

        // Publishes a new article on the server so that the next refresh has something new.
        server.publish("{\"id\":190001,\"kind\":\"article\",\"topic\":\"markets\",\"style\":\"article/simple\","
                + "\"title\":\"Breaking: a fresh story\",\"source\":1,\"image\":[],\"hot\":1}");
        // 105 steps, moving the looper clock about 2.1 s before the refresh is asked for.
        pause(2100);
        // tapping the Home tab again refreshes the channel shown
        tapTab(R.id.rb_home);
        // The refresh reports its count of new items inside the list.
        stepUntil(() -> shownTexts(list).contains("1 new items"));
        assertTrue(shownTexts(list).contains("Breaking: a fresh story"));

        // The count is taken before scrolling, so reaching the last item and growing by 10 means a
        // new page arrived.
        int count = list.getAdapter().getItemCount();
        list.smoothScrollToPosition(count - 1);
        stepUntil(() -> list.getAdapter().getItemCount() >= count + 10);
        // Scrolls near the new end so that a row from the new page is laid out and shown.
        list.scrollToPosition(list.getAdapter().getItemCount() - 2);
        stepUntil(() -> shownTexts(list).contains("Explained: how a block is made (4)"));
    }

    @Test
    public void theHomeFeedShowsTheStandInAdAtItsSourcePositionsAndATapOpensItsLink() throws Exception {
        openMain();
        RecyclerView list = list(0);
        // More than 8 items, so that row 7 exists.
        stepUntil(() -> list.getAdapter().getItemCount() > 8);
        // the Hot channel's ad place (1001) has its ads at positions 5 and 8 (rows 4 and 7)
        for (int row : new int[] {4, 7}) {
            // the empty slot takes the ad once bound, and the card at the next layout
            stepUntil(() -> {
                // The scroll sits inside the condition and runs on every step, because a holder is
                // found only for a row that is laid out, and the ad card replaces the empty slot
                // only after binding.
                list.scrollToPosition(row);
                return list.findViewHolderForAdapterPosition(row) instanceof AdvertStyle2ViewHolder;
            });
            // The ad card shows two texts: its title and its description.
            assertEquals("[Stand-in ad of placement 1001, A stand-in ad of placement 1001: no ad service stands behind it.]",
                    shownTexts(list.findViewHolderForAdapterPosition(row).itemView).toString());
        }
        // A tap on the second ad, the card at row 7.
        list.findViewHolderForAdapterPosition(7).itemView.performClick();
        // UrlOpener hands the ad's link to a browser
        Intent open = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://ad.example/1001", open.getDataString());
    }

    @Test
    public void tappingAnItemOpensItsDetail() throws Exception {
        openMain();
        RecyclerView list = list(0);
        stepUntil(() -> findText(list, "Explained: what a stablecoin is (4)") != null);
        View item = findText(list, "Explained: what a stablecoin is (4)");
        // Climbs to the item's container view, the one with the click handler.
        while (item.getId() != R.id.news_item_container_view) {
            item = (View) item.getParent();
        }
        item.performClick();
        // lets ButterKnife take clicks again (its static debounce is lifted by a posted task)
        step();
        Intent detail = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.android.dalneno.news.content.provider", detail.getAction());
        // The regex drops everything from the first question mark on, so only the scheme,
        // authority and path are compared.
        assertEquals("content://com.dalneno.chainnews/detail/video/120022", detail.getData().toString().replaceAll("\\?.*", ""));
        // the detail screen the manifest gives for it
        assertNotNull(splash.getPackageManager().resolveActivity(detail, 0));
    }

    @Test
    public void anArticleFromTheFeedReadPastItsTimeFinishesTheReadMission() throws Exception {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        // the daily sign-in, when it takes the startup popup's turn, would add its coins too
        server.endMission(1000001);
        openMain();
        // Waits until mission 1000005 is in the app's cache, before any reading starts.
        stepUntil(() -> app.getMissionInfoCache().getItem(1000005) != null);
        RecyclerView list = list(0);
        // the user scrolls down to the story
        stepUntil(() -> {
            // Scrolls 100 px each step until the headline's text view exists in the list.
            list.scrollBy(0, 100);
            return findText(list, "Open-source explorer adds contract search") != null;
        });
        View item = findText(list, "Open-source explorer adds contract search");
        while (item.getId() != R.id.news_item_container_view) {
            item = (View) item.getParent();
        }
        item.performClick();
        step();
        Intent open = shadowOf(splash).getNextStartedActivity();
        // The main screen is paused as the detail covers it; the detail is then built from the
        // captured intent, since Robolectric does not start it by itself.
        controller.pause();
        ActivityController<ArticleDetailActivity> detail = Robolectric.buildActivity(ArticleDetailActivity.class, open).setup();
        // The reading time starts only once the detail's share and favourites bar is shown.
        stepUntil(() -> detail.get().findViewById(R.id.share_and_favourites).isShown());
        // "Read an article" asks for 10 s of reading: 5 s, a scroll down, 5 s more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        detail.get().findViewById(R.id.scrollView).scrollTo(0, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Only a toast with a custom view holding tv_title counts as the award; a plain text toast
        // has no view to search.
        stepUntil(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title) != null);
        String award = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title)).getText().toString();
        // For example "Read an article +30" matches.
        assertTrue(award, award.matches("Read an article \\+\\d+"));

        // back on the main screen, Me shows the coins that the server added
        detail.pause().stop().destroy();
        // Resumes the main screen, as returning to it would.
        controller.resume();
        tapTab(R.id.rb_me);
        // Keeps only the award's digits, so "Read an article +30" expects "30 coins" on the Me
        // tab.
        stepUntil(() -> (award.replaceAll("\\D", "") + " coins").equals(((TextView) splash.findViewById(R.id.tv_sweet_count)).getText().toString()));
    }

    @Test
    public void theTimedChestOpenedFinishesItsMissionAndShowsItsReward() throws Exception {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        openMain();
        // Waits until mission 1000002 is in the cache before the chest is tapped.
        stepUntil(() -> app.getMissionInfoCache().getItem(1000002) != null);
        step();
        splash.findViewById(R.id.layout_task_clock).performClick();
        // Waits until the newest dialog is the reward dialog.
        stepUntil(() -> ShadowDialog.getLatestDialog() instanceof TaskRemindDialog);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        assertEquals("Open the timed chest", ((TextView) reward.findViewById(R.id.tv_task_title)).getText().toString());
        assertEquals("+20 coins", ((TextView) reward.findViewById(R.id.tv_task_award)).getText().toString());
        // closed, the chest counts down its interval of one hour
        reward.findViewById(R.id.btn_task_ok).performClick();
        step();
        String left = ((TextView) splash.findViewById(R.id.countdown_view)).getText().toString();
        // Either text passes, since up to a second may go by between closing the dialog and
        // reading the countdown.
        assertTrue(left, left.equals("01:00:00") || left.equals("00:59:59"));
    }

    @Test
    public void aDislikeRemovesTheItem() throws Exception {
        openMain();
        RecyclerView list = list(0);
        stepUntil(() -> findText(list, "Explained: what a stablecoin is (4)") != null);
        View row = findText(list, "Explained: what a stablecoin is (4)");
        // Climbs to the list's direct child, the whole row, which holds the delete button.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // The delete button opens a popup listing reasons.
        row.findViewById(R.id.iv_delete).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView reasons = popup.getContentView().findViewById(R.id.recyclerview_report);
        // One step lets the reasons list lay out its children, since getChildAt returns only views
        // that are laid out.
        step();
        // row 0 is the header, the reasons follow
        reasons.getChildAt(1).findViewById(R.id.tv_report_item).performClick();
        // The popup closes at once on the pick, before any step.
        assertFalse(popup.isShowing());
        // Waits until the disliked row's text is gone from the shown texts.
        stepUntil(() -> !shownTexts(list).contains("Explained: what a stablecoin is (4)"));
    }

    @Test
    public void aChannelMovedInTheChannelManagerBecomesAHomeTab() throws Exception {
        ChannelActivity channels = editChannelsWithPolicyAdded();
        // in edit mode a tap removes a user channel
        ((View) findText(channels.findViewById(R.id.rv_user_channels), "Markets").getParent()).performClick();
        // Lets the removal take effect before closing.
        step();
        closeChannels(channels);
        // Markets is gone and Policy, added last, sits at the end.
        assertEquals("[Hot, Technology, Policy]", tabTitles().toString());
    }

    @Test
    public void aChannelDraggedOverTwoPlacesKeepsTheOrderShown() throws Exception {
        ChannelActivity channels = editChannelsWithPolicyAdded();
        // Markets dragged onto Policy's place, as the drag helper of the user channels reports it
        RecyclerView user = channels.findViewById(R.id.rv_user_channels);
        // Reads ItemTouchHelper's private mCallback by reflection; the helper attaches itself to
        // the list as an item decoration, here decoration 0.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) callback.get(user.getItemDecorationAt(0));
        // The user list reads Hot 0, Markets 1, Technology 2, Policy 3, so this moves Markets from
        // 1 to 3.
        RecyclerView.ViewHolder markets = user.findViewHolderForAdapterPosition(1);
        drag.onMove(user, markets, user.findViewHolderForAdapterPosition(3));
        // clearView ends the drag as a release would; the test expects the new order to be kept
        // from that point.
        drag.clearView(user, markets);
        step();
        closeChannels(channels);
        assertEquals("[Hot, Technology, Policy, Markets]", tabTitles().toString());
    }

    @Test
    public void aTabJumpMessageSelectsItsTabAndOnlyLiveFragmentsHearIt() throws Exception {
        openMain();
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        RadioGroup tabs = splash.findViewById(R.id.rg_bottom_tab);
        ViewPager pages = splash.findViewById(R.id.main_view_pager);
        // A fragment with no view, added with commitNow so that it is attached before the message
        // is sent.
        Probe probe = new Probe();
        splash.getSupportFragmentManager().beginTransaction().add(probe, "probe").commitNow();

        // Sent through the application; one step then delivers it.
        app.handleMobEmptyMessage(R.id.msg_jump_to_user_center_page);
        step();
        assertEquals(R.id.rb_me, tabs.getCheckedRadioButtonId());
        // Page 4 is the fifth bottom tab, Me, in the order Home, Flash, Groups, Market, Me.
        assertEquals(4, pages.getCurrentItem());
        assertTrue(probe.heard.contains(R.id.msg_jump_to_user_center_page));
        // a tap on a bottom tab
        splash.findViewById(R.id.rb_market).performClick();
        // No step is needed here: the tab click moves the pager within the click.
        assertEquals(3, pages.getCurrentItem());

        // a later start asking for a tab (a push, a link) selects it on the main screen
        splash.getSupportFragmentManager().beginTransaction().remove(probe).commitNow();
        // newIntent hands the running activity a new intent whose long actionMsgId extra names the
        // message.
        controller.newIntent(new Intent(splash, SplashActivity.class).putExtra("actionMsgId", (long) R.id.msg_jump_to_chat_page_coin_circle_news));
        step();
        assertEquals(R.id.rb_association, tabs.getCheckedRadioButtonId());
        // Page 2 is Groups, whose button is rb_association.
        assertEquals(2, pages.getCurrentItem());
        assertFalse(probe.heard.contains(R.id.msg_main_tab_select));
    }

    @Test
    public void theStartupUpdateDialogShowsOnlyWhenTheServerHasANewerVersion() throws Exception {
        openMain();
        // the stand-in offers version 2 (1.1.0), the app is 1
        stepUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        TextView notes = update.findViewById(R.id.mContentTextView);
        // Trimmed, so whitespace around the notes does not matter.
        assertEquals("Faster feeds and a new news-flash page.", notes.getText().toString().trim());
    }

    @Test
    public void withNoNewerVersionTheAddChannelTutorialShowsInsteadOfTheUpdateDialog() throws Exception {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        // version 2 installed, as new as the stand-in's
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        app.getDeviceConfig().setVersionCode(2);
        // an unfinished daily sign-in would take the startup popup's turn (PopupCondition) whenever
        // the mission list came before the home tab's check
        server.endMission(1000001);
        openMain();
        // the home tab asks on each resume; while the cloud config is being fetched the answer is
        // none (PopupCondition), and the next resume asks again
        stepUntil(() -> app.getContentModule().getNewsTaskMarkPool().getFetchCloudConfigTaskMark().getTaskStatus() % 2 == 0);
        step();
        // If one step brought no tutorial, a pause and resume makes the home tab ask again.
        if (shadowOf(splash).peekNextStartedActivity() == null) {
            controller.pause().resume();
        }
        // peek leaves the intent queued for getNextStartedActivity on the next line.
        stepUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent tutorial = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewsTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // No update info cached, which fits with the update dialog not showing.
        assertNull(app.getBusyBoxRawCache().getUpdateInfo());
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateAlertDialog);

        ActivityController<NewsTutorialActivity> overlay = Robolectric.buildActivity(NewsTutorialActivity.class, tutorial).setup();
        assertTrue(overlay.get().findViewById(R.id.add_channel_tutorial).isShown());
        // A tap anywhere on the tutorial layout closes it.
        overlay.get().findViewById(R.id.tutorial_layout).performClick();
        step();
        assertTrue(overlay.get().isFinishing());
        overlay.pause().stop().destroy();
        // shown once: home asking again opens nothing
        app.handleMobEmptyMessage(R.id.msg_news_show_home_tab_tutorial);
        // 200 ms of steps give the message time to start something, if it would.
        pause(200);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aPushedChannelOpensItsChannelPage() throws Exception {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        openMain();
        // a push's column action (code 100): the Markets channel
        ColumnActionBean column = new ColumnActionBean();
        // Code 100 marks a column action; channel 12 and tab type 4 name the Markets channel.
        column.setAction(100);
        column.setChannelId(12);
        column.setChannelName("Markets");
        column.setTabType(4);
        ActionDispatcher.dispatch(column, 1);
        // The start is read from the application's shadow, where it lands.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ChannelNewsListActivity.class.getName(),
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        ChannelNewsListActivity page = Robolectric.buildActivity(ChannelNewsListActivity.class, open).setup().get();
        assertEquals("Markets", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        // the channel's newest items
        stepUntil(() -> shownTexts(page.findViewById(R.id.recycler_view)).contains("Explained: what a stablecoin is (4)"));
        assertFalse(shownTexts(page.findViewById(R.id.recycler_view)).contains("Core developers schedule the next network upgrade"));
        // Finishes the page, which no controller field holds for stop() to destroy.
        page.finish();
    }

    /** A fragment that notes the app messages it hears. */
    public static class Probe extends BaseFragment<NewsApplication> {
        /**
         * Message codes in the order they arrive; package-private so that the test can read it.
         */
        final List<Integer> heard = new ArrayList<>();

        @Override
        public void handleMessage(Message msg) {
            heard.add(msg.what);
        }
    }

    /** The channel manager opened from the home tab, Policy added to the user channels, in edit mode. */
    private ChannelActivity editChannelsWithPolicyAdded() throws Exception {
        openMain();
        // The add-tab control asks for ChannelActivity; Robolectric only records the start, so the
        // activity is built from the captured intent.
        splash.findViewById(R.id.rl_add_tab_container).performClick();
        Intent open = shadowOf(splash).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), open.getComponent().getClassName());
        // Kept in manager so that stop() destroys it after the test.
        manager = Robolectric.buildActivity(ChannelActivity.class, open).setup();
        ChannelActivity channels = manager.get();
        stepUntil(() -> findText(channels.findViewById(R.id.rv_other_channels), "Policy") != null);
        ((View) findText(channels.findViewById(R.id.rv_other_channels), "Policy").getParent()).performClick();
        step();
        assertTrue(shownTexts(channels.findViewById(R.id.rv_user_channels)).contains("Policy"));
        // Switches to edit mode, where a tap removes a user channel instead.
        channels.findViewById(R.id.btn_channel_edit).performClick();
        step();
        return channels;
    }

    /** Closes the channel manager and waits for the home tabs it leaves. */
    private void closeChannels(ChannelActivity channels) throws Exception {
        channels.findViewById(R.id.btn_channel_close).performClick();
        // Waits for the manager to finish, then for the home tabs to show Policy.
        stepUntil(channels::isFinishing);
        stepUntil(() -> tabTitles().contains("Policy"));
    }

    private void openMain() throws Exception {
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        splash = controller.get();
        // the first run's channel picker, skipped
        stepUntil(() -> splash.findViewById(R.id.skip_btn) != null);
        splash.findViewById(R.id.skip_btn).performClick();
        // The pager's adapter must exist before list() can reach a tab fragment through it.
        stepUntil(() -> splash.findViewById(R.id.home_view_pager) != null
                && ((ViewPager) splash.findViewById(R.id.home_view_pager)).getAdapter() != null);
    }

    private boolean shown(int id) {
        View view = splash.findViewById(id);
        // isShown is true only if the view and all its ancestors are visible and attached to a
        // window.
        return view != null && view.isShown();
    }

    private List<String> tabTitles() {
        return shownTexts(splash.findViewById(R.id.home_tabs));
    }

    private RecyclerView list(int channel) {
        ViewPager pager = splash.findViewById(R.id.home_view_pager);
        FragmentChannelPagerAdapter channels = (FragmentChannelPagerAdapter) pager.getAdapter();
        // The tab fragment must have created its view, or getView() returns null.
        return channels.getTabFragment(channel).getView().findViewById(R.id.recycler_view);
    }

    /** A tap on a bottom tab: down and up on its button. */
    private void tapTab(int id) throws Exception {
        View tab = splash.findViewById(id);
        // Raw down and up events at (5, 5), 50 ms apart, go through the button's touch handling,
        // which performClick skips.
        long now = android.os.SystemClock.uptimeMillis();
        tab.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        tab.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        step();
    }

    private static void pause(long ms) throws InterruptedException {
        // Each step moves the looper clock 20 ms and sleeps 20 ms, so pause(500) runs 25 steps.
        for (long t = 0; t < ms; t += 20) {
            step();
        }
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly, whether shown or not.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A TextView that is not shown adds nothing; a ViewGroup is always searched, but children
        // of a hidden group fail isShown and add nothing either.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
