/*
 * Validates a feedback message and a contact email, submits them through the application's service
 * wrapper and reports each stage to a FeedbackCallback. submitFeedback checks the input and calls
 * sendFeedback, which starts the request with a task mark taken from the shared pool. The service
 * later calls receiveResult, which turns the outcome into onSuccess or onFailure. Validation codes
 * always arrive before any sending events, and a failed check stops the submission.
 */
package com.dalneno.android.busybox.presenter;

import android.text.TextUtils;

import com.dalneno.android.busybox.BusyBoxApplication;
import com.dalneno.android.busybox.task.mark.FeedbackTaskMark;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.TaskResultListener;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkChecker;

import java.util.regex.Pattern;

public class FeedbackPresenter implements TaskResultListener {
    private static final String TAG = "a";
    private FeedbackCallback callback;
    private ATaskMark feedbackMark;
    private BusyBoxApplication application;

    public FeedbackPresenter(AMApplication application,
                             FeedbackCallback callback) {
        this.application = (BusyBoxApplication) application;
        this.callback = callback;
        feedbackMark = this.application.getTaskMarkPool()
                .getFeedbackTaskMark();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one code is reported: no
     * network 1, empty content 2, under 20 characters 3, over 400 characters 7, empty contact 4,
     * contact not matching the email pattern 6, contact over 220 characters 5. For example, a
     * 19-character message gives 3 even when the contact is empty.
     */
    public void submitFeedback(String content, String contact) {
        if (NetworkChecker.isNetworkAvailable()) {
            if (TextUtils.isEmpty(content)) {
                callback.onValidationError(2);
            } else if (content.length() < 20) {
                callback.onValidationError(3);
            }else if (content.length() > 400){
                callback.onValidationError(7);
            } else if (TextUtils.isEmpty(contact)) {
                callback.onValidationError(4);
            } else {
                // The pattern is checked before the length, so an overlong contact that is also
                // malformed reports 6, not 5.
                if (!Pattern
                        .compile(
                                "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")
                        .matcher(contact).matches()) {
                    callback.onValidationError(
                            6);
                } else {
                    if (contact.length() > 220) {
                        callback.onValidationError(
                                5);
                    } else {
                        callback.onSubmitStart();
                        sendFeedback(content, contact);
                    }
                }
            }
        } else {
            callback.onValidationError(1);
        }
    }

    private void sendFeedback(String content, String contact) {
        int feedbackMarkStatus = feedbackMark.getTaskStatus();

        // When the shared mark's status is 1 the request is dropped with no further callback, even
        // though onSubmitStart has already fired.
        if (feedbackMarkStatus != 1) {
            callback.onSending();
            this.application.getServiceWrapper().feedback(this, feedbackMark, content, contact);
        }
    }

    @Override
    public void receiveResult(ATaskMark mark, ActionException ae, Object result) {
        if (mark instanceof FeedbackTaskMark) {
            if (isSuccess(ae, result)) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }

    private boolean isSuccess(ActionException ae, Object result) {
        // Success needs no exception and a result that is a Boolean true. The null check comes
        // first, so the unboxing cast never sees null.
        return ae == null && result != null && (boolean) result;
    }

    public interface FeedbackCallback {
        void onValidationError(int code);

        void onSubmitStart();

        void onSending();

        void onFailure();

        void onSuccess();
    }
}
