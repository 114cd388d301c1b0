/*
 * Reads the inviter's code the user typed, sends it through the app's service wrapper, and handles
 * the answer in receiveResult. The submit button stays disabled from the moment a code is sent
 * until the answer arrives. Success closes the screen after a toast, and a failure leaves the
 * screen open with the error shown.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.news.R;
import com.dalneno.android.news.task.mark.SubmitInvitationCodeTaskMark;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * Binds the user to an inviter (the master) by the inviter's code. A bound master completes
 * mission 1000003.
 */
public class SubmitInvitationCodeActivity extends SwipeBackLayoutBase implements TaskResultListener {

    @Bind(R.id.toolbar_title)
    Button toolbarTitle;
    @Bind(R.id.et_invitation_code)
    EditText etInvitationCode;
    @Bind(R.id.btn_submit_invitation_code)
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_invitation_code);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.invitation_code_title);
    }

    @OnClick(R.id.btn_submit_invitation_code)
    void submit() {
        // Trimmed, so a code made only of spaces counts as empty and is turned down with a toast
        // before any request goes out.
        String code = etInvitationCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(app, R.string.invitation_code_empty);
            return;
        }
        // Re-enabled only in receiveResult, so a second tap cannot send another request while one
        // is still pending.
        btnSubmit.setEnabled(false);
        // The mark comes from the app's task mark pool, and its status is what receiveResult reads
        // to tell success from failure.
        SubmitInvitationCodeTaskMark taskMark = app.getTaskMarkPool().getSubmitInvitationCodeTaskMark();
        app.getServiceWrapper().submitInvitationCode(this, taskMark, code);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object result) {
        // The answer can arrive after the screen has begun closing, and then the views are left
        // alone.
        if (isFinishing()) {
            return;
        }
        btnSubmit.setEnabled(true);
        // Status 0 is success. Any other status shows the server's message when the exception
        // carries a non-empty one, and the generic failure text otherwise.
        if (taskMark.getTaskStatus() == 0) {
            app.getMobManager().postMission(1000003L, null);
            ToastUtil.show(app, R.string.invitation_code_success);
            finish();
        } else if (exception != null && !TextUtils.isEmpty(exception.getExMessage())) {
            ToastUtil.show(app, exception.getExMessage());
        } else {
            ToastUtil.show(app, R.string.invitation_code_fail);
        }
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }
}
