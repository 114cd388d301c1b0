/*
 * Drives the launch screen. onCreateView reads the first-launch flag, creates a
 * CountryChannelLoader and starts a background task. A returning launch waits at least one second
 * and then asks to enter the main screen. A first launch creates a desktop shortcut, applies any
 * pending country and loads local channels in onViewCreated, shows the agreement, and accepts it
 * automatically through clickStartUse. Accepting starts a country switch via a loading-start
 * message. handleMessage reacts to loading, success and failure messages by showing progress,
 * entering the main screen, or restoring the start button with a toast.
 */
package com.dalneno.android.news.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.android.contentsdk.storage.ContentPrefs;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.presenter.CountryChannelLoader;
import com.dalneno.android.news.store.PrefClient;
import com.dalneno.android.news.task.mark.CreateShortCutTaskMark;
import com.dalneno.android.news.ui.base.BaseScreenTrailFragment;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.mob.MobLog;
import com.dalneno.base.android.mob.RunAsyncTask;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.view.ClickGuard;
import com.dalneno.base.android.ui.view.CommonInfoView;

public class FirstLoadingFragment extends BaseScreenTrailFragment<NewsApplication> implements TaskResultListener {

    private PrefClient sharedPrefManager;
    /**
     * Read once from preferences in initDependencies and never changed afterwards, even though
     * enterMainIfReady clears the stored preference.
     */
    private boolean firstLaunch;

    @Bind(R.id.ic_loading_start_arrow)
    ImageView icStartArrow;
    @Bind(R.id.icon_loading_bottom)
    ImageView iconLoadingBottom;
    @Bind(R.id.ic_loading_icon)
    ImageView iconLoadingIcon;
    @Bind(R.id.ll_agreement)
    RelativeLayout llAgreement;
    @Bind(R.id.relative_loading_progress)
    RelativeLayout relativeLoadingLayout;

    @Bind(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @Bind(R.id.tv_user_agreement_layout)
    LinearLayout agreement_layout;

    /**
     * Created lazily on the first agreement tap; while allowClick refuses, taps are ignored.
     * Released and nulled in onDestroy.
     */
    private ClickGuard agreementDialog;//用户协议

    private View rootView;

    private com.dalneno.base.android.ui.view.CommonInfoView infoView;

    private long arrowAnimDuration = 600;
    private long bottomAnimDuration = 700;
    private long iconAnimDuration = 500;
    private long textAnimDuration = 600;
    private long startDelay = 100;

    /**
     * Created in initDependencies, given infoView when loading starts, then detached and nulled in
     * onDestroy.
     */
    private CountryChannelLoader loadingHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_loading, container, false);
        ButterKnife.bind(this, rootView);
        // Runs inside onCreateView after ButterKnife.bind, because startLoadingTask already
        // touches the bound tvUserAgreement view.
        initData();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only on first launch: a pending country saved earlier is promoted to the current country
        // before the local channels are loaded.
        if (firstLaunch) {
            ContentPrefs contentPrefs = application.getContentModule().getNewsContentSharedPrefManager();
            CountryInfo updateCountryInfo = contentPrefs.getUpdateCountry();
            // When the pending country is not invalid, it becomes current. The pending entry is
            // cleared so it is not applied again, and the country config is synced.
            if (!application.getMobManager().isInvalid(updateCountryInfo)) {
                contentPrefs.saveCurrentCountry(updateCountryInfo);
                contentPrefs.clearUpdateCountry();
                application.getMobManager().syncCountryConfig();// 切换国家成功
            }
            loadingHelper.loadLocalChannels();
        }
    }

    private void initData() {
        // Must come before startLoadingTask, because both doInBackground and onPostExecute branch
        // on firstLaunch.
        initDependencies();
        startLoadingTask();
    }

    private void initDependencies() {
        sharedPrefManager = application.getSharedPrefManager();
        firstLaunch = sharedPrefManager.isFirstLaunch();

        loadingHelper = new CountryChannelLoader(application);
    }

    @OnClick(R.id.ll_agreement)
    void clickStartUse() {
        // Without a network, the user gets a toast and the start button and agreement are shown
        // again, so a later tap can retry.
        if (!NetworkChecker.isNetworkAvailable()) {
            ToastUtil.show(application, R.string.network_not_available);
            showStartButton();
            return;
        }
        hideAgreementAndStart();
    }

    @OnClick(R.id.tv_user_agreement)
    void clickUserAgreement() {
        if (!NetworkChecker.isNetworkAvailable()) {
            ToastUtil.show(application, R.string.network_not_available);
            return;
        }
        if (agreementDialog == null) {
            agreementDialog = new ClickGuard();
        }
        if (!agreementDialog.allowClick()) {
            return;
        }

        String url = application.getContentModule().getCloudConfigCache().getConfig().getUserService();
        // TextUtils.isEmpty covers both null and "", so either falls back to the fixed terms page.
        url = TextUtils.isEmpty(url) ? "http://static.newsapp.example/help/Terms-of-Service.html" : url;
        NewsNavigator.openWebPage("", url, false, 0);
    }

    private void startLoadingTask() {
        // An anonymous subclass with no overrides; it is only handed to the loader when the
        // loading-start message arrives.
        infoView = new CommonInfoView(getActivity()) {
        };
        tvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        new RunAsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object[] params) {
                long beginTime = System.currentTimeMillis();
                prepareLoading();

                // Only returning launches keep the splash on screen for at least one second. For
                // example, if prepareLoading took 300 ms, the thread sleeps 700 ms; at 1000 ms or
                // more it does not sleep. First launches skip the wait.
                if (!firstLaunch) {
                    long runTime = System.currentTimeMillis() - beginTime;
                    if (runTime < 1000) {
                        try {
                            Thread.sleep(1000 - runTime);
                        } catch (Exception e) {
                            // An interrupted sleep yields false, and onPostExecute then does nothing.
                            return false;
                        }
                    }
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean pass) {
                if (pass) {
                    // Shortcut creation and the switch to the agreement screen happen on the UI
                    // thread. clickStartUse is then called directly, so the agreement is accepted
                    // without a tap; with no network, this falls back to showing the start button.
                    if (firstLaunch) {
                        // 添加快捷方式到桌面
                        createShortCut();
                        hideBottomIcon();
                        iconLoadingIcon.setVisibility(View.VISIBLE);
                        icStartArrow.setVisibility(View.INVISIBLE);
                        llAgreement.setVisibility(View.VISIBLE);
                        clickStartUse();// 自动点击同意 协议
                    } else {
                        enterMainActivity();
                    }
                }
            }
        }.execute();
    }

    private void prepareLoading() {
    }

    private void hideAgreementAndStart() {
        // The message is sent before the agreement is hidden; its handler case attaches infoView
        // and starts the country switch.
        sendLoadingStartMessage();
        agreement_layout.setVisibility(View.INVISIBLE);
    }

    private void sendLoadingStartMessage() {
        Message message = Message.obtain();
        message.what = R.id.msg_news_animation_loading_start;
        sendMessage(message);
    }

    private void createShortCut() {
        CreateShortCutTaskMark taskMark = application.getTaskMarkPool().getCreateShortCutTaskMark();
        application.getServiceWrapper().createShortCut(this, taskMark, R.string.app_name, R.mipmap.ic_launcher);
    }

    private void hideBottomIcon() {
        iconLoadingBottom.setVisibility(View.GONE);
    }

    /**
     * Task results, including the one for shortcut creation, are ignored.
     */
    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object performance) {
    }

    /**
     * The first-launch preference is cleared before the activity check, so a following launch
     * takes the returning path even if this activity is already finishing.
     */
    private void enterMainIfReady() {
        if (firstLaunch) {
            sharedPrefManager.setFirstLaunch(false);
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            if (MobLog.DEBUG) {
                MobLog.e("vv", "ENTER MAIN ACTIVITY ERROR");
            }
            return;
        }
        sendEnterMainMessage();
    }

    private void sendEnterMainMessage() {
        Message message = Message.obtain();
        message.what = R.id.msg_splash_screen_enter_main;
        sendMessage(message);
    }

    /**
     * Same as enterMainIfReady but leaves the first-launch preference alone; used by the
     * returning-launch path.
     */
    private void enterMainActivity() {
        if (getActivity() == null || getActivity().isFinishing()) {
            if (MobLog.DEBUG) {
                MobLog.e("vv", "ENTER MAIN ACTIVITY ERROR");
            }
            return;
        }
        sendEnterMainMessage();
    }

    private void showLoading() {
        relativeLoadingLayout.setVisibility(View.VISIBLE);
        icStartArrow.setVisibility(View.GONE);
    }

    /**
     * Puts the screen back into its start state after a failed attempt: progress hidden, arrow and
     * agreement shown. Each view is changed only if its visibility differs.
     */
    private void showStartButton() {
        if (relativeLoadingLayout.getVisibility() != View.GONE)
            relativeLoadingLayout.setVisibility(View.GONE);

        if (icStartArrow.getVisibility() != View.VISIBLE)
            icStartArrow.setVisibility(View.VISIBLE);

        if (agreement_layout.getVisibility() != View.VISIBLE)
            agreement_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.msg_news_animation_loading_start:
                // The loader gets its view before switchCountry is called, so it has one while the
                // switch runs.
                loadingHelper.attachView(infoView);
                loadingHelper.switchCountry();
                break;
            case R.id.msg_switch_country_loading:
                if (MobLog.DEBUG) {
                    MobLog.e("vv", "LOADING");
                }
                showLoading();
                break;
            case R.id.msg_switch_country_success:
                if (MobLog.DEBUG) {
                    MobLog.e("vv", "ENTER HOME SITE");
                }
                // A successful switch is the only path here that leads to the main screen.
                enterMainIfReady();
                break;
            case R.id.msg_switch_country_failed:
                if (MobLog.DEBUG) {
                    MobLog.d("vv", "FAILED");
                }
                // A failed switch returns to the start button so the user can retry through
                // clickStartUse.
                showStartButton();
                ToastUtil.show(application, R.string.select_region_error_normal);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching means the loader no longer holds infoView after destruction; nulling it makes
        // a second onDestroy skip this block.
        if (loadingHelper != null) {
            loadingHelper.detachView();
            loadingHelper = null;
        }
        if (agreementDialog != null) {
            agreementDialog.release();
            agreementDialog = null;
        }
    }

}
