/*
 * Asks the user to turn on push notifications, either by opening this app's system details screen
 * or by closing the prompt. Every way of closing runs the dismiss listener, which clears the
 * notification flag in shared preferences when an application instance exists. This covers the
 * close icon, the background layout, a touch outside the dialog and confirming.
 */
package com.dalneno.android.news.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.mob.AMApplication;

/**
 * 引导用户开启推送服务的对话框
 */
public class OpenPushNotificationSettingDialog extends BaseDialog<OpenPushNotificationSettingDialog> {

    public OpenPushNotificationSettingDialog(Context context) {
        super(context);
    }

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.dialog_open_push_notification_setting, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initViews() {
        setCanceledOnTouchOutside(true);

        // The cast assumes the running application is a NewsApplication, and the write is skipped
        // when getInstance returns null.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AMApplication application = AMApplication.getInstance();

                if (application == null) {
                    return;
                }

                NewsApplication newsApplication = (NewsApplication) application;

                newsApplication.getSharedPrefManager().setNotificationEnable(false);
            }
        });
    }

    @OnClick({
            R.id.mCloseImageView,
            R.id.layout,
    })
    void ivClose() {
        dismiss();
    }

    @OnClick(R.id.mIconImageView)
    void affirm() {
        // Builds an intent for the system's app details screen, addressed by a package Uri built
        // from this context's own package name.
        Intent intent = new Intent()
                .setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                .setData(Uri.fromParts("package", context.getPackageName(), null));
        // The screen is launched from the dialog's context before dismissing, and that dismiss
        // also turns the stored notification flag off.
        context.startActivity(intent);
        dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ButterKnife.unbind(this);
    }
}
