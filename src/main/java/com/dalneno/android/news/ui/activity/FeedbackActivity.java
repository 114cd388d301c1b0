/*
 * Collects feedback text and a contact and hands both to FeedbackPresenter, which reports back
 * through the callbacks here. The submit button is enabled only while both fields have text, and
 * the contact field is prefilled from the device's accounts. onSubmitStart opens a progress dialog
 * that success and failure close. Each validation error code gets its own toast, and success
 * finishes the screen.
 */
package com.dalneno.android.news.ui.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dalneno.android.busybox.presenter.FeedbackPresenter;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;

import java.util.regex.Pattern;

public class FeedbackActivity extends SwipeBackLayoutBase implements FeedbackPresenter.FeedbackCallback {

    @Bind(R.id.toolbar_title)
    Button toolbarTitle;
    @Bind(R.id.submit)
    Button submit;
    @Bind(R.id.feedback_content)
    EditText contentEdit;
    @Bind(R.id.feedback_contact)
    EditText contactEdit;

    private FeedbackPresenter submitter;

    private Dialog progressDialog;
    /**
     * Set by onSending and cleared by onFailure; while it is set, repeated taps do not record the
     * submit event again.
     */
    private boolean submitted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        showTitle();
        submitter = new FeedbackPresenter(app, this);
        // Every account name matching the email pattern is written into the contact field in turn,
        // so with several matches the last one is kept; with none, the field stays as it was.
        if (Build.VERSION.SDK_INT > 7) {
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] accounts = AccountManager.get(getApplicationContext()).getAccounts();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    String possibleEmail = account.name;
                    contactEdit.setText(possibleEmail);
                }
            }
        }
        submitted = false;
    }

    @OnTextChanged(R.id.feedback_content)
    public void onContentListener() {

        //判断是否输入联系方式和反馈内容。
        updateSubmitState();
    }

    @OnTextChanged(R.id.feedback_contact)
    public void onContactChanged() {
        //判断是否输入联系方式和反馈内容。
        updateSubmitState();
    }

    //判断是否输入联系方式和反馈内容。
    private synchronized void updateSubmitState() {
        // TextUtils.isEmpty tests only length, so a single space in each field enables submit; the
        // presenter's validation then decides.
        if (!TextUtils.isEmpty(contactEdit.getText().toString()) && !TextUtils.isEmpty(contentEdit.getText().toString())) {
            enableSubmit();
        } else {
            disableSubmit();
        }
    }

    private void showTitle() {
        toolbarTitle.setText(getResources().getString(R.string.feedback_title));

    }


    @OnClick(R.id.submit)
    public void submit() {
        if (!submitted) {
            app.recordGA(400002);
        }
        // The presenter receives the raw text and does all the checks; the button state is only a
        // first filter.
        submitter.submitFeedback(contentEdit.getText().toString(), contactEdit.getText().toString());
    }

    @Override
    public void onSuccess() {
        // progressDialog is created only in onSubmitStart, so success and failure rely on that
        // callback having come first.
        progressDialog.dismiss();
        Toast.makeText(FeedbackActivity.this, getResources().getString(R.string.feedback_submit_succ), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onSending() {
        submitted = true;
    }

    @Override
    public void onFailure() {
        submitted = false;
        progressDialog.dismiss();
        Toast.makeText(FeedbackActivity.this, getResources().getString(R.string.feedback_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onValidationError(int errorCode) {
        // Each known code shows its own message; code 7 stays on screen longer, and any other code
        // shows nothing.
        switch (errorCode) {
            case 1:
                Toast.makeText(FeedbackActivity.this, getResources().getString(R.string.feedback_net_link_error), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(FeedbackActivity.this, getResources().getString(R.string.feedback_submit_content_null), Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(FeedbackActivity.this, getResources().getString(R.string.feedback_submit_content_short), Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(FeedbackActivity.this, getResources().getString(R.string.feedback_submit_email_null), Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(FeedbackActivity.this, getResources().getString(R.string.feedback_submit_email_long), Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(FeedbackActivity.this, getResources().getString(R.string.feedback_submit_email_error), Toast.LENGTH_SHORT).show();
                break;
            case 7:
                Toast.makeText(FeedbackActivity.this, getResources().getString(R.string.feedback_submit_content_long), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    //提交按钮不可用
    private void disableSubmit() {
        // Both flags are set so the button neither looks nor acts active.
        submit.setEnabled(false);
        submit.setClickable(false);
    }

    //提交按钮可用
    private void enableSubmit() {
        submit.setEnabled(true);
        submit.setClickable(true);
    }

    @Override
    public void onSubmitStart() {
        progressDialog = new Dialog(this, R.style.LodingDialog);
        progressDialog.setContentView(R.layout.ui_progressbar);
        progressDialog.show();
    }

    @OnClick(R.id.imgbtn_toolbar_action_back)
    void closeActivity() {
        finish();
    }

}
