package com.hyphenate.chatuidemo.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the chat screens: their title bar's back button (android:onClick="back") closes them.
 */
public class BaseActivity extends FragmentActivity {

    public void back(View view) {
        finish();
    }
}
