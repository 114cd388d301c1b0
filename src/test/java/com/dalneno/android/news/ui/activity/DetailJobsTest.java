/*
 * Opens each detail screen the way the app does: NewsNavigator starts an implicit intent,
 * started() resolves it through the manifest, and that activity is built with it. What the screen
 * shows is then checked against data served by a local StubServer, started once for the class.
 * Most tests first call started(), which runs the app's start tasks, waits for a valid session and
 * sets up Front for NewsNavigator to start from; the signed-out comment test does without the
 * start tasks. Results come from views found by id or type, from Robolectric shadows, and for
 * praise counts from the server's JSON, polling with waitFor where the app answers later.
 */
package com.dalneno.android.news.ui.activity;

import static com.dalneno.android.news.AppTests.texts;
import static com.dalneno.android.news.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.task.FetchGifPictureNewsListTaskMark;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.advert.AdModule;
import com.dalneno.android.news.advert.task.mark.FetchAdDataTaskMark;
import com.dalneno.android.news.advert.util.AdIdGenerator;
import com.dalneno.android.news.player.view.exoplayer.ExoPlayerView;
import com.dalneno.android.news.ui.adapter.FragmentChannelPagerAdapter;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.android.news.ui.webview.NewsJsBridge;
import com.dalneno.base.android.ui.AActivity;
import com.dalneno.stub.server.StubServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The detail jobs (details and comments) as NewsNavigator opens their screens: the implicit content
 * intent it starts is resolved through the manifest's intent filters and that activity is created
 * with it, against the stand-in server. Each screen is opened from a screen in front (the window
 * token that NewsNavigator starts from), as from a feed.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

    /**
     * Loopback origin of the server. The media, page and ad-related URLs in the assertions are
     * built from it, so it must use the same port that startServer passes.
     */
    private static final String ORIGIN = "http://127.0.0.1:" + StubServer.DEFAULT_PORT;

    private static StubServer server;

    /**
     * Set again before each test, because Robolectric creates a new Application for each test.
     */
    private NewsApplication app;

    /**
     * Kept so that back() can bring Front to the front again after a detail screen closes.
     */
    private ActivityController<Front> front;

    /** The article whose comments openCommentsOfArticle opened last. */
    private Activity commented;

    /** The screen in front, as a feed would be. */
    public static class Front extends AActivity<NewsApplication> {
        /**
         * Front has nothing to do on exit; it only has to exist as a resumed AActivity.
         */
        @Override
        protected void onExit() {
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before all tests on StubServer.DEFAULT_PORT, the port ORIGIN names.
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        // Stopped after the last test of the class to free the port.
        server.stop();
    }

    @Before
    public void setUp() {
        // Read per test, after Robolectric has created this test's Application.
        app = (NewsApplication) RuntimeEnvironment.getApplication();
    }

    /** The app started, with its device session, and a screen in front. */
    private void started() throws Exception {
        // Order matters: the start tasks create the session, the wait makes sure it is valid
        // before anything is opened, and Front is set up last so NewsNavigator has a screen to
        // start from.
        app.initAllTask();
        waitFor(app::isSessionValid);
        front = Robolectric.buildActivity(Front.class).setup();
    }

    /** Closes the screen, back to the one in front before it. */
    private void back(ActivityController<? extends Activity> screen) {
        // The detail screen goes through the lifecycle of a closed screen.
        screen.pause().stop().destroy();
        // Front is already resumed, so it is paused before it is resumed again, as a real return
        // to it would do.
        front.pause().resume();
    }

    @Test
    public void anArticleShowsItsTitleBodyAndCommentCount() throws Exception {
        started();
        // The trailing arguments are the same in every openArticle call here; only the item id
        // changes.
        NewsNavigator.openArticle(100001L, new HashMap<String, String>(), -49L, 0, 0);
        // Takes the started intent off the queue and builds the activity it resolves to, failing
        // if that is not ArticleDetailActivity.
        Activity article = startedActivity(ArticleDetailActivity.class);
        waitFor(() -> text(article, R.id.tv_title).equals("Bitcoin holds above a key level as trading volume thins"));
        // "3" is the comment count the server gives for article 100001.
        waitFor(() -> text(article, R.id.tv_detail_bottom_bar_comment_num).equals("3"));

        // the body: the page asks the bridge for the article that the app names when the page has loaded
        WebView page = article.findViewById(R.id.webView);
        // The WebView loads the bundled render page, not a URL of the article.
        assertEquals("file:///android_asset/web/render.html", shadowOf(page).getLastLoadedUrl());
        // Opening and closing the asset fails with an IOException if web/render.html is not
        // packaged.
        app.getAssets().open("web/render.html").close();
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand to run what the
        // app does when the page has loaded.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/web/render.html");
        // String.valueOf turns a null last script into "null", so the check works before any
        // script has been evaluated.
        waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("window.News.render('"));
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // The JSON config sits between the first and the last single quote. For
        // window.News.render('{"articleId":5}') the substring is {"articleId":5}.
        JSONObject config = new JSONObject(script.substring(script.indexOf('\'') + 1, script.lastIndexOf('\'')));
        NewsJsBridge bridge = (NewsJsBridge) shadowOf(page).getJavascriptInterface("NewsJsBridge");
        // The bridge answers with JSON whose "html" holds the body; the id comes from the config,
        // as the page itself would take it.
        String html = new JSONObject(bridge.getNews(config.getInt("articleId"), true)).getString("html");
        // The html is passed as the assertion message, so a failure shows the body that came back.
        assertTrue(html, html.startsWith("<p>Bitcoin holds above a key level as trading volume thins."));
    }

    @Test
    public void aMissionGuideSeenBeforeStaysFoldedThoughAnEarlierOneWasSeenToo() throws Exception {
        started();
        // The guide list arrives with the server's cloud config, so it has to be there before the
        // seen guides are recorded.
        waitFor(() -> app.getContentModule().getCloudConfigCache().getConfig().getMissionGuideInfoList() != null);
        // the guide of the server's config (t1) was shown once, and an earlier guide before it
        app.getContentModule().getNewsContentSharedPrefManager().addUserGuideLine("t0");
        app.getContentModule().getNewsContentSharedPrefManager().addUserGuideLine("t1");
        NewsNavigator.openArticle(100001L, new HashMap<String, String>(), -49L, 0, 0);
        Activity article = startedActivity(ArticleDetailActivity.class);
        waitFor(() -> text(article, R.id.tv_title).equals("Bitcoin holds above a key level as trading volume thins"));
        // 1500 ms of main-looper time lets any delayed guide display run before the visibilities
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The small guide shows, but its tips stay hidden because t1 was seen before.
        assertEquals(View.VISIBLE, article.findViewById(R.id.mission_small).getVisibility());
        assertEquals(View.INVISIBLE, article.findViewById(R.id.mission_tips).getVisibility());
    }

    @Test
    public void anArticleShowsTheAdOfItsPlaceATapOpensItsLinkAndClosingFreesIt() throws Exception {
        started();
        AdModule ads = app.getAdvertModule();
        // The ad sources for placement 100920 must be loaded before the article opens, or the
        // article would find no source to fetch from.
        waitFor(() -> ads.getAdSourceCache().getItem(100920L) != null);
        NewsNavigator.openArticle(100001L, new HashMap<String, String>(), -49L, 0, 0);
        // The controller is kept so that back() can close the article later.
        ActivityController<ArticleDetailActivity> article = started(ArticleDetailActivity.class);
        // the page that holds the ad is added once the article has come
        waitFor(() -> article.get().findViewById(R.id.advert_image) != null);
        ViewGroup adView = article.get().findViewById(R.id.advert_image);
        // The ad view exists before its content arrives, so the title is awaited separately.
        waitFor(() -> text(adView, R.id.title).equals("Stand-in ad of placement 100920"));
        assertEquals("A stand-in ad of placement 100920: no ad service stands behind it.", text(adView, R.id.desc));
        // A click on the container starts an ACTION_VIEW intent for the ad's link.
        adView.findViewById(R.id.rl_ad_container).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://ad.example/100920", open.getDataString());

        // closing the page frees the ads of the article place (DestroyAdvertTaskMark)
        FetchAdDataTaskMark page = ads.getTaskMarkPool().getFetchAdDataTaskMark(AdIdGenerator.buildFetchKey(100001L, 100920L));
        assertNotNull(ads.getAdDataCache().getAdData(page));
        // Closing is the pause, stop and destroy in back(), followed by Front returning.
        back(article);
        // The ad view is emptied during destroy, while the cache entry is released later, hence
        // the wait after this check.
        assertEquals(0, adView.getChildCount());
        waitFor(() -> ads.getAdDataCache().getAdData(page) == null);
    }

    @Test
    public void aGalleryPagesThroughItsImages() throws Exception {
        started();
        NewsNavigator.openPictures(110001L, new HashMap<String, String>(), 0);
        Activity gallery = startedActivity(GalleryDetailActivity.class);
        // "/3" is the total label, and the first page reads "1".
        waitFor(() -> text(gallery, R.id.tv_total_page).equals("/3"));
        assertEquals("1", text(gallery, R.id.tv_current_page));
        assertEquals("Picture 1", text(gallery, R.id.tv_description));

        ViewPager pager = gallery.findViewById(R.id.vp_gallery);
        // The page labels follow the pager after a delay, so each move is followed by a wait.
        pager.setCurrentItem(1);
        waitFor(() -> text(gallery, R.id.tv_current_page).equals("2"));
        assertEquals("Picture 2", text(gallery, R.id.tv_description));
        pager.setCurrentItem(2);
        waitFor(() -> text(gallery, R.id.tv_current_page).equals("3"));
        assertEquals("Picture 3", text(gallery, R.id.tv_description));
    }

    @Test
    public void aVideoDetailShowsItsPlayerAndRecommendations() throws Exception {
        started();
        AdModule ads = app.getAdvertModule();
        // With the ad sources loaded, the status checked at the end reflects the app's handling of
        // the video placement rather than sources still on their way.
        waitFor(() -> ads.getAdSourceCache().getItem(100920L) != null);
        // a quick video: the player module asks the server for the URL it plays
        String clip = ORIGIN + "/media/clip.mp4";
        // 60000 ms is long enough that the clip does not end, and switch to another video, during
        // the test.
        Activity video = openVideo(120025L, 60000, "Quick clip: a block in ten seconds");

        // The player is found by its type anywhere in the window.
        ExoPlayerView player = find(video.getWindow().getDecorView(), ExoPlayerView.class);
        assertEquals(View.VISIBLE, player.getVisibility());
        waitFor(() -> player.getPlayer() != null);
        // The shadow media player must hold the clip URL as its data source.
        assertEquals(DataSource.toDataSource(clip), shadowOf(player.getPlayer()).getDataSource());

        RecyclerView recommended = video.findViewById(R.id.recommend_recyclerView);
        waitFor(() -> recommended.getAdapter() != null && recommended.getAdapter().getItemCount() > 0);
        // AppTests.texts collects the texts shown in the list.
        List<String> titles = texts(recommended);
        assertTrue(titles.toString(), titles.contains("Interview: a miner on rising costs (1)"));
        // the server lists no ad source for the video place (100921): no ad is asked for
        assertEquals(3, ads.getTaskMarkPool().getFetchAdDataTaskMark(AdIdGenerator.buildFetchKey(120025L, 100921L)).getTaskStatus());
    }

    @Test
    public void whenAVideoEndsTheNextRecommendedOnePlays() throws Exception {
        started();
        // A 2000 ms clip ends within the wait, which triggers playing the next video.
        Activity video = openVideo(120001L, 2000, "Explained: how a block is made (1)");
        RecyclerView recommended = video.findViewById(R.id.recommend_recyclerView);
        waitFor(() -> recommended.getAdapter() != null && recommended.getAdapter().getItemCount() > 0);
        List<String> titles = texts(recommended);

        // the two seconds of the clip played, the header goes on with a recommended video
        waitFor(() -> !text(video, R.id.ly_video_title).equals("Explained: how a block is made (1)"));
        String next = text(video, R.id.ly_video_title);
        assertTrue(titles.toString(), titles.contains(next));
        // The tip must read exactly the app's format string filled with the new title.
        assertEquals(String.format(Locale.ENGLISH, app.getString(R.string.video_detail_play_next_tip), next),
                text(video, R.id.play_next_video_tip));
    }

    @Test
    public void backFirstHidesTheVideoControlsThenClosesTheVideo() throws Exception {
        started();
        Activity video = openVideo(120025L, 60000, "Quick clip: a block in ten seconds");
        ExoPlayerView player = find(video.getWindow().getDecorView(), ExoPlayerView.class);
        // a tap on the player shows its controls
        if (!player.getController().isShowing()) {
            player.performClick();
        }

        // The first back is used up hiding the controls and leaves the screen open.
        video.onBackPressed();
        assertFalse(player.getController().isShowing());
        assertFalse(video.isFinishing());
        // With the controls hidden, the second back finishes the activity.
        video.onBackPressed();
        assertTrue(video.isFinishing());
    }

    @Test
    public void aVideoPageWithABadCertificateIsNotLoadedEvenOnContinue() throws Exception {
        started();
        // Opened directly rather than through openVideo: no clip is registered, since only the
        // page's certificate handling is checked.
        NewsNavigator.openVideo(120025L, new HashMap<String, String>(), -49L, -1, 0);
        Activity video = startedActivity(VideoDetailActivity.class);
        WebView web = find(video.getWindow().getDecorView(), WebView.class);
        final List<String> answers = new ArrayList<>();
        // The handler records each answer the app gives, in order.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        // A certificate with both dates set to now; SSL_UNTRUSTED is the error reported with it.
        SslCertificate certificate = new SslCertificate("video.example", "video.example", new Date(), new Date());
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, new SslError(SslError.SSL_UNTRUSTED, certificate));

        // The positive button of the dialog the app showed is pressed, as a user choosing to go on
        // would.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted before the answers are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one answer, and it is cancel, even though the positive button was pressed.
        assertEquals(Collections.singletonList("cancel"), answers);
    }

    @Test
    public void aGifDetailShowsItsMedia() throws Exception {
        started();
        String gif = ORIGIN + "/media/anim.gif";
        // The GIF URL is registered for 60000 ms so the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(gif), new ShadowMediaPlayer.MediaInfo(60000, 0));
        NewsNavigator.openGif(130001L, new HashMap<String, String>(), 0);
        Activity detail = startedActivity(GifDetailActivity.class);
        // The player view is added after the detail loads, so it is awaited before it is read.
        waitFor(() -> find(detail.getWindow().getDecorView(), ExoPlayerView.class) != null);
        ExoPlayerView player = find(detail.getWindow().getDecorView(), ExoPlayerView.class);
        waitFor(() -> player.getPlayer() != null);
        assertEquals(DataSource.toDataSource(gif), shadowOf(player.getPlayer()).getDataSource());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_content).getVisibility());
    }

    @Test
    public void aGifOfTheGifGridOpensInTheSimpleViewer() throws Exception {
        started();
        // the GIF channel's first page, as its grid loads it
        FetchGifPictureNewsListTaskMark grid = app.getContentModule().getNewsTaskMarkPool().getGifPictureNewsListTaskMark(15L);
        app.getContentModule().getNewsServiceWrapper().fetchGifPictureNewsList(null, grid, 15L, 4);
        // The fetch is done once the mark's status reads 0.
        waitFor(() -> grid.getTaskStatus() == 0);
        BaseNewsItem gif = (BaseNewsItem) app.getContentModule().getNewsItemCache().getItemList(grid).get(0);

        // The simple viewer is started explicitly, with the media URL passed in the "MediaUrl"
        // extra.
        NewsNavigator.openSimpleGifDetail(gif, grid);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ORIGIN + "/media/anim.gif", intent.getStringExtra("MediaUrl"));
        // Built straight from the captured intent, without the manifest resolution that started()
        // does.
        Activity viewer = Robolectric.buildActivity(SimpleGifDetailActivity.class, intent).setup().get();
        // the loading view goes once the GIF has come
        waitFor(() -> viewer.findViewById(R.id.fl_loading_container).getVisibility() == View.GONE);
        assertNotNull(((ImageView) viewer.findViewById(R.id.iv_simple)).getDrawable());
        assertEquals(View.GONE, viewer.findViewById(R.id.no_network).getVisibility());
    }

    @Test
    public void aPostedCommentShowsFirstInTheCommentList() throws Exception {
        // Also sets commented to the article underneath, which the count check below reads.
        Activity comments = openCommentsOfArticle(100002L);
        waitFor(() -> rows(comments).size() > 0);

        // The count is read before sending, so the check below can compare against count plus one.
        String count = text(commented, R.id.tv_detail_bottom_bar_comment_num);
        send(comments, "Upgrades always take longer than planned");
        // A new comment is placed at the top of the list.
        waitFor(() -> rows(comments).get(0).equals("Upgrades always take longer than planned"));
        // the article's count follows
        assertEquals(String.valueOf(Integer.parseInt(count) + 1), text(commented, R.id.tv_detail_bottom_bar_comment_num));
    }

    @Test
    public void aCommentPostedFromTheListShowsInTheArticlesPreview() throws Exception {
        Activity comments = openCommentsOfArticle(100006L);
        waitFor(() -> rows(comments).size() > 0);
        send(comments, "Worth a second look");
        waitFor(() -> rows(comments).get(0).equals("Worth a second look"));
        // the article below shows it first in its preview
        waitFor(() -> rows(commented).get(0).equals("Worth a second look"));
    }

    @Test
    public void aReplyShowsUnderItsComment() throws Exception {
        // Article 100003 is used because its first comment has a reply, which the test after this
        // one relies on.
        Activity comments = openCommentsOfArticle(100003L);
        waitFor(() -> rows(comments).size() > 0);
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        // The first comment's text, which the comment's own screen must show.
        String comment = rows(comments).get(0);
        // getChildAt(0) is the first laid-out row, which is the first comment.
        list.getChildAt(0).performClick();
        Activity detail = startedActivity(CommentDetailActivity.class);
        waitFor(() -> rows(detail).contains(comment));

        send(detail, "The filing is linked in the article");
        // the replies follow the comment in one list: scrolled to its end, the last row is the reply
        RecyclerView replies = detail.findViewById(R.id.recycler_view);
        // Each poll scrolls again, because rows() only sees laid-out views and the list can grow
        // while the wait runs.
        waitFor(() -> {
            replies.scrollToPosition(replies.getAdapter().getItemCount() - 1);
            List<String> shown = rows(detail);
            return shown.get(shown.size() - 1).equals("The filing is linked in the article");
        });
    }

    @Test
    public void aReplyToAReplyNamesTheOneItAnswers() throws Exception {
        Activity comments = openCommentsOfArticle(100003L);
        waitFor(() -> rows(comments).size() > 0);
        ((RecyclerView) comments.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        Activity detail = startedActivity(CommentDetailActivity.class);
        // The server's reply to the first comment, which must be loaded before it can be tapped.
        waitFor(() -> rows(detail).contains("Thanks for sharing."));

        // a tap on the reply opens it with the box ready to answer its author
        RecyclerView replies = detail.findViewById(R.id.recycler_view);
        // The last laid-out row is that reply.
        replies.getChildAt(replies.getChildCount() - 1).performClick();
        Activity answer = startedActivity(CommentDetailActivity.class);
        AActivity<?> screen = (AActivity<?>) answer;
        // The reply's screen opens its comment dialog on its own, so no tap on the input is
        // needed.
        waitFor(() -> dialog(screen) != null && dialog(screen).getDialog() != null);
        View box = dialog(screen).getDialog().getWindow().getDecorView();
        // The hint names the author of the reply being answered.
        assertEquals("@Tom Wu", ((EditText) box.findViewById(R.id.comment_edittext)).getHint().toString());
        ((EditText) box.findViewById(R.id.comment_edittext)).setText("Where did you find it?");
        box.findViewById(R.id.comment_send).performClick();

        RecyclerView list = answer.findViewById(R.id.recycler_view);
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            List<String> shown = rows(answer);
            // The posted reply shows prefixed with the hint.
            return shown.get(shown.size() - 1).equals("@Tom Wu Where did you find it?");
        });
    }

    @Test
    public void aDislikedItemLeavesTheList() throws Exception {
        // the home feed, as the app starts (the first run's channel picker skipped)
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.findViewById(R.id.skip_btn) != null);
        splash.findViewById(R.id.skip_btn).performClick();
        waitFor(() -> splash.findViewById(R.id.home_view_pager) != null);
        ViewPager pager = splash.findViewById(R.id.home_view_pager);
        // The first tab's fragment holds the home feed.
        View feed = ((FragmentChannelPagerAdapter) pager.getAdapter()).getTabFragment(0).getView();
        // A valid session and at least one news row are both needed before an item can be opened.
        waitFor(() -> app.isSessionValid() && firstNewsRow(feed) != null);

        // an item opened from the list, and disliked on its page ("trample", a reason picked)
        View row = firstNewsRow(feed);
        String title = text(row, R.id.tv_title);
        row.findViewById(R.id.news_item_container_view).performClick();
        // Null takes whichever detail screen the item's intent resolves to, since its type depends
        // on the item.
        ActivityController<? extends Activity> detail = started(null);
        waitFor(() -> texts(detail.get().getWindow().getDecorView()).contains(title));
        detail.get().findViewById(R.id.ly_trample).performClick();
        // The trample button shows a popup window, the latest one the shadow application recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView reasons = popup.getContentView().findViewById(R.id.recyclerview_report);
        // More than one row is needed because the reason at index 1 is used.
        waitFor(() -> reasons.getChildCount() > 1);
        TextView reason = reasons.getChildAt(1).findViewById(R.id.tv_report_item);
        assertEquals("Not interested", reason.getText().toString());
        reason.performClick();
        // Picking a reason closes the popup.
        assertTrue(!popup.isShowing());
        // Runs what picking the reason posted before the page is closed.
        shadowOf(Looper.getMainLooper()).idle();

        // closing the page takes the item out of the list it came from
        detail.pause().stop().destroy();
        // The title leaves the feed only after the page has closed.
        waitFor(() -> !texts(feed).contains(title));
    }

    /** The first row of the list that shows a news item (not the slideshow). */
    private static View firstNewsRow(View list) {
        // A null result stops the loop at once, so a feed without a RecyclerView gives null.
        RecyclerView recycler = find(list, RecyclerView.class);
        for (int i = 0; recycler != null && i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            // text() returns "" for a missing title, so rows without one are skipped.
            if (row.findViewById(R.id.news_item_container_view) != null && !text(row, R.id.tv_title).isEmpty()) {
                return row;
            }
        }
        // Null when no laid-out row shows a news item yet, which is what the waits poll on.
        return null;
    }

    @Test
    public void aDetailTheServerDoesNotHaveShowsItsNotFoundState() throws Exception {
        started();
        // Id 999 is not on the server.
        NewsNavigator.openArticle(999L, new HashMap<String, String>(), -49L, 0, 0);
        Activity article = startedActivity(ArticleDetailActivity.class);
        // The not-found text is the sign that the server had no such article.
        String notFound = app.getString(R.string.browser_state_not_found);
        waitFor(() -> text(article, R.id.browser_state_text).equals(notFound));
        // The share and favourites bar stays hidden on the not-found state.
        assertEquals(View.GONE, article.findViewById(R.id.share_and_favourites).getVisibility());

        // The gallery shows its empty state for the same id, a different string from the
        // article's.
        NewsNavigator.openPictures(999L, new HashMap<String, String>(), 0);
        Activity gallery = startedActivity(GalleryDetailActivity.class);
        String empty = app.getString(R.string.browser_state_empty);
        waitFor(() -> text(gallery, R.id.browser_state_text).equals(empty));
        assertEquals(View.GONE, gallery.findViewById(R.id.video_gallery_info_layout).getVisibility());
    }

    @Test
    public void anImageTappedInTheArticleOpensThePicturesAtThatImage() throws Exception {
        started();
        // Article 100005 contains images, including teal.png.
        NewsNavigator.openArticle(100005L, new HashMap<String, String>(), -49L, 0, 0);
        Activity article = startedActivity(ArticleDetailActivity.class);
        waitFor(() -> text(article, R.id.tv_title).equals("A new light client syncs in under a minute"));
        WebView page = article.findViewById(R.id.webView);
        // The page load is reported by hand, as in the body test, to obtain the render config.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/web/render.html");
        waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("window.News.render('"));
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // The id the image callbacks expect is the articleId from the render config.
        long key = new JSONObject(script.substring(script.indexOf('\'') + 1, script.lastIndexOf('\''))).getLong("articleId");
        NewsJsBridge bridge = (NewsJsBridge) shadowOf(page).getJavascriptInterface("NewsJsBridge");

        // a tap on an image that is still held back opens nothing; one on a shown image opens it
        bridge.onImageClickListener(key, ORIGIN + "/media/teal.png", false);
        // peekNextStartedActivity returns null when nothing was started, and leaves the queue
        // untouched.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // The same image, now reported as shown, opens the pictures.
        bridge.onImageClickListener(key, ORIGIN + "/media/teal.png", true);
        Activity pictures = startedActivity(GalleryDetailActivity.class);
        waitFor(() -> text(pictures, R.id.tv_total_page).equals("/3"));
        // The gallery opens on page 2 of 3, at the tapped image.
        assertEquals("2", text(pictures, R.id.tv_current_page));
    }

    @Test
    public void aCommentWrittenSignedOutOpensTheLoginAndStaysAsTheDraft() throws Exception {
        // no session: the app's start tasks have not signed the device in
        Robolectric.buildActivity(Front.class).setup();
        // Without initAllTask there is no session, so the comment send below takes the sign-in
        // path.
        NewsNavigator.openArticle(100004L, new HashMap<String, String>(), -49L, 0, 0);
        Activity article = startedActivity(ArticleDetailActivity.class);
        // The share bar becomes visible once the article has loaded.
        waitFor(() -> article.findViewById(R.id.share_and_favourites).getVisibility() == View.VISIBLE);
        article.findViewById(R.id.ly_detail_bottom_bar_comment).performClick();
        Activity comments = startedActivity(CommentListActivity.class);
        waitFor(() -> rows(comments).size() > 0);
        // A copy of the list before sending, to show afterwards that nothing was added.
        List<String> before = rows(comments);

        send(comments, "Inflows look seasonal to me");
        // Sending while signed out starts LoginActivity instead of posting.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The typed text is kept as the draft under the article's id.
        assertEquals("Inflows look seasonal to me", app.getCommentModule().getRawCache().getCommentDraft(100004L));
        // One second of main-looper time passes before checking that the list is unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before, rows(comments));
    }

    @Test
    public void anItemIsPraisedOnce() throws Exception {
        started();
        NewsNavigator.openArticle(100006L, new HashMap<String, String>(), -49L, 0, 0);
        Activity article = startedActivity(ArticleDetailActivity.class);
        // 14 is the server's praise count before the tap.
        waitFor(() -> text(article, R.id.tv_praise_num).equals("14"));
        article.findViewById(R.id.ly_praise).performClick();
        // The shown count and the server's count must both reach 15.
        waitFor(() -> text(article, R.id.tv_praise_num).equals("15") && serverPraises(100006L) == 15);

        // A second tap must change neither count.
        article.findViewById(R.id.ly_praise).performClick();
        // A second of main-looper time lets any posted work from that tap run before both counts
        // are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("15", text(article, R.id.tv_praise_num));
        assertEquals(15, serverPraises(100006L));
    }

    @Test
    public void theOpenTypeOfAnArticlePicksItsPage() throws Exception {
        started();
        // 1: the web page of the article
        NewsNavigator.openArticle(100008L, new HashMap<String, String>(), -49L, 0, 0);
        // Open type 1 loads the web page itself.
        ActivityController<ArticleDetailActivity> web = started(ArticleDetailActivity.class);
        waitFor(() -> web.get().findViewById(R.id.webView) != null);
        // The web page URL is ORIGIN plus /page/ plus the article id.
        assertEquals(ORIGIN + "/page/100008", shadowOf((WebView) web.get().findViewById(R.id.webView)).getLastLoadedUrl());
        back(web);

        // 3: a choice; a tap on it gives the transcoded page
        NewsNavigator.openArticle(100012L, new HashMap<String, String>(), -49L, 0, 0);
        ActivityController<ArticleDetailActivity> chosen = started(ArticleDetailActivity.class);
        // Open type 3 first offers a choice view.
        waitFor(() -> chosen.get().findViewById(R.id.view_transcode_option) != null);
        chosen.get().findViewById(R.id.view_transcode_option).performClick();
        waitFor(() -> text(chosen.get(), R.id.tv_title).equals("Central bank pilots a digital payment trial"));
        // After the choice the option view is removed, so the lookup returns null.
        assertEquals(null, chosen.get().findViewById(R.id.view_transcode_option));
        back(chosen);

        // without a choice, the web page after 5 s
        NewsNavigator.openArticle(100012L, new HashMap<String, String>(), -49L, 0, 0);
        Activity waited = startedActivity(ArticleDetailActivity.class);
        waitFor(() -> waited.findViewById(R.id.view_transcode_option) != null);
        // Five seconds of main-looper time run the app's delayed fallback without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> waited.findViewById(R.id.view_transcode_option) == null);
        // The fallback loads the web page.
        assertEquals(ORIGIN + "/page/100012", shadowOf((WebView) waited.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aGalleryImageIsSavedToTheDownloadFolderWhenTheStorageHasRoom() throws Exception {
        started();
        // Storage reports as mounted, so the save path proceeds to check the free space.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1000 blocks in total with none free or available: the save must refuse for lack of room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 0, 0);
        NewsNavigator.openPictures(110002L, new HashMap<String, String>(), 0);
        Activity gallery = startedActivity(GalleryDetailActivity.class);
        waitFor(() -> text(gallery, R.id.tv_total_page).equals("/4"));
        // The file the app must write for this save in its download directory.
        File saved = new File(app.getMobManager().getDownloadDir(), "110002_1.jpg");

        gallery.findViewById(R.id.download).performClick();
        String full = app.getString(R.string.news_detail_save_gallery_low_memory);
        // The low-memory toast is the refusal.
        waitFor(() -> full.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!saved.exists());

        // 500 free and 500 available blocks give the save room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
        gallery.findViewById(R.id.download).performClick();
        // The success toast names the saved file's path.
        String ok = app.getString(R.string.news_detail_save_gallery_ok, saved.getPath());
        waitFor(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);
        // The last broadcast sent must be the media scan of the saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The scan's data is a file URI of the saved path.
        assertEquals("file://" + saved.getPath(), scan.getDataString());
    }

    /** The like count of the item that the server gives. */
    private static int serverPraises(long newsId) throws Exception {
        // Reads the server's detail JSON over plain HTTP, outside the app; try-with-resources
        // closes the stream. A missing key throws JSONException.
        try (java.io.InputStream in = new java.net.URL(ORIGIN + "/api/article/getArticleDetail/v1?newsId=" + newsId).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("result")
                    .getJSONObject("article").getJSONObject("data").getJSONObject("dig").getInt("count");
        }
    }

    // ----------------------------------------------------------------------------------------

    /** The article's comments, opened from its bottom bar. */
    private Activity openCommentsOfArticle(long newsId) throws Exception {
        // Starts the app and the front screen on each call, so a test that uses this helper does
        // not call started() itself.
        started();
        NewsNavigator.openArticle(newsId, new HashMap<String, String>(), -49L, 0, 0);
        // Kept in commented so that tests can read the article after the comment list opened over
        // it.
        commented = startedActivity(ArticleDetailActivity.class);
        // A non-empty count shows the article has loaded, before its comment button is pressed.
        waitFor(() -> !text(commented, R.id.tv_detail_bottom_bar_comment_num).isEmpty());
        commented.findViewById(R.id.ly_detail_bottom_bar_comment).performClick();
        return startedActivity(CommentListActivity.class);
    }

    /** The video's detail, whose clip plays for the given time, once it shows the given title. */
    private static Activity openVideo(long videoId, int clipMillis, String title) throws Exception {
        // Every video uses the same clip URL, so the registered duration applies to whichever
        // video plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ORIGIN + "/media/clip.mp4"), new ShadowMediaPlayer.MediaInfo(clipMillis, 0));
        NewsNavigator.openVideo(videoId, new HashMap<String, String>(), -49L, -1, 0);
        Activity video = startedActivity(VideoDetailActivity.class);
        // The title is the sign that the server's video detail has arrived.
        waitFor(() -> text(video, R.id.ly_video_title).equals(title));
        return video;
    }

    /** Writes the text in the screen's comment box and sends it. */
    private void send(Activity screen, String text) throws Exception {
        // Tapping the input opens the comment dialog fragment.
        screen.findViewById(R.id.et_detail_bottom_bar_input).performClick();
        AActivity<?> front = (AActivity<?>) screen;
        // The fragment is added before its Dialog exists, so both are awaited.
        waitFor(() -> dialog(front) != null && dialog(front).getDialog() != null);
        View box = dialog(front).getDialog().getWindow().getDecorView();
        ((EditText) box.findViewById(R.id.comment_edittext)).setText(text);
        box.findViewById(R.id.comment_send).performClick();
    }

    /**
     * Returns the first DialogFragment among the screen's fragments, or null when none is
     * attached.
     */
    private static DialogFragment dialog(AActivity<?> screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /** The texts of the comment rows on the screen, top to bottom. */
    private static List<String> rows(Activity screen) {
        // Depth-first, in child order, over the whole window.
        List<String> texts = new ArrayList<>();
        collectById(screen.getWindow().getDecorView(), R.id.tv_comment_content, texts);
        return texts;
    }

    private static void collectById(View view, int id, List<String> texts) {
        // A matching TextView is collected without looking inside it; any other view group is
        // walked.
        if (view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectById(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    /**
     * The activity that the last started intent resolves to through the manifest, created with
     * that intent.
     */
    private static Activity startedActivity(Class<? extends Activity> expected) throws Exception {
        // setup() takes the activity through create, start and resume, so the returned screen is
        // showing.
        return started(expected).get();
    }

    /**
     * Like startedActivity; expected null takes whichever activity the intent resolves to.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> started(Class<T> expected) throws Exception {
        // Takes the started intent off the queue, so each started activity can be read only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Fails, naming the intent, if the manifest has no activity for it.
        assertNotNull("no activity for " + intent, info);
        if (expected == null) {
            // Loads the class the manifest names, so a null expected always passes the name check
            // below.
            expected = (Class<T>) Class.forName(info.activityInfo.name);
        }
        assertEquals(expected.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(expected, intent).setup();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, dialogs and popups excepted.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        View view = root.findViewById(id);
        // Returns "" for a missing view or one that is not a TextView, so the waits can compare
        // without a null check.
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The root itself is checked first, then its children depth-first; the first match is
        // returned.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view of that type is in the tree, which the waits poll on.
        return null;
    }
}
