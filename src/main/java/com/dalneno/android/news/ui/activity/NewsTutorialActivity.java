/*
 * Shows one of four tutorial overlays, picked by the "tutorial_mark" intent extra, and closes it
 * on a tap, on back or after a timer. showTutorial reveals the matching TextView; for the two
 * new-channel marks it also builds a presenter that is shown at once, saves on a tap and is
 * detached in onDestroy. onResumeHook posts a delayed close message that dispatchMessage feeds
 * into the tap handler, so timed and tapped closes act alike. Every switch reads tutorialMark,
 * which readTutorialMark sets in onCreate.
 */
package com.dalneno.android.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.R;
import com.dalneno.android.news.presenter.NewChannelTutorial;
import com.dalneno.android.news.presenter.VideoChannelTutorial;
import com.dalneno.android.news.ui.base.BaseActivity;

public class NewsTutorialActivity extends BaseActivity {

    private static final String TAG3 = "NewsTutorialActivity";

    @Bind(R.id.share_tutorial)
    TextView mShareTutorial;

    @Bind(R.id.add_channel_tutorial)
    TextView addChannelTutorial;

    @Bind(R.id.new_channel_tutorial)
    TextView newChannelTutorial;

    @Bind(R.id.new_video_channel_tutorial)
    TextView newVideoChannelTutorial;

    /**
     * Created in showTutorial only for the home new-channel mark and null for every other mark,
     * which is why each use below checks for null first.
     */
    private NewChannelTutorial homeNewChannelTutorial;

    /**
     * Same as the home presenter, but created only for the video new-channel mark.
     */
    private VideoChannelTutorial videoNewChannelTutorial;

    /**
     * 当前教程标识。
     */
    private String tutorialMark;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.TutorialLayoutAnimationStyle);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);

        // Must run before showTutorial. A switch on a null tutorialMark throws
        // NullPointerException.
        readTutorialMark();
        showTutorial();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    private void readTutorialMark() {

        String mark = getIntent().getStringExtra("tutorial_mark");
        // A missing extra becomes "", which matches no case in any switch, so the screen shows no
        // overlay and arms no close timer.
        this.tutorialMark = (mark != null) ? mark : "";
    }

    @SuppressWarnings("ConstantConditions")
    private void showTutorial() {

        switch (tutorialMark) {
            case "tu_tab_home_add_channel_mark":
                addChannelTutorial.setVisibility(View.VISIBLE);
                break;
            case "tu_tab_home_new_channel_mark":
                newChannelTutorial.setVisibility(View.VISIBLE);
                // The presenter gets the overlay it drives; it is shown only after that view has
                // been made visible.
                homeNewChannelTutorial = new NewChannelTutorial(app, this, newChannelTutorial);
                homeNewChannelTutorial.show();
                break;

            case "tu_tab_video_new_channel_mark":
                newVideoChannelTutorial.setVisibility(View.VISIBLE);
                videoNewChannelTutorial = new VideoChannelTutorial(app, this, newVideoChannelTutorial);
                videoNewChannelTutorial.show();
                break;
            case "tu_tab_detail_share_channel_mark":
                mShareTutorial.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onExit() {

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onResumeHook() {

        super.onResumeHook();

        // 教程页在一段时间后自动关闭
        switch (tutorialMark) {
            case "tu_tab_home_add_channel_mark":
            case "tu_tab_home_new_channel_mark":
            case "tu_tab_video_new_channel_mark":
                // Both home marks and the video mark close after 5000 ms; the share overlay closes
                // after 3000 ms. The delayed message lands in dispatchMessage, which reuses the
                // tap path.
                sendEmptyDelayed(R.id.msg_news_close_home_tab_tutorial, 5000L);
                break;
            case "tu_tab_detail_share_channel_mark":
                sendEmptyDelayed(R.id.msg_news_close_home_tab_tutorial, 3000L);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only the presenter built for the current mark exists, so at most one of these detaches
        // runs.
        if (homeNewChannelTutorial != null) {
            homeNewChannelTutorial.detachView();
        }
        if (videoNewChannelTutorial != null) {
            videoNewChannelTutorial.detachView();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade replaces the default close transition, whichever
        // way the screen was closed.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onBackPressed() {

        // Back dismisses the presenter without saving, unlike a tap on the overlay, which saves
        // the chosen channels first.
        switch (tutorialMark) {
            case "tu_tab_home_new_channel_mark":
                if (homeNewChannelTutorial != null) {
                    homeNewChannelTutorial.dismiss();
                }
                break;

            case "tu_tab_video_new_channel_mark":
                if (videoNewChannelTutorial != null) {
                    videoNewChannelTutorial.dismiss();
                }
                break;
        }

        finish();
    }

    @SuppressWarnings("ConstantConditions")
    @OnClick(R.id.tutorial_layout)
    public void onTutorialLayoutClick() {
        // A tap closes the screen for every known mark, and the two new-channel marks save their
        // selection first. An unknown mark matches no case, so a tap does nothing and only back
        // closes the screen.
        switch (tutorialMark) {
            case "tu_tab_detail_share_channel_mark":
                finish();
                break;

            case "tu_tab_home_add_channel_mark":
                finish();
                break;

            case "tu_tab_home_new_channel_mark":
                if (homeNewChannelTutorial != null) {
                    homeNewChannelTutorial.saveNewChannels();
                }
                finish();
                break;

            case "tu_tab_video_new_channel_mark":

                if (videoNewChannelTutorial != null) {
                    videoNewChannelTutorial.saveVideoChannels();
                }
                finish();
                break;

        }
    }

    @OnClick(R.id.new_tab_tutorial)
    void onHomeNewChannelClick() {
        // Tapping the new-tab button inside the overlay confirms the channel but leaves the screen
        // open; closing is left to the overlay tap, back or the timer.
        if (homeNewChannelTutorial != null) {
            homeNewChannelTutorial.confirmChannel();
        }
    }

    @OnClick(R.id.new_video_tab_tutorial)
    void onVideoNewChannelClick() {
        if (videoNewChannelTutorial != null) {
            videoNewChannelTutorial.confirmVideoChannel();
        }
    }

    @Override
    public void dispatchMessage(Message msg) {

        super.dispatchMessage(msg);

        switch (msg.what) {
            case R.id.msg_news_close_home_tab_tutorial:
                // Skips the timed close once finish has already run, so a tap or back before the
                // timer fires cannot lead to a second save or finish.
                if (!isFinishing()) {
                    onTutorialLayoutClick();
                }
                break;
            default:
                break;
        }
    }
}
