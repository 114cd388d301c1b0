package com.dalneno.base.android.mob;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the app-wide messages that AMApplication fans out (registerSubHandler). It is a
 * Handler on the main looper, so a listener can also queue and delay messages to itself.
 */
public abstract class MessageListener extends Handler {

    public MessageListener() {
        super(Looper.getMainLooper());
    }

    @Override
    public abstract void handleMessage(Message msg);
}
