/*
 * Two-button alert built on BaseDialog, with outside-touch cancel turned off. The message and
 * listeners may be set before or after the views exist. Each setter stores its value and tries to
 * apply it, and initViews, run from onAttachedToWindow, binds the views with ButterKnife and
 * reapplies everything. A button without a listener gets one that dismisses. Back acts as a
 * left-button click, and dismiss unbinds the views.
 */
package com.dalneno.android.news.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.BaseActivity;

public class UpdateAlertDialog extends BaseDialog<UpdateAlertDialog> {

    @Bind(R.id.mContentTextView)
    TextView mContentTextView;
    @Bind(R.id.mLeftBtn)
    TextView mLeftBtn;
    @Bind(R.id.mRightBtn)
    TextView mRightBtn;

    private String message;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    public UpdateAlertDialog(BaseActivity context) {
        super(context);
    }

    public void setMessage(String message) {
        this.message = message;
        updateContentText();
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        this.rightListener = listener;
        updateRightButton();
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        this.leftListener = listener;
        updateLeftButton();
    }

    /**
     * Returns early while the views are unbound; initViews applies the stored message later.
     */
    private void updateContentText() {
        if (message == null || mContentTextView == null) {
            return;
        }

        mContentTextView.setText(message);
    }


    private void updateLeftButton() {
        if (mLeftBtn == null) {
            return;
        }

        // The default listener is kept in the field so onBackPressed can invoke the same action.
        if (leftListener == null) {
            leftListener = createDismissListener();
        }

        mLeftBtn.setOnClickListener(leftListener);
    }

    private void updateRightButton() {
        if (mRightBtn == null) {
            return;
        }

        if (rightListener == null) {
            rightListener = createDismissListener();
        }

        mRightBtn.setOnClickListener(rightListener);
    }

    private View.OnClickListener createDismissListener() {
        return view -> dismiss();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour. The left listener, which dismisses unless one was
        // set, receives the click with mLeftBtn as its view.
        leftListener.onClick(mLeftBtn);
    }

    @Override
    public View createContentView() {
        // Called from BaseDialog.onCreate. Turning cancel off also clears
        // cancelableOnTouchOutside, so clicks on the root are ignored.
        setCanceledOnTouchOutside(false);
        return LayoutInflater.from(context).inflate(R.layout.update_dialog_alert, null);
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        bindContent();
        bindButtons();
    }

    private void bindContent() {
        updateContentText();
    }

    private void bindButtons() {
        updateLeftButton();
        updateRightButton();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unbinding nulls the bound views, so setters called afterwards skip their view updates
        // until initViews binds again.
        ButterKnife.unbind(this);
    }
}
