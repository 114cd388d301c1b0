/*
 * A comment box anchored at the bottom of the screen. It is a dialog fragment whose send button
 * lights up for trimmed text of 1 to 1000 characters and passes that text to a CommentSubmitter.
 * setCallback must be called before the view is created, because bindListeners reads the hint and
 * loads the callback's draft while the view is built. On dismiss, unsent text is saved back as a
 * draft, the keyboard is hidden through the anchor view, and the callback is cancelled and
 * dropped. Success messages from the comment flow close the dialog.
 */
package com.dalneno.android.news.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalneno.android.busybox.ui.util.ToastUtil;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.presenter.CommentSubmitter;
import com.dalneno.base.android.mob.util.network.NetworkChecker;
import com.dalneno.base.android.ui.fragments.MBaseDialogFragment;

/**
 * 评论输入框
 */
public class CommentInputDialog extends MBaseDialogFragment<NewsApplication> implements View.OnClickListener {

    private EditText commentEdit;
    private TextView sendButton;

    private String hint;
    private CommentSubmitter callback;
    private View anchorView;
    /**
     * Set once a send is attempted while the network is available; it stops onDismiss from saving
     * the text as a draft.
     */
    private boolean sent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui_comment_input, container);
        sendButton = (TextView) rootView.findViewById(R.id.comment_send);
        commentEdit = (EditText) rootView.findViewById(R.id.comment_edittext);
        // Reset each time the view is created, so a reused fragment can save drafts again.
        sent = false;
        bindListeners();
        if (getDialog().getWindow() != null) {
            // A transparent background and no title leave only the input layout visible, and
            // resize mode lets the window resize for the keyboard.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return rootView;
    }

    public void setCallback(View anchorView, String hint, @NonNull CommentSubmitter callback) {
        this.hint = hint;
        this.callback = callback;
        this.anchorView = anchorView;
    }

    private void bindListeners() {
        commentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sendButton == null) return;
                String content = s.toString().trim();
                // Same rule as onClick: for example, a blank entry or one of 1001 characters greys
                // the button and cannot be sent.
                if (content.length() > 0 && content.length() <= 1000) {
                    sendButton.setTextColor(getResources()
                            .getColor(R.color.color_comment_publish));
                } else {
                    sendButton.setTextColor(getResources().getColor(R.color.common_gray));
                }
            }
        });
        sendButton.setOnClickListener(this);

        if (callback != null) {
            // A non-empty draft saved by an earlier dismissal is put back into the box.
            String content = callback.loadDraft();
            if (!TextUtils.isEmpty(content)) {
                commentEdit.setText(content);
                sendButton.setTextColor(getResources().getColor(R.color.color_comment_publish));
            }
        }
        if (!TextUtils.isEmpty(hint)) commentEdit.setHint(hint);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        //取消的时候需要保存编辑框的数据
        if (!sent && callback != null) {
            // The untrimmed text is saved, so whitespace the user typed comes back with the draft.
            String commentText = commentEdit.getEditableText().toString();
            callback.saveDraft(commentText);
        }
        if (anchorView != null) {
            // The keyboard is hidden 60 ms later, and only while the window token context is an
            // Activity; the anchor reference is cleared afterwards.
            anchorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Context mWindowToken = application.getMWindowToken();
                    if (mWindowToken != null && mWindowToken instanceof Activity) {
                        InputMethodManager mInputMethodManager = (InputMethodManager)
                                application.getSystemService(Context.INPUT_METHOD_SERVICE);
                        mInputMethodManager.hideSoftInputFromWindow(anchorView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    anchorView = null;
                }
            }, 60);
        }
        if (callback != null) {
            // The callback is released here, so a later onDismiss or click finds it null and does
            // not call it.
            callback.cancel();
            callback = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Each resume pins the window to the bottom at full width, with the height
                // following the content.
                window.setGravity(Gravity.BOTTOM);
                layoutParams.x = 0;
                layoutParams.y = 0;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        // The keyboard is shown 60 ms after focus is requested rather than right away.
        commentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(commentEdit, 0);
            }
        }, 60);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Nothing is dimmed behind the dialog, so the page underneath stays fully visible.
            layoutParams.dimAmount = 0.0f;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Hides the keyboard when the player moves on to the next video, while the dialog stays
        // open.
        if (msg.what == R.id.msg_player_action_play_next) {
            //播放下一个时隐藏软键盘
            InputMethodManager mInputMethodManager = (InputMethodManager)
                    application.getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (msg.what == R.id.msg_comment_comment_success
                || msg.what == R.id.msg_comment_reply_success) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comment_send) {
            String content = commentEdit.getEditableText().toString().trim();
            if (TextUtils.isEmpty(content) || content.length() > 1000) {
                return;
            }
            if (NetworkChecker.isNetworkAvailable()) {
                // Set before submit, so even when submit returns false and the dialog stays open,
                // a later dismissal skips saving the draft.
                sent = true;
                if (callback != null) {
                    if (callback.submit(content)) {
                        dismiss();
                    }
                }
            } else {
                // Without a network nothing is submitted and sent stays false, so the text can
                // still be kept as a draft.
                ToastUtil.show(application, application.getString(R.string.network_not_available));
            }
        }
    }
}
