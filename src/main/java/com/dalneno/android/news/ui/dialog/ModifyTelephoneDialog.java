/*
 * Lets the user enter a new phone number and request a verification code for it. The current
 * number comes from the "currentTelephone" argument and is shown only as the field's hint.
 * Requesting a code checks that the input is non-empty, valid and different from the current
 * number. It then starts a countdown on the request button and calls the auth service. The
 * countdown blocks the button until it finishes or the view is destroyed, and receiveResult shows
 * a toast once the code is reported sent.
 */
package com.dalneno.android.news.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.auth.AuthModule;
import com.dalneno.android.auth.task.AuthTaskMarkFactory;
import com.dalneno.android.auth.task.mark.VerificationCodeTaskMark;
import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.fragments.MBaseDialogFragment;

/**
 * 修改手机号
 */

public class ModifyTelephoneDialog extends MBaseDialogFragment<NewsApplication> implements TaskResultListener {

    @Bind(R.id.telephone)
    EditText telephoneEdt;

    @Bind(R.id.verification_code)
    EditText verificationCodeEdt;

    @Bind(R.id.request_verification_code)
    TextView verificationCodeBtn;

    private String currentTelephone;
    private AuthModule authModule;
    private AuthTaskMarkFactory taskMarkPool;

    /**
     * Counts down 50 seconds in one-second ticks. Each tick shows the whole seconds left (e.g.
     * 37500 ms left shows 37) and keeps the button unclickable.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(50000, 1000) {

        @Override
        @SuppressLint("StringFormatMatches")
        public void onTick(long millisUntilFinished) {
            String tick = String.format(getString(R.string.login_sendtime), millisUntilFinished / 1000);
            verificationCodeBtn.setText(tick);
            verificationCodeBtn.setClickable(false);
        }

        @Override
        public void onFinish() {
            // After the 50 seconds pass, the button becomes clickable again and shows its original
            // text.
            resetVerificationButton();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return inflater.inflate(R.layout.dialog_modify_telephone, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        initArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer before unbinding stops ticks from writing to verificationCodeBtn
        // once its field is cleared.
        countDownTimer.cancel();
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The same delayed focus-and-keyboard step as in the nickname dialog, applied here to the
        // phone field.
        telephoneEdt.postDelayed(new Runnable() {
            @Override
            public void run() {
                //   先获取焦点，再显示软件键盘
                telephoneEdt.requestFocus();
                InputMethodManager manager = ((InputMethodManager) telephoneEdt.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE));
                manager.showSoftInput(telephoneEdt, 0);
            }
        }, 60);
    }

    private void initArguments() {
        authModule = application.getAuthModule();
        taskMarkPool = authModule.getTaskMarkPool();
        // Used only as the hint, so the field starts empty, and getVerificationCode compares new
        // input against this value.
        currentTelephone = getArguments().getString("currentTelephone");
        telephoneEdt.setHint(currentTelephone);
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.request_verification_code)
    void getVerificationCode() {
        // The checks run in order and each stops at its own toast, so an empty field never reaches
        // the validity check.
        String telNo = telephoneEdt.getText().toString();

        if (TextUtils.isEmpty(telNo)) {
            ToastUtil.show(application, R.string.login_activity_telephone_null);
            return;
        }

        if (isInvalidTelephone(telNo)) {
            ToastUtil.show(application, R.string.login_activity_telephone_invalid);
            return;
        }

        // Re-entering the current number is refused before any timer or request starts. With a
        // null currentTelephone, this check never matches.
        if (telNo.equals(currentTelephone)) {
            ToastUtil.show(application, R.string.login_activity_same_telephone);
            return;
        }

        // The countdown starts before the request is sent and regardless of its outcome, so the
        // button stays blocked even when sending fails.
        countDownTimer.start();
        authModule.getServiceWraper().requestVerificationCode(this, taskMarkPool.getVerificationCodeMark(),
                telephoneEdt.getText().toString());
    }

    @OnClick(R.id.ok)
    void ok() {

    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    /**
     * 检测输入的手机号是否合法
     * @param telNo 输入的手机号
     * @return 是否不合法
     */
    private boolean isInvalidTelephone(String telNo) {
        // The application's mob manager decides validity; this method only negates its answer, so
        // callers read it as a rejection test.
        return !application.getMobManager().isValidPhone(telNo);
    }

    /**
     * 恢复请求验证码按钮的初始状态
     * */
    private void resetVerificationButton() {
        // Clickability is restored as well as the enabled state, because onTick turns clickability
        // off.
        verificationCodeBtn.setEnabled(true);
        verificationCodeBtn.setText(getString(R.string.login_get_check_code));
        verificationCodeBtn.setClickable(true);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object obj) {
        // 状态 0 表示发送成功
        if (taskMark instanceof VerificationCodeTaskMark && taskMark.getTaskStatus() == 0) {
            // Other task marks and non-zero statuses show nothing, and the countdown keeps running
            // either way.
            ToastUtil.show(application, R.string.login_activity_verification_sent);
        }
    }
}
