/*
 * Asks the user to turn on chat push notifications, either by opening settings or by closing the
 * prompt. Every way of closing runs the dismiss listener, which clears the chat notification flag
 * in shared preferences. This covers the close icon, the background layout, a touch outside the
 * dialog and confirming.
 */
package com.dalneno.android.news.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.util.NewsNavigator;
import com.dalneno.base.android.mob.AMApplication;

/**
 * 引导用户开启聊天推送服务的对话框
 */
public class OpenChatPushNotificationSettingDialog extends BaseDialog<OpenChatPushNotificationSettingDialog> {

    public OpenChatPushNotificationSettingDialog(Context context) {
        super(context);
    }

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.dialog_open_chat_push_notification_setting, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initViews() {
        setCanceledOnTouchOutside(true);

        // The listener skips the write when no application instance exists; otherwise it assumes
        // that instance is a NewsApplication.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AMApplication application = AMApplication.getInstance();

                if (application == null) {
                    return;
                }

                NewsApplication newsApplication = (NewsApplication) application;

                newsApplication.getSharedPrefManager().setChatNotificationEnable(false);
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
        // Settings are opened before dismissing, yet the dismiss still turns the stored chat flag
        // off.
        NewsNavigator.openSettings(0);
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
