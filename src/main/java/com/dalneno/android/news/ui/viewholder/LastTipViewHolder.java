/*
 * Shows the "read up to here" row. Tapping it records an event for two source values and always
 * sends a refresh message to the holder's message receiver.
 */
package com.dalneno.android.news.ui.viewholder;

import android.os.Message;
import android.view.View;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.base.android.ui.base.BaseViewHolder;

/**
 * 阅读到最后一条时，显示的Holder
 */
public class LastTipViewHolder extends BaseViewHolder {
    /**
     * Set from the constructor. Sources 1 and 4 both record event 500022; any other value records
     * nothing.
     */
    public int source = -1;

    public LastTipViewHolder(View itemView, int source) {
        super(itemView);
        this.source = source;
    }

    @Override
    public void bindData(Object obj) {
        // A new listener replaces the previous one on every bind, so only the latest bind's
        // listener reacts.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (source == 1) {
                    NewsApplication application = (NewsApplication) LastTipViewHolder.this.application;
                    application.recordGA(500022);
                } else if (source == 4) {
                    NewsApplication application = (NewsApplication) LastTipViewHolder.this.application;
                    application.recordGA(500022);
                }

                // The message id tells the receiver to refresh the list because the last-read tip
                // was tapped.
                Message msg = new Message();
                msg.what = R.id.msg_fresh_by_click_last_read;
                sendMessage(msg);
            }
        });
    }
}
