/*
 * Signs a user in with a phone number and an SMS verification code. Requesting a code validates
 * the number and calls the auth service; on success, a 60-second countdown runs on the request
 * button. The text watcher and the agreement toggle keep submit enabled only when both fields are
 * filled and the agreement is checked. Submitting signs out the current user and starts sign-in; a
 * successful sign-in triggers a mission-list fetch, whose reply posts the login-success message
 * that dispatchMessage handles by running the stored callback, marking the login and closing the
 * screen. Task replies arrive in receiveResult because this activity is passed as the listener.
 */
package com.dalneno.android.news.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.bean.AuthUser;
import com.dalneno.android.auth.task.AuthTaskMarkFactory;
import com.dalneno.android.auth.task.mark.SignInForUserTaskMark;
import com.dalneno.android.auth.task.mark.VerificationCodeTaskMark;
import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.news.R;
import com.dalneno.android.news.callback.ICallback;
import com.dalneno.android.news.task.mark.FetchMissionListTaskMark;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.blockchainlib.client.BlockChainClient;

public class LoginActivity extends SwipeBackLayoutBase implements TaskResultListener {

    @Bind(R.id.loading)
    ProgressBar progressBar;

    @Bind(R.id.request_verification_code)
    Button verificationCodeBtn;

    @Bind(R.id.telephone)
    EditText telephoneEdt;

    @Bind(R.id.verification_code)
    EditText verificationCodeEdt;

    @Bind(R.id.login_by_verification)
    Button submitBtn;

    @Bind(R.id.toolbar_title)
    Button toolbarTitle;

    @Bind(R.id.tv_user_agreement)
    CheckedTextView agreementTxt;


    private AuthModule authModule;
    /**
     * Set together with authModule in initViews, so neither can be used before onCreate has run.
     */
    private AuthTaskMarkFactory taskMarkPool;

    /**
     * Taken from NewsNavigator at creation. On login success it is invoked once with code 0 and
     * then cleared both here and in NewsNavigator, so it cannot fire twice.
     */
    private ICallback callback;

    /**
     * 标识正在登录的flag
     */
    private boolean signingIn = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        toolbarTitle.setText(getString(R.string.login_title));
        this.callback = NewsNavigator.getCallback();
        authModule = app.getAuthModule();
        taskMarkPool = authModule.getTaskMarkPool();

        // Both fields share one watcher, so typing in either one re-evaluates the submit button.
        verificationCodeEdt.addTextChangedListener(textWatcher);
        telephoneEdt.addTextChangedListener(textWatcher);
    }

    private boolean isPhoneInvalid(String value) {
        return !app.getMobManager().isValidPhone(value);
    }

    /**
     * 使用条款
     */
    @OnClick(R.id.login_service_option)
    void termsOfUse() {
        String url = app.getContentModule().getCloudConfigCache().getConfig().getUserService();
        // An empty configured terms url falls back to the built-in address.
        NewsNavigator.openWebPage("", TextUtils.isEmpty(url)
                ? "http://static.newsportal.example/appsource/help/Terms-of-Service.html" : url, false, 0);
    }

    /**
     * 是否同意协议
     */
    @OnClick(R.id.tv_user_agreement)
    void privacyPolicyOption() {
        agreementTxt.setChecked(!agreementTxt.isChecked());
        updateSubmitButton();
    }

    /**
     * 手机登录
     */
    @OnClick(R.id.login_by_verification)
    void loginByVerification() {
        app.recordGA(400034);
        //收缩输入法
        if (telephoneEdt != null) {
            // The keyboard is hidden after a 60 ms delay posted on the phone field, and only while
            // app.getMWindowToken() returns an Activity; the validation below runs at once without
            // waiting for it.
            telephoneEdt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Context windowToken = app.getMWindowToken();
                    if (windowToken != null && windowToken instanceof Activity) {
                        InputMethodManager imm =
                                (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(telephoneEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }, 60);
        }

        boolean preCondition = checkPreCondition();
        if (!preCondition) {
            return;
        }

        String telephone = telephoneEdt.getText().toString();
        // Empty and malformed numbers each get their own toast and stop here. The number is
        // trimmed before validation, so surrounding spaces are accepted, while a field of only
        // spaces passes the empty check and then fails validation.
        if (TextUtils.isEmpty(telephone)) {
            ToastUtil.show(app, R.string.login_activity_telephone_null);
            return;
        }
        telephone = telephone.trim();
        if (isPhoneInvalid(telephone)) {
            ToastUtil.show(app, R.string.login_activity_telephone_invalid);
            return;
        }

        String verificationCode = verificationCodeEdt.getText().toString();
        if (TextUtils.isEmpty(verificationCode)) {
            ToastUtil.show(app, R.string.login_activity_verification_code_null);
            return;
        }
        verificationCode = verificationCode.trim();
        // signingIn blocks a second sign-in while one is running; only the login-fail message
        // clears it, and on success the screen closes instead.
        if (!signingIn) {
            signingIn = true;
            //登录前先退出当前用户
            app.signOut();
            progressBar.setVisibility(View.VISIBLE);
            SignInForUserTaskMark taskMark = taskMarkPool.getSignInForUserMark(1);
            taskMark.setProviderType(1);
            authModule.getServiceWraper().signIn(this, taskMark, telephone, verificationCode);
        }
    }

    /**
     * 请求验证码
     */
    @OnClick(R.id.request_verification_code)
    void getVerificationCode() {
        app.recordGA(400033);
        //收缩输入法
        if (telephoneEdt != null) {
            telephoneEdt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Context windowToken = app.getMWindowToken();
                    if (windowToken != null && windowToken instanceof Activity) {
                        InputMethodManager imm =
                                (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(telephoneEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }, 60);
        }
        String telephone = telephoneEdt.getText().toString();
        if (TextUtils.isEmpty(telephone)) {
            ToastUtil.show(app, R.string.login_activity_telephone_null);
            return;
        }
        if (isPhoneInvalid(telephone.trim())) {
            ToastUtil.show(app, R.string.login_activity_telephone_invalid);
            return;
        }
        // The request button stays usable here; the countdown that locks it starts only when
        // receiveResult sees a successful send.
        authModule.getServiceWraper().requestVerificationCode(this, taskMarkPool.getVerificationCodeMark(),
                telephone.trim());
    }

    /**
     * 关闭Activity
     */
    @OnClick(R.id.back)
    void closeActivity() {
        //收缩输入法
        if (telephoneEdt != null) {
            // Here the keyboard is hidden at once and finish is delayed by 60 ms, so the keyboard
            // closes before the window goes.
            Context windowToken = app.getMWindowToken();
            if (windowToken != null && windowToken instanceof Activity) {
                InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(telephoneEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            telephoneEdt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 60);
        }

    }

    /**
     * 登录状态改变
     */
    @Override
    public void dispatchMessage(Message msg) {
        // The parent handles the message first; only the two login ids get extra handling here.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case R.id.auth_msg_login_fail://登录失败
                signingIn = false;
                progressBar.setVisibility(View.INVISIBLE);
                break;
            case R.id.auth_msg_login_success://登录成功
                // The callback, the reload message and the new-user mission all need a cached
                // user; the remaining steps run even when it is null, and the screen closes either
                // way.
                AuthUser user = app.getAuthModule().getAuthCache().getAuthUser();
                if (user != null) {
                    if (callback != null) {
                        callback.callBack(0, null);
                        callback = null;
                        NewsNavigator.setCallback(null);
                    }
                    app.handleMobEmptyMessage(R.id.msg_refresh_web_reload);
                    if (user.isNewUser()) {
                        app.getMobManager().postMission(1000018L, null);
                    }
                }
                if (user != null && user.getSessionId() != null) {
                    BlockChainClient.checkInit(user.getSessionId());
                }
                app.getNewsTaskMarkPool().getFetchMyIncomingTaskMark().reinitTaskMark();
                app.getSharedPrefManager().markHaveLogin();
                finish();
                break;
        }
    }

    @Override
    public void receiveResult(final ATaskMark taskMark, final ActionException exception, Object result) {
        // Only statuses 0 and 2 are acted on for code and sign-in marks; any other status is
        // ignored.
        if (taskMark instanceof VerificationCodeTaskMark) {
            if (taskMark.getTaskStatus() == 0) {//验证码发送成功
                ToastUtil.show(app, R.string.login_activity_verification_sent);
                countDownTimer.start();
            } else if (taskMark.getTaskStatus() == 2) {//验证码发送失败
                // No exception, or code 5, shows the generic network toast; any other code shows
                // the exception's message, and a null message is shown as the word null.
                if (exception != null && exception.getExCode() != 5) {//无网络
                    ToastUtil.show(app, exception.getExMessage() + "");
                } else {
                    ToastUtil.show(app, R.string.network_error);
                }
            }
        } else if (taskMark instanceof SignInForUserTaskMark) {
            if (taskMark.getTaskStatus() == 0) {//登录成功
                // Sign-in success does not end the login yet: the mission list is fetched first,
                // and the success message is sent only when that fetch replies.
                app.getServiceWrapper().fetchMissionList(this, app.getTaskMarkPool().getFetchMissionListTaskMark());
            } else if (taskMark.getTaskStatus() == 2) {//登录失败
                if (exception != null && exception.getExCode() != 5) {//无网络
                    ToastUtil.show(app, exception.getExMessage() + "");
                } else {
                    ToastUtil.show(app, R.string.network_error);
                }
                // The fail message is what resets signingIn and hides the progress bar in
                // dispatchMessage.
                app.handleMobEmptyMessage(R.id.auth_msg_login_fail);
            }
        } else if (taskMark instanceof FetchMissionListTaskMark) {
            // Login success is announced whatever the fetch status; only a completed fetch also
            // sends the mission-list message.
            app.handleMobEmptyMessage(R.id.auth_msg_login_success);
            if (taskMark.getTaskStatus() == 0) {
                Message msg = Message.obtain();
                msg.what = R.id.msg_fetch_mission_list;
                app.handleMobMessage(msg);
            }
        }
    }

    /**
     * 将回调交给认证管理器处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // The result goes to the auth manager; only a true return, meaning it took the result,
            // shows the progress bar. Any exception from either call is printed and swallowed.
            boolean handled = app.getAuthModule().getAuthManager().onActivityResult(this, requestCode, resultCode, data);
            if (handled) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counts down 60 seconds in 1-second ticks. Each tick shows the whole seconds left, e.g. 59400
     * ms left shows 59, and keeps the button unclickable until onFinish restores it. It is started
     * only after a code is sent and is cancelled in onDestroy, so no tick reaches the views of a
     * destroyed activity.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        @SuppressLint("StringFormatMatches")
        public void onTick(long millisUntilFinished) {
            String seconds_remaining = String.format(getString(R.string.login_sendtime), millisUntilFinished / 1000);
            verificationCodeBtn.setText(seconds_remaining);
            verificationCodeBtn.setTextColor(getResources().getColor(R.color.color_login_verification_code));
            verificationCodeBtn.setClickable(false);
        }

        @Override
        public void onFinish() {
            resetVerificationButton();
        }
    };

    /**
     * Restores the idle label, colour and clickability that onTick changed.
     */
    private void resetVerificationButton() {
        verificationCodeBtn.setEnabled(true);
        verificationCodeBtn.setText(getString(R.string.login_get_check_code));
        verificationCodeBtn.setTextColor(getResources().getColor(R.color.common_gray2));
        verificationCodeBtn.setClickable(true);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * Enabled only when the trimmed phone and code are both non-empty and the agreement is
     * checked; e.g. a code of only spaces keeps it disabled. It runs from the text watcher and
     * from privacyPolicyOption.
     */
    private void updateSubmitButton() {
        if (submitBtn == null)
            return;
        String telephone = telephoneEdt.getText().toString().trim();
        String pwd = verificationCodeEdt.getText().toString().trim();
        if (TextUtils.isEmpty(telephone) || TextUtils.isEmpty(pwd) || !agreementTxt.isChecked()) {
            submitBtn.setEnabled(false);
        } else {
            submitBtn.setEnabled(true);
        }
    }

    private boolean checkPreCondition() {
        return true;
    }

    @Override
    public void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

}
