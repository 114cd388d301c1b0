/*
 * Shows a message with a left and a right button, whose text and click handlers may be set before
 * or after the views exist. Each setter stores its value in a field and applies it at once only if
 * the matching view is already bound. initViews binds the views and then applies every stored
 * value, so both call orders end the same. A button with no listener gets one that dismisses the
 * dialog. dismiss unbinds the views, so any setter called after it only stores its value.
 */
package com.dalneno.android.news.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.BaseActivity;

/**
 * 简单通用提示框
 *
 */
public class CommonAlertDialog extends BaseDialog<CommonAlertDialog> {

    private String  contentText;

    /**
     * 右边按钮点击事件
     */
    private View.OnClickListener rightClickListener;

    /**
     * 左边按钮点击事件
     */
    private View.OnClickListener leftClickListener;

    @Bind(R.id.mContentTextView)
    TextView mContentTextView;

    @Bind(R.id.mLeftBtn)
    TextView mLeftBtn;

    @Bind(R.id.mRightBtn)
    TextView mRightBtn;

    public CommonAlertDialog(BaseActivity baseActivity) {
        super(baseActivity);
    }

    public void setContent(String content) {
        this.contentText = content;
        initWindow();
    }

    public void setRightClickListener(View.OnClickListener listener) {
        this.rightClickListener = listener;
        refreshRightButton();
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        this.leftClickListener = listener;
        scheduleAutoDismiss();
    }

    private void initWindow() {
        if (contentText != null && mContentTextView != null) {
            mContentTextView.setText(contentText);
        }
    }

    private void scheduleAutoDismiss() {
        // Before binding, mLeftBtn is null, so the listener is only kept and is applied later from
        // initButtons.
        if (mLeftBtn == null) return;
        // A missing listener is replaced by a dismiss listener and stored, so once this has run
        // onBackPressed finds a non-null left listener.
        if (leftClickListener == null)
            leftClickListener = createDismissListener();
        mLeftBtn.setOnClickListener(leftClickListener);
    }

    private void refreshRightButton() {
        if (mRightBtn == null) return;
        if (rightClickListener == null)
            rightClickListener = createDismissListener();
        mRightBtn.setOnClickListener(rightClickListener);
    }

    private View.OnClickListener createDismissListener() {
        return view -> dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back press is routed to the left button's listener, so it acts like a left click instead
        // of closing the dialog directly.
        leftClickListener.onClick(mLeftBtn);
    }

    @Override
    public View createContentView() {
        setCanceledOnTouchOutside(false);
        return LayoutInflater.from(context).inflate(R.layout.common_dialog_alert, null);
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        initContent();
        initButtons();
    }

    private void initContent() {
        initWindow();
    }

    private void initButtons() {
        scheduleAutoDismiss();
        refreshRightButton();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ButterKnife.unbind(this);
    }

}
