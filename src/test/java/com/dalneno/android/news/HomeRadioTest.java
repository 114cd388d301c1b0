/*
 * Drives the app from the splash screen to the home tab and checks the radio icon's play and pause
 * cycle against a local StubServer. Each test starts a fresh server in startServer. It loses the
 * server in stop, which also winds the activity down through pause, stop and destroy if the test
 * built one. Robolectric records started services without running them. So the test pulls each
 * recorded intent, checks which service it resolves to, and drives WebRadioPlayService itself with
 * startCommand. ShadowMediaPlayer is given the stream's duration and preparation delay, so the
 * status can move from buffering to playing.
 */
package com.dalneno.android.news;

import static com.dalneno.android.news.AppTests.step;
import static com.dalneno.android.news.AppTests.stepUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.dalneno.android.news.player.audio.WebRadioPlayService;
import com.dalneno.android.news.ui.activity.SplashActivity;
import com.dalneno.stub.server.StubServer;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

/**
 * The live radio of the home tab (S11), from the launcher against the stand-in server. Robolectric
 * runs no started service by itself: the test hands each intent the app starts to the service the
 * manifest names for it, as Android would, and tells Robolectric's MediaPlayer the stream's length.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRadioTest {

    /**
     * Started fresh for each test on the fixed default port, the one the app's requests are sent
     * to.
     */
    private StubServer server;
    private ActivityController<SplashActivity> controller;
    private SplashActivity splash;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stop() {
        // Null when the test failed before the activity was built; the guard lets server.stop
        // still run in that case.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void theRadioIconShowsWithTheListATapPlaysTheRadioAndASecondTapStopsIt() throws Exception {
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        // setup() runs create, start, postCreate, resume and visible, so the splash layout is
        // attached before any polling starts.
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        splash = controller.get();
        stepUntil(() -> splash.findViewById(R.id.skip_btn) != null);
        // The skip button belongs to the first-run channel picker; clicking it moves on to the
        // main screen.
        splash.findViewById(R.id.skip_btn).performClick();
        // Waiting for the adapter as well as the pager makes sure the channel tabs exist before
        // the radio icon is checked.
        stepUntil(() -> splash.findViewById(R.id.home_view_pager) != null
                && ((ViewPager) splash.findViewById(R.id.home_view_pager)).getAdapter() != null);

        // the icon appears once the radio list has come
        stepUntil(() -> splash.findViewById(R.id.radio_icon_layout).isShown());
        ImageView icon = splash.findViewById(R.id.radio_icon);
        // getCreatedFromResId gives the drawable resource the icon was built from, so each state
        // is checked by resource id: radio_normal idle, radio_empty while buffering, radio_pause
        // while playing, radio_play once paused.
        assertEquals(R.drawable.radio_normal, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Clearing the record first makes the next getNextStartedService return the intent this
        // click causes, not one started earlier by the start tasks.
        shadowOf(app).clearStartedServices();
        icon.performClick();
        Intent play = shadowOf(app).getNextStartedService();
        // Resolving through the package manager checks that the intent reaches WebRadioPlayService
        // as the manifest declares it.
        assertEquals(WebRadioPlayService.class.getName(), app.getPackageManager().resolveService(play, 0).serviceInfo.name);
        List<String> urls = play.getStringArrayListExtra("url");
        // the stand-in's first page of radio items, each with its stream
        assertEquals(10, urls.size());
        assertEquals("http://127.0.0.1:18080/media/tone.mp3", urls.get(0));
        // MediaInfo(60000, 5000) gives the stream a 60 s duration and a 5 s preparation delay;
        // without it ShadowMediaPlayer has no media info for this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(urls.get(0)), new ShadowMediaPlayer.MediaInfo(60000, 5000));
        // Building the service with the click's intent and calling startCommand(0, 1) delivers
        // that intent as start id 1, as Android would after startService.
        ServiceController<WebRadioPlayService> service = Robolectric.buildService(WebRadioPlayService.class, play).create().startCommand(0, 1);
        // buffering: the spinner turns until the stream is prepared
        step();
        assertEquals(R.id.msg_player_status_buffering, app.getMobManager().getRadioPlayer().getStatus());
        assertEquals(R.drawable.radio_empty, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(splash.findViewById(R.id.radio_loading).isShown());
        // Advancing the clock by exactly the 5 s preparation delay lets the player finish
        // preparing, which turns the status to playing.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        stepUntil(() -> app.getMobManager().getRadioPlayer().getStatus() == R.id.msg_player_status_playing);
        assertEquals(R.drawable.radio_pause, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(splash.findViewById(R.id.radio_loading).isShown());

        icon.performClick();
        Intent pause = shadowOf(app).getNextStartedService();
        // The second tap's intent goes to the same running service with start id 2; that delivery
        // is what pauses playback.
        service.withIntent(pause).startCommand(0, 2);
        step();
        assertEquals(R.id.msg_player_status_paused, app.getMobManager().getRadioPlayer().getStatus());
        assertEquals(R.drawable.radio_play, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Ends the service before stop tears the activity down.
        service.destroy();
    }
}
