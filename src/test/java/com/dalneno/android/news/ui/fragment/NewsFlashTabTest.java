/*
 * Exercises the news-flash tab end to end under Robolectric. Each test opens the main screen from
 * the splash, switches to the flash tab and waits for its first timeline row. The tests then check
 * the channels, the day headers, voting, the share card with its QR code and saved image, rows on
 * other channels, and pull-to-refresh. A fresh StubServer is started before and stopped after
 * every test, and the main looper is drained first so work left by one test's taps is run before
 * the next. Looper work is driven by AppTests helpers and by step, which can also move
 * Robolectric's clock.
 */
package com.dalneno.android.news.ui.fragment;

import static com.dalneno.android.news.AppTests.idle;
import static com.dalneno.android.news.AppTests.texts;
import static com.dalneno.android.news.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.bean.NewsFlashItem;
import com.dalneno.android.news.ui.activity.CommonWebActivity;
import com.dalneno.android.news.ui.activity.NewsFlashShareActivity;
import com.dalneno.android.news.ui.activity.SimperGalleryDetailActivity;
import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.android.news.ui.adapter.FragmentChannelPagerAdapter;
import com.dalneno.stub.server.StubServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The news-flash tab of the main screen, against the stand-in server, which starts afresh for each test. */
@RunWith(RobolectricTestRunner.class)
public class NewsFlashTabTest {

    private static StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    /** Runs what the last tap left on the main looper (ButterKnife lets the next tap through from there). */
    @After
    public void settle() throws Exception {
        idle();
        server.stop();
    }

    @Test
    public void theFlashTabShowsTheFlashChannelsAndTheTimelineUnderTimeHeaders() throws Exception {
        RecyclerView timeline = openFlashTimeline();
        ViewPager pager = timeline.getRootView().findViewById(R.id.news_flash_view_pager);
        FragmentChannelPagerAdapter channels = (FragmentChannelPagerAdapter) pager.getAdapter();
        List<String> titles = new ArrayList<>();
        // Titles come from the adapter in pager order, so the joined string also asserts the order
        // of the channels.
        for (int i = 0; i < channels.getCount(); i++) {
            titles.add(channels.getPageTitle(i).toString());
        }
        assertEquals("[Flash, Weibo, Notices, Tweets]", titles.toString());
        // texts gathers every text inside the row, so contains only requires the flash content to
        // appear somewhere in the first row.
        assertTrue(texts(timeline.getChildAt(0)).contains("Bitcoin rises 2% in an hour, according to public data. More details will follow."));

        // the first row's day header is drawn over the list, in the room the decoration keeps above it
        NewsFlashItem first = (NewsFlashItem) ((NewsApplication) RuntimeEnvironment.getApplication()).getNewsFlashCache()
                .getItemList(((HotNewsFlashFragment) channels.getTabFragment(0)).createFlashTaskMark()).get(0);
        List<String> drawn = new ArrayList<>();
        // Drawing the whole list onto a recording canvas captures text drawn by item decorations,
        // which belongs to no child view.
        timeline.draw(new TextRecorder(drawn));
        // The drawn texts serve as the failure message, so a miss shows what was drawn instead.
        assertTrue(drawn.toString(), drawn.contains(first.getPublicGroupTime()));
        // The first row must start at least 49 dp down, converted to pixels by density; at density
        // 2.0 that is 98 px.
        assertTrue(timeline.getChildAt(0).getTop() >= timeline.getResources().getDisplayMetrics().density * 49);
    }

    @Test
    public void aBullishVoteRaisesTheCountOnce() throws Exception {
        RecyclerView timeline = openFlashTimeline();
        View row = timeline.getChildAt(0);
        TextView bullish = row.findViewById(R.id.tv_bullish);
        assertEquals("Bullish 13", bullish.getText().toString());

        row.findViewById(R.id.ly_bull).performClick();
        // Waits because the count changes only after the vote has been handled, not on the click
        // itself.
        waitFor(() -> bullish.getText().toString().equals("Bullish 14"));
        // the vote mission is finished on the server, its reward shown
        waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null
                && ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title) != null);
        TextView award = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title);
        assertEquals("Vote on a news flash +5", award.getText().toString());
        // Both taps hit an item already voted on. After idle the latest toast is the refusal, and
        // neither count has moved from 14 and 13.
        row.findViewById(R.id.ly_bull).performClick();
        row.findViewById(R.id.ly_bear).performClick();
        idle();
        assertEquals("You have already voted", ShadowToast.getTextOfLatestToast());
        assertEquals("Bullish 14", bullish.getText().toString());
        assertEquals("Bearish 13", ((TextView) row.findViewById(R.id.tv_bearish)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFlashShareRendersItsCardWithAQrCodeOfTheShareLink() throws Exception {
        RecyclerView timeline = openFlashTimeline();
        timeline.getChildAt(0).findViewById(R.id.ly_share).performClick();
        // The share tap only records an activity start. The test builds the activity from that
        // intent so it receives the same extras.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewsFlashShareActivity share = Robolectric.buildActivity(NewsFlashShareActivity.class, opened).setup().get();
        ImageView qr = share.findViewById(R.id.ercode);
        // The QR image is set only after it has been generated, so the wait ends once the view
        // holds a bitmap drawable.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);

        View card = share.findViewById(R.id.ly_occupied);
        assertTrue(texts(card).contains("Bitcoin rises 2% in an hour"));
        assertTrue(texts(card).contains("Bullish 13"));
        // read back with a white quiet zone around it, as a scanner sees the card
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The padded buffer adds 8 pixels on each side, so a 200 by 200 code becomes 216 by 216,
        // white outside the copied area.
        int w = code.getWidth() + 16;
        int h = code.getHeight() + 16;
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, Color.WHITE);
        // The offset 8 * w + 8 puts the code's top-left at row 8, column 8 of the padded buffer.
        // The stride w keeps each copied row aligned to the wider width.
        code.getPixels(pixels, 8 * w + 8, w, 0, 0, code.getWidth(), code.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
        // server.port() makes the expected link follow the port the server actually uses.
        assertEquals("http://127.0.0.1:" + server.port() + "/page/invite", link);

        // the card saved as an image, on the device's storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        share.findViewById(R.id.share_bottom_save).performClick();
        String saved = ShadowToast.getTextOfLatestToast();
        // The toast reads "Image saved to " followed by the path, so cutting off that prefix
        // leaves the saved file's path.
        File file = new File(saved.substring("Image saved to ".length()));
        assertTrue(saved, file.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        byte[] bytes = Files.readAllBytes(file.toPath());
        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The saved image matches the card view in both width and height, so the whole card was
        // rendered, not the QR code alone.
        assertEquals(card.getWidth(), image.getWidth());
        assertEquals(card.getHeight(), image.getHeight());
    }

    @Test
    public void weiboPostsOpenTheirLinkAndImagesAndNoticesOpenTheirPage() throws Exception {
        ViewPager pager = (ViewPager) openFlashTimeline().getRootView().findViewById(R.id.news_flash_view_pager);
        // Page 1 is the second channel in the order asserted above. firstRow waits for a row with
        // a user-name view before the content is read.
        View post = firstRow(pager, 1);
        assertEquals("Post 1: watching the order books today, volume looks thin.",
                ((TextView) post.findViewById(R.id.tv_content)).getText().toString());
        post.findViewById(R.id.tv_content).performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Only the link's prefix is checked: a view intent whose data points at the local server.
        assertTrue(link.getDataString(), link.getDataString().startsWith("http://127.0.0.1:" + server.port() + "/"));
        ((ViewGroup) post.findViewById(R.id.layout_nine_grid)).getChildAt(0).performClick();
        assertEquals(SimperGalleryDetailActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        View notice = firstRow(pager, 2);
        notice.findViewById(R.id.tv_content).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        // The default 0 passed to getIntExtra makes a missing fromCache extra fail the check
        // against 3.
        assertEquals(3, page.getIntExtra("fromCache", 0));
        assertTrue(page.getStringExtra("webUrl").endsWith("/notice/150011"));
    }

    @Test
    public void aRefreshOfTheFlashTabPutsTheNewFlashOnTopWithItsTip() throws Exception {
        RecyclerView timeline = openFlashTimeline();
        // Adds a new flash on the server before the refresh, so the refresh has one more item to
        // fetch than the first load.
        server.publish("{\"id\":300901,\"title\":\"Solana rises 5%\",\"content\":\"Solana rises 5% in an hour.\","
                + "\"bull\":1,\"bear\":0,\"important\":0}");
        ViewPager pager = timeline.getRootView().findViewById(R.id.news_flash_view_pager);
        HotNewsFlashFragment flash = (HotNewsFlashFragment) ((FragmentChannelPagerAdapter) pager.getAdapter()).getTabFragment(0);
        // the flash tab refreshes the page shown (MultiChannelBottomTabFragment.refreshCurrentChannel)
        ((NewsFlashFragment) flash.getParentFragment()).refreshCurrentChannel();
        // the new flashes come within the header's shortest showing (500 ms), then it closes with the tip
        step(() -> flash.createFlashTaskMark().getTaskStatus() == 0, false);
        TextView tip = flash.getView().findViewById(R.id.refresh_message_tip);
        // From here each round moves the clock 20 ms. The header can then close and the tip show,
        // and its 2 s showing passes after 100 such rounds.
        step(tip::isShown, true);
        // The text is read while the tip is still shown, because the next step waits for it to
        // hide.
        String shown = tip.getText().toString();
        // gone after 2 s, the header closed by then
        step(() -> !tip.isShown(), true);
        assertEquals("1 new items", shown);
        assertTrue(texts(timeline.getChildAt(0)).contains("Solana rises 5% in an hour."));
    }

    /**
     * Runs the main looper a task at a time until the condition holds, its clock moving 20 ms on
     * after each round when asked. Unlike idleFor this ends while the pull-refresh header's
     * scroller (ultra-ptr's) reposts itself at once until the clock moves, which Robolectric's
     * clock does not while the looper runs.
     */
    private static void step(Callable<Boolean> condition, boolean clockMoves) throws Exception {
        // The wall-clock limit of 10 s is separate from Robolectric's clock, which the loop itself
        // may move.
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // At most 500 tasks run per round, so a task that keeps reposting itself cannot keep
            // the loop from rechecking the condition or moving the clock.
            for (int n = 0; n < 500 && !looper.isIdle(); n++) {
                looper.runOneTask();
            }
            if (clockMoves) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            }
            // A real sleep between rounds gives background threads time to post their results to
            // the main looper.
            Thread.sleep(20);
        }
    }

    /** Shows the flash tab's page and waits for its first row. */
    private static View firstRow(ViewPager pager, int page) throws Exception {
        // The page is selected first, so its fragment is current before its list is looked up.
        pager.setCurrentItem(page);
        RecyclerView list = ((FragmentChannelPagerAdapter) pager.getAdapter()).getTabFragment(page).getView()
                .findViewById(R.id.recycler_view);
        // The wait ends only when the first child has a user-name view, which the row returned
        // here is expected to have.
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_user_name) != null);
        return list.getChildAt(0);
    }

    /** Opens the main screen as a new user does, then the flash tab, and waits for its timeline. */
    private static RecyclerView openFlashTimeline() throws Exception {
        // setup() takes the splash through create, start and resume, so its flow begins at once.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.findViewById(R.id.skip_btn) != null);
        splash.findViewById(R.id.skip_btn).performClick();
        waitFor(() -> splash.findViewById(R.id.home_view_pager) != null);
        splash.findViewById(R.id.rb_news_flash).performClick();
        // Any step may still be null while fragments are being created. The condition checks the
        // adapter, fragment view and list in turn and returns false rather than throwing.
        waitFor(() -> {
            ViewPager pager = splash.findViewById(R.id.news_flash_view_pager);
            FragmentChannelPagerAdapter channels = (FragmentChannelPagerAdapter) pager.getAdapter();
            View page = channels == null ? null : channels.getTabFragment(0).getView();
            RecyclerView list = page == null ? null : page.findViewById(R.id.recycler_view);
            return list != null && list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_bullish) != null;
        });
        // The list is looked up again outside the lambda, since the wait only reports true or
        // false.
        ViewPager pager = splash.findViewById(R.id.news_flash_view_pager);
        return ((FragmentChannelPagerAdapter) pager.getAdapter()).getTabFragment(0).getView().findViewById(R.id.recycler_view);
    }

    /** A canvas that keeps the texts drawn on it. */
    private static class TextRecorder extends Canvas {
        private final List<String> texts;

        TextRecorder(List<String> texts) {
            // The 720 by 1280 bitmap gives the canvas a target for the draw calls the recorder
            // does not override.
            super(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
            this.texts = texts;
        }

        @Override
        public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            // Each override records exactly the range asked for, not the whole buffer; for example
            // index 2 and count 3 over "abcdef" records "cde".
            texts.add(new String(text, index, count));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            texts.add(text.substring(start, end));
        }

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            texts.add(text.subSequence(start, end).toString());
        }

        /**
         * Text runs are recorded too, so text reaches the list whichever drawing call a view uses.
         */
        @Override
        public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y,
                boolean isRtl, Paint paint) {
            texts.add(new String(text, index, count));
        }

        @Override
        public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y,
                boolean isRtl, Paint paint) {
            texts.add(text.subSequence(start, end).toString());
        }
    }
}
