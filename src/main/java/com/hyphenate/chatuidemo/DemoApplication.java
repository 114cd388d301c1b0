package com.hyphenate.chatuidemo;

import android.app.Application;

/**
 * The chat layer's hold on the app: the app's Application hands itself over once at start, and
 * the chat layer takes its context from here.
 */
public class DemoApplication {
    private static Application instance;

    public static void init(Application application) {
        instance = application;
        DemoHelper.getInstance().init(application);
    }

    public static Application getInstance() {
        return instance;
    }
}
