/*
 * Puts SubscribeContentFragment under a title bar and turns the app message
 * msg_news_subscribe_to_media into opening the source categories.
 */
package com.dalneno.android.news.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.R;
import com.dalneno.android.news.ui.base.SwipeBackLayoutBase;
import com.dalneno.android.news.ui.fragment.SubscribeContentFragment;
import com.dalneno.android.news.ui.util.NewsNavigator;

/**
 * My subscriptions: the articles of the followed sources (SubscribeContentFragment). With no
 * source followed, its empty view leads to the source categories.
 */
public class SubscribeActivity extends SwipeBackLayoutBase {

    @Bind(R.id.toolbar_title)
    Button toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with another screen; it provides the toolbar title and the
        // content_layout container that the fragment is added to.
        setContentView(R.layout.activity_mission_center);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.subscribe_title);
        // On recreation the fragment manager restores the fragment itself, so adding it only when
        // there is no saved state avoids two copies stacked in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_layout, new SubscribeContentFragment())
                    .commit();
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if (msg.what == R.id.msg_news_subscribe_to_media) {
            NewsNavigator.openSourceCategories();
            // arg1 set to msg_mob_message_end marks the message as ended at this screen.
            msg.arg1 = R.id.msg_mob_message_end;
        }
    }

    @OnClick(R.id.back)
    void closeActivity() {
        finish();
    }
}
