package com.dalneno.android.news.push.keeplive;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;

import com.dalneno.android.news.NewsApplication;

/**
 * A window of one pixel in the top left corner that puts the app in the foreground while no
 * screen of it is: the keep-alive service shows it, and so does a push banner shown over another
 * app. It counts as a visit in the statistics and closes as soon as the user is back: the screen
 * unlocked, or a touch.
 */
public class OnePxActivity extends Activity {

    private final BroadcastReceiver userPresentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        window.setLayout(1, 1);
        registerReceiver(userPresentReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((NewsApplication) NewsApplication.getInstance()).getReport().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((NewsApplication) NewsApplication.getInstance()).getReport().onPause(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(userPresentReceiver);
        super.onDestroy();
    }
}
