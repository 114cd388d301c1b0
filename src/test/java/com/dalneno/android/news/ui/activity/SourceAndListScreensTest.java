/*
 * Drives the source, subscription, tag, topic, web and deep-link screens end to end against a
 * StubServer. Each test triggers a NewsNavigator or ActionDispatcher call. startNext then idles
 * the main looper and pops the intent the app started, and start resolves that intent through the
 * package manager and builds the declared activity with Robolectric. signIn gives each test its
 * own server and a signed-in session; the server is started before the sign-in and stopped after
 * the test. followedIds reads the app's cache of followed sources, so follow state can be checked
 * apart from the UI, and texts, collect and find walk the view tree for shown text.
 */
package com.dalneno.android.news.ui.activity;

import static com.dalneno.android.news.AppTests.pointNavigatorAtThisApp;
import static com.dalneno.android.news.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalneno.android.contentsdk.bean.BaseNewsItemExtra;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.json.ActionBeanParser;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.ui.webview.NewsJsBridge;
import com.dalneno.android.news.util.ActionDispatcher;
import com.dalneno.stub.server.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Sources, subscriptions, tag and topic lists, web pages and deep links, each screen opened the way
 * its caller opens it (the intent that NewsNavigator starts, resolved as Android resolves it),
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SourceAndListScreensTest {

    /**
     * Reassigned when a test stops the server and starts a new one, so stopServer always stops
     * whichever instance is current.
     */
    private StubServer server;
    private NewsApplication app;

    @After
    public void stopServer() {
        // The next test starts its server on the same default port.
        server.stop();
    }

    /**
     * A server of its own for each test: the device, and so the user it signs in as, is the same
     * in every test. NewsNavigator keeps the Application of its first use in a static field: one
     * per process on a device, but Robolectric makes a new one for each test in the same class
     * loader.
     */
    @Before
    public void signIn() throws Exception {
        // Started before initAllTask so that the sign-in it triggers has a server to reach.
        server = StubServer.start(StubServer.DEFAULT_PORT);
        app = (NewsApplication) RuntimeEnvironment.getApplication();
        // Rebinds the navigator to this test's Application, as the comment above explains, before
        // any NewsNavigator call in the test.
        pointNavigatorAtThisApp();
        app.initAllTask();
        // Sign-in is asynchronous; the test body runs only once the session is valid.
        waitFor(app::isSessionValid);
    }

    @Test
    public void aSourceFollowedFromItsPageShowsInTheSubscriptions() throws Exception {
        // as the sticky ticker opens a source: not cached yet, the page fetches it by its id
        NewsSource source = new NewsSource();
        // Only the id is set, so the page has no cached source and must fetch it from the server.
        source.setId(3);
        NewsNavigator.openSingleSourceNews(source, null, new BaseNewsItemExtra());
        Activity page = startNext();
        // The source's name shows only after that fetch, hence the wait.
        waitFor(() -> texts(page).contains("Ledger Times"));
        TextView follow = page.findViewById(R.id.subscribe_button);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        // The label changes to Following only once the follow has gone through.
        waitFor(() -> "Following".equals(follow.getText().toString()));

        NewsNavigator.openSubscribe();
        Activity subscriptions = startNext();
        List<String> sources = new ArrayList<>();
        waitFor(() -> {
            // Cleared on each poll so that a retry does not keep names from an earlier pass.
            sources.clear();
            collect(subscriptions.findViewById(R.id.recycler_view), R.id.tv_source, sources);
            return !sources.isEmpty();
        });
        // Every listed row must be the one followed source; the wait above has already ruled out
        // an empty list.
        for (String name : sources) {
            assertEquals("Ledger Times", name);
        }
    }

    @Test
    public void aSourceCategoryListsItsSources() throws Exception {
        NewsNavigator.openSourceCategories();
        Activity categories = startNext();
        waitFor(() -> texts(categories).contains("Technology"));
        // The matched title's grandparent is taken to be the category row, which holds that
        // category's more button.
        View technology = (View) find(categories.findViewById(R.id.recycler_view), "Technology").getParent().getParent();
        technology.findViewById(R.id.category_more).performClick();

        Activity sources = startNext();
        assertEquals("Technology", ((TextView) sources.findViewById(R.id.toolbar_title)).getText().toString());
        List<String> names = new ArrayList<>();
        waitFor(() -> {
            names.clear();
            collect(sources.findViewById(R.id.recycler_view), R.id.tv_source_name, names);
            return !names.isEmpty();
        });
        // All three sources, in the order the server returns them.
        assertEquals("[Ledger Times, Mining Weekly, Dev Notes]", names.toString());
        // one page of sources, the last
        scrollToTheEnd(sources);
    }

    @Test
    public void aTagListAndATopicShowTheirItems() throws Exception {
        // a pushed column action 12: the tag "Stablecoins"
        ActionDispatcher.dispatch(ActionBeanParser.parseAction("{\"id\":7,\"name\":\"Stablecoins\"}", 12), 1);
        // The dispatched action is expected to open the tag list, titled with the tag's name.
        Activity tag = startNext();
        assertEquals("Stablecoins", ((TextView) tag.findViewById(R.id.toolbar_title)).getText().toString());
        waitFor(() -> texts(tag).contains("Explained: what a stablecoin is (4)"));

        NewsNavigator.openTopic(160001, null, 0);
        Activity topic = startNext();
        assertTrue(topic instanceof TopicDetailActivity);
        // "Latest" is taken as the sign that the topic's rows have loaded.
        waitFor(() -> texts(topic).contains("Latest"));
        assertEquals("Topic: the quarter in markets", ((TextView) topic.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(texts(topic).contains("Bitcoin holds above a key level as trading volume thins"));

        // the topic comes whole: scrolled to its end, it ends there
        RecyclerView list = topic.findViewById(R.id.recycler_view);
        // Row count before scrolling; the same count after reaching the end shows no further page
        // was appended.
        int rows = list.getAdapter().getItemCount();
        scrollToTheEnd(topic);
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void aDeepLinkThroughJumpActivityOpensTheScreenItsActionNames() throws Exception {
        // a web page: handed on inside the package to the web screen, which loads the url
        Activity web = start(followLink("chainnews://webview?url=" + Uri.encode("http://127.0.0.1:18080/page/terms")));
        // The link's action is handed on to the in-app web screen.
        assertTrue(web instanceof CommonWebActivity);
        // The url was encoded into the link; this comparison shows the web view loads it decoded.
        assertEquals("http://127.0.0.1:18080/page/terms", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // an action: 1, an article
        Intent article = followLink("chainnews://open?url=" + Uri.encode("{\"act\":1,\"target\":{\"id\":100001}}"));
        // The intent is only resolved, not started: the package manager must map it to the article
        // screen.
        assertEquals(ArticleDetailActivity.class.getName(), app.getPackageManager().resolveActivity(article, 0).activityInfo.name);
        assertEquals("content://com.dalneno.chainnews/detail/article/100001", article.getData().toString());
    }

    @Test
    public void fromEmptySubscriptionsASourceFollowedInTheCategoriesShowsOnReturn() throws Exception {
        NewsNavigator.openSubscribe();
        Activity subscriptions = startNext();
        // The empty subscriptions screen offers a way to find media to follow.
        waitFor(() -> texts(subscriptions).contains("Find media to follow"));
        subscriptions.findViewById(R.id.subscribe_to_media).performClick();

        Activity categories = startNext();
        assertTrue(categories instanceof NewsSourceCategoryActivity);
        waitFor(() -> texts(categories).contains("Dev Notes"));
        View devNotes = (View) find(categories.findViewById(R.id.recycler_view), "Dev Notes").getParent().getParent();
        devNotes.findViewById(R.id.iv_subscribe).performClick();
        // The follow must reach the cache before the categories screen closes.
        waitFor(() -> !followedIds().isEmpty());
        // Finishing it returns the user to the subscriptions screen, which should then list the
        // newly followed source.
        categories.finish();

        List<String> sources = new ArrayList<>();
        waitFor(() -> {
            sources.clear();
            collect(subscriptions.findViewById(R.id.recycler_view), R.id.tv_source, sources);
            return !sources.isEmpty();
        });
        for (String name : sources) {
            assertEquals("Dev Notes", name);
        }
    }

    @Test
    public void aSourceUnfollowedInTheFollowingListLeavesItOnClose() throws Exception {
        NewsNavigator.openSourceListByCategory(3, "Policy");
        Activity policy = startNext();
        waitFor(() -> texts(policy).contains("Tax Desk"));
        // As in the other tests, the grandparent of the name is taken as the source's row.
        View taxDesk = (View) find(policy.findViewById(R.id.recycler_view), "Tax Desk").getParent().getParent();
        TextView follow = taxDesk.findViewById(R.id.btn_subscribe);
        follow.performClick();
        waitFor(() -> "Following".equals(follow.getText().toString()));

        // declared for Android to open; nothing in the app does
        Activity following = Robolectric.buildActivity(FollowingNewsSourceActivity.class).setup().get();
        waitFor(() -> texts(following).contains("Tax Desk"));
        TextView unfollow = following.findViewById(R.id.btn_subscribe);
        unfollow.performClick();
        waitFor(() -> "Follow".equals(unfollow.getText().toString()));
        // Straight after the unfollow the source is still in the cache; it is removed only when
        // the screen closes.
        assertEquals(1, followedIds().size());
        following.finish();
        assertTrue(followedIds().isEmpty());
    }

    @Test
    public void aFollowTheServerDoesNotTakeLeavesTheSourceUnfollowed() throws Exception {
        NewsNavigator.openSourceListByCategory(2, "Technology");
        Activity sources = startNext();
        waitFor(() -> texts(sources).contains("Ledger Times"));
        ((View) find(sources.findViewById(R.id.recycler_view), "Ledger Times").getParent().getParent()).performClick();
        Activity page = startNext();
        TextView follow = page.findViewById(R.id.subscribe_button);
        assertEquals("Follow", follow.getText().toString());

        // With the server down, the follow request fails.
        server.stop();
        follow.performClick();
        waitFor(() -> app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // A failed follow leaves the button as it was and adds nothing to the cache.
        assertEquals("Follow", follow.getText().toString());
        assertTrue(followedIds().isEmpty());
        // Restarted so that stopServer has a running server to stop.
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @Test
    public void aMissingTopicOffersARetryAndABrokenLinkOpensNothing() throws Exception {
        // An id with no topic on the server: the screen should show its error state.
        NewsNavigator.openTopic(999, null, 0);
        Activity topic = startNext();
        waitFor(() -> texts(topic).contains(topic.getString(R.string.browser_state_error)));

        // JumpActivity is built directly with an action that is not JSON.
        Activity jump = Robolectric.buildActivity(JumpActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("chainnews://open?url=not-json"))).setup().get();
        assertTrue(jump.isFinishing());
        // Nothing is started for the unparseable action.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aWebPageClosesItsScreenThroughTheBridge() throws Exception {
        NewsNavigator.openWebPage("Terms", "http://127.0.0.1:18080/page/terms", false, 0);
        Activity web = startNext();
        assertFalse(web.isFinishing());
        // Calls the bridge method the way the page's script would.
        new NewsJsBridge((WebView) web.findViewById(R.id.webView)).requestCloseActivity();
        // The close may be posted rather than done at once, so the test waits for it.
        waitFor(web::isFinishing);
    }

    /** Scrolls the list to its last row, as a user would, until it says there is no more. */
    private static void scrollToTheEnd(Activity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Scrolling to the last index makes the list ask for its next page, if any.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // The footer shows the no-more text once the server reports no further page.
        waitFor(() -> texts(activity).contains(activity.getString(R.string.load_more_no_more)));
    }

    private List<Long> followedIds() {
        // The cache keys followed sources by a task mark for the current user, so only that user's
        // follows are counted.
        return app.getContentModule().getNewsSourceCache().getItemIds(
                app.getContentModule().getNewsTaskMarkPool().getFollowedSourceTaskMark(app.getCurrentUserId()));
    }

    /** Follows a link from outside as Android would, to the activity that takes it: what that starts. */
    private Intent followLink(String link) throws Exception {
        // BROWSABLE makes the intent look like a link followed from a browser, which is how
        // outside links arrive.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        Activity jump = start(view);
        assertTrue(jump instanceof JumpActivity);
        // JumpActivity only hands the link on and then finishes itself.
        assertTrue(jump.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue("nothing started", started != null);
        return started;
    }

    /** Starts the activity that the app asked for last. */
    private Activity startNext() throws Exception {
        // Runs posted work first, so a startActivity posted to the main looper has happened before
        // the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        // Resolving as Android does means both explicit components and intent filters lead to the
        // activity that would really open.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertTrue("no activity for " + intent, info != null);
        // The resolved class name is loaded and cast unchecked; the cast holds because the package
        // manager only resolves activities.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets the new screen's posted start-up work run before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Id 0 collects the text of every shown TextView in the window.
        collect(activity.getWindow().getDecorView(), 0, texts);
        return texts;
    }

    /** The texts of the shown TextViews under view, of the given id (0: any). */
    private static void collect(View view, int id, List<String> texts) {
        // A view that is not visible is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView is not a ViewGroup, so matched or not, the walk does not descend below it.
        if (view instanceof TextView && (id == 0 || view.getId() == id)) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    private static TextView find(View view, String text) {
        // Returns the first depth-first match, or null; unlike collect, it also searches views
        // that are not visible.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
