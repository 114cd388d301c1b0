/*
 * Edits the user's nickname in a dialog and sends it to the auth service. The current name arrives
 * in the "nickname" argument and fills the field, with the cursor at its end. onStart then focuses
 * the field and opens the keyboard. The OK button and the keyboard's done action both go through
 * sendInputTextToTarget, which trims the text, rejects empty input and starts the modify task. The
 * task's outcome returns to receiveResult and is shown as an application message or a toast.
 */
package com.dalneno.android.news.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.dalneno.android.auth.task.mark.ModifyNickNameTaskMark;
import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.ui.fragments.MBaseDialogFragment;

/**
 * 修改昵称
 */

public class ModifyNickNameDialog extends MBaseDialogFragment<NewsApplication> implements TaskResultListener {

    @Bind(R.id.edit_text)
    EditText mEditText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // ADJUST_RESIZE shrinks the window when the keyboard opens, so the field and buttons
            // stay visible.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return inflater.inflate(R.layout.dialog_modify_nickname, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // A missing "nickname" key yields an empty field.
        String nickName = getArguments().getString("nickname", "");
        mEditText.setText(nickName);
        // Selecting at the text length puts the cursor after the last character, e.g. position 4
        // for a four-letter name.
        mEditText.setSelection(mEditText.getText().length());
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                //   先获取焦点，再显示软件键盘
                mEditText.requestFocus();
                InputMethodManager manager = ((InputMethodManager) mEditText.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE));
                manager.showSoftInput(mEditText, 0);
            }
        }, 60);
    }

    /**
     * 提交文本框中输入的内容
     * */
    @OnClick(R.id.ok)
    void sendInputTextToTarget() {
        // Dismissing comes before validation, so a blank name still closes the dialog and is
        // reported only by the toast.
        dismiss();
        // Trimming turns a name of only spaces, such as "   ", into an empty string, which is then
        // rejected.
        String nickname = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.show(application, R.string.user_info_modify_nickname_null);
            return;
        }
        ModifyNickNameTaskMark taskMark = application.getAuthModule().getTaskMarkPool().getModifyNickNameMark();
        application.getAuthModule().getServiceWraper().modifyNickName(this, taskMark, nickname);
    }

    @OnEditorAction(R.id.edit_text)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done action submits. Returning false for other actions leaves them to the
        // default editor handling.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            sendInputTextToTarget();
            return true;
        }
        return false;
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object obj) {
        if (taskMark instanceof ModifyNickNameTaskMark) {
            // Results for other task types are ignored. For the nickname task, the dialog is
            // closed again before the outcome is shown.
            dismiss();
            int status = taskMark.getTaskStatus();
            // 0: 成功, 2: 失败; 错误码 5 为网络错误
            switch (status) {
                case 0:
                    application.handleMobEmptyMessage(R.id.auth_msg_modify_user_info_success);
                    break;
                case 2:
                    // A failure with a null exception, or with code 5, falls back to the generic
                    // network text. Any other failure shows the exception's own message.
                    if (exception != null && exception.getExCode() != 5) {
                        ToastUtil.show(application, "" + exception.getExMessage());
                    } else {
                        ToastUtil.show(application, R.string.network_error);
                    }
                    break;
            }
        }
    }
}
