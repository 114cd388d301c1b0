/*
 * Shows the channel manager as a dialog-animated screen whose ChannelManagerLayout works with a
 * ChannelManagerPresenter attached in onCreate. Back presses go to the layout, and the screen
 * closes only when the layout sends the finish message, which is also forwarded to the
 * application.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.os.Message;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.android.news.R;
import com.dalneno.android.news.presenter.ChannelManagerPresenter;
import com.dalneno.android.news.ui.base.BaseActivity;
import com.dalneno.android.news.ui.channel.ChannelManagerLayout;

/**
 * 频道管理器界面。
 */
public class ChannelActivity extends BaseActivity {

    @Bind(R.id.channel_manage_layout)
    ChannelManagerLayout mChannelManagerLayout;

    private ChannelManagerPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        setContentView(R.layout.activity_channel);
        ButterKnife.bind(this);
        presenter = new ChannelManagerPresenter(app);
        presenter.attachView(mChannelManagerLayout);
        // The presenter must have the view attached before the layout is initialised with it.
        mChannelManagerLayout.init(ChannelActivity.this,presenter);
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
            case R.id.msg_channel_manager_finish_activity:
                // The finish message goes to the application first, then the screen closes.
                app.handleMobMessage(msg);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called; the layout decides, and closing happens only
        // through msg_channel_manager_finish_activity.
        Message msg = Message.obtain();
        msg.what = R.id.msg_channel_manager_on_back_pressed;
        mChannelManagerLayout.handleMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached and dropped before the layout releases its resources.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (mChannelManagerLayout != null) {
            mChannelManagerLayout.release();
        }
    }
}
