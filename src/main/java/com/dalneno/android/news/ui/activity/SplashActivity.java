package com.dalneno.android.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.dalneno.android.contentsdk.bean.RedDiamondActionBean;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.BaseActivity;
import com.dalneno.android.news.ui.fragment.FirstLoadingFragment;
import com.dalneno.android.news.ui.fragment.FirstPickTopicFragment;
import com.dalneno.android.news.ui.fragment.MainFragment;
import com.dalneno.base.android.ui.fragments.BackHandleFragment;

/**
 * The launcher and the home of the app's task. It shows the loading screen, on the first run then
 * the channel picker, each ending with msg_splash_screen_enter_main, and then the main screen on
 * the tab the intent asks for: actionMsgId (an R.id.msg_jump_to_* id, with chatGroupId for a chat
 * group), or a chain award (chainPush, chainPushObj) shown once the main screen is up. Started
 * again while the main screen shows (singleTask), it selects the asked tab there through
 * msg_main_tab_select.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Read before the loading screen clears the first-launch flag.
     */
    private boolean firstRun;
    private boolean pickShown;
    private boolean mainShown;
    private boolean splashDone;
    private RedDiamondActionBean pendingChainAward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading screens use the whole screen; MainFragment gives the status bar back.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        firstRun = app.getSharedPrefManager().isFirstLaunch();
        takeChainAward(getIntent());
        showFragment(new FirstLoadingFragment());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Until the main screen shows, it is built from the latest intent.
        setIntent(intent);
        takeChainAward(intent);
        // A plain start (the launcher, a screen closing back to the app) keeps the current tab.
        if (mainShown && intent.hasExtra("actionMsgId")) {
            Message message = Message.obtain();
            message.what = R.id.msg_main_tab_select;
            message.setData(buildMainArguments(intent));
            app.handleMobMessage(message);
        }
    }

    @Override
    protected void onResumeHook() {
        super.onResumeHook();
        showChainAward();
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if (msg.what == R.id.msg_splash_screen_enter_main) {
            if (firstRun && !pickShown) {
                pickShown = true;
                showFragment(new FirstPickTopicFragment());
            } else if (!mainShown) {
                showMain();
            }
            msg.arg1 = R.id.msg_mob_message_end;
        }
    }

    private void showMain() {
        mainShown = true;
        MainFragment mainFragment = new MainFragment();
        mainFragment.setArguments(buildMainArguments(getIntent()));
        showFragment(mainFragment);
        showChainAward();
    }

    /**
     * The arguments MainFragment selects its tab from, with its defaults when the intent has none.
     */
    private Bundle buildMainArguments(Intent intent) {
        Bundle arguments = new Bundle();
        arguments.putLong("actionMsgValue", intent.getLongExtra("actionMsgId", -49));
        arguments.putLong("chatGroupId", intent.getLongExtra("chatGroupId", 0L));
        return arguments;
    }

    private void takeChainAward(Intent intent) {
        if (intent.getBooleanExtra("chainPush", false)) {
            pendingChainAward = (RedDiamondActionBean) intent.getSerializableExtra("chainPushObj");
            // Taken once, so a recreated screen does not show the award again.
            intent.removeExtra("chainPush");
        }
    }

    /**
     * The award shows over the main screen, and only while this screen is in front.
     */
    private void showChainAward() {
        if (mainShown && pendingChainAward != null && app.getMWindowToken() == this) {
            app.getMobManager().showChainAwardDialog(pendingChainAward);
            pendingChainAward = null;
        }
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.splash_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * The fragment in front may take the back key; otherwise a second press within two seconds
     * leaves the app.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.splash_container);
        if (fragment instanceof BackHandleFragment && ((BackHandleFragment) fragment).onBackPressed()) {
            return;
        }
        handleBackPress();
    }

    public boolean isOnlyActivityInStack() {
        return activities.size() == 1;
    }

    /**
     * Whether the home tab was already highlighted for new channels, which keeps the video tab
     * tutorial from showing too.
     */
    public boolean getSplashDone() {
        return splashDone;
    }

    public void setSplashDone(boolean splashDone) {
        this.splashDone = splashDone;
    }
}
