package com.dalneno.base.android.ui.holder;

import android.os.Message;

/**
 * A list row that reacts to the messages its list passes on to the rows on screen.
 */
public interface MessageHandler {

    void handleMessage(Message msg);
}
