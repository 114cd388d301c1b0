/*
 * Shows the transcode option on the article detail page and reports back through the fragment's
 * message methods. Each time the fragment resumes it schedules a delayed load message for 5
 * seconds later. When that message is handled, it is stamped with the end marker and sent once
 * more. A tap on the option view sends a separate transcode-click message. The pending delayed
 * message is removed in onDestroy.
 */
package com.dalneno.android.news.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.fragments.BaseFragment;

/**
 * 详情页 超时未加载，提供的文转码选项
 */
public class ArticleDetailOptionFragment extends BaseFragment<NewsApplication> {

    public static final String TAG = ArticleDetailOptionFragment.class.getSimpleName();

    public static ArticleDetailOptionFragment newInstance() {
        return new ArticleDetailOptionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout_* attributes on the layout's root element are not applied,
        // so the container decides the view's size.
        return inflater.inflate(R.layout.view_detail_transcode_option, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume queues another 5000 ms message, so pausing and resuming before it fires can
        // leave more than one pending until onDestroy clears them.
        sendEmptyMessageDelayed(R.id.msg_news_detail_delay_load_web, 5000L);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeMessages(R.id.msg_news_detail_delay_load_web);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case R.id.msg_news_detail_delay_load_web:
                // A message first arrives with arg1 unset; it is stamped with the end marker and
                // re-sent, and when it arrives here again the stamp stops it from being re-sent a
                // second time.
                if (msg.arg1 != R.id.msg_mob_message_end) {
                    msg.arg1 = R.id.msg_mob_message_end;
                    sendMessage(msg);
                }
                break;
        }
    }

    @OnClick(R.id.view_transcode_option)
    void showTransCodingFragment(){
        // Message.obtain() takes a message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = R.id.msg_news_detail_trans_code_click;
        sendMessage(msg);
    }
}
