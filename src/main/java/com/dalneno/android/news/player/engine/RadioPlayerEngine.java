/*
 * Controls radio playback by sending intents with fixed actions to a service in the application's
 * own package, instead of holding a player itself. load() sends the URL list and registers with
 * shellPlayer. pause() and stop() both send the pause action, set status to paused and unregister,
 * while destroy() sends the destroy action and sets status to stop. State is reported to the app
 * through application.handleMobEmptyMessage, since the base class gets no info view.
 */
package com.dalneno.android.news.player.engine;

import android.content.Intent;
import android.util.Log;

import com.dalneno.android.news.player.PlayerModule;
import com.dalneno.android.news.player.R;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.MobLog;

import java.util.ArrayList;

/**
 * 电台播放器
 */
public class RadioPlayerEngine extends BasePlayerEngine {

    private AMApplication application;

    private ArrayList<String> urls;

    public RadioPlayerEngine(AMApplication application, PlayerModule playerModule) {
        // Passes null as the info view; this engine reports through the application instead.
        super(null, playerModule);
        this.application = application;
    }

    public void setUrls(ArrayList<String> urls) {
        // The list is kept by reference, so changes made to it before load() are sent.
        this.urls = urls;
    }

    @Override
    public void load() {
        super.load();
        // With a null or empty list no intent is sent and the engine is not registered.
        if (urls == null || urls.size() == 0) {
            return;
        }

        Intent intent = new Intent("om.dalneno.buzz.RADIO_ACTION_PLAY");
        // The whole list travels under the single extra key "url".
        intent.putStringArrayListExtra("url", urls);
        // setPackage limits delivery to this app's own package, which makes the service intent
        // explicit.
        intent.setPackage(application.getPackageName());
        application.startService(intent);
        shellPlayer.register(this);
    }

    @Override
    public void pause() {
        super.pause();
        Intent intent = new Intent("om.dalneno.buzz.RADIO_ACTION_PAUSE");
        intent.setPackage(application.getPackageName());
        application.startService(intent);
        // Status is set here directly rather than waiting for a callback from the service.
        status = R.id.msg_player_status_paused;
        application.handleMobEmptyMessage(R.id.msg_radio_play_pause);
        // Once paused the engine is unregistered, so the next load() registers it again.
        shellPlayer.unregister(this);
    }

    /**
     * 请求电台服务检查当前状态
     */
    public void checkStatus(){
        // Only sends the request; it sets no state and returns nothing.
        Intent intent = new Intent("om.dalneno.buzz.RADIO_ACTION_CHECK_STATUS");
        intent.setPackage(application.getPackageName());
        application.startService(intent);
    }

    @Override
    public void stop() {
        super.stop();
        // Stopping sends the same pause action as pause(), so the service sees no difference
        // between the two.
        Intent intent = new Intent("om.dalneno.buzz.RADIO_ACTION_PAUSE");
        intent.setPackage(application.getPackageName());
        application.startService(intent);
        status = R.id.msg_player_status_paused;
        application.handleMobEmptyMessage(R.id.msg_radio_play_pause);
        shellPlayer.unregister(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        Intent intent = new Intent("om.dalneno.buzz.RADIO_ACTION_DESTROY");
        intent.setPackage(application.getPackageName());
        application.startService(intent);
        if (MobLog.DEBUG) {
            Log.i("RadioPlayerEngine","destory");
        }
        // destroy() is the only path that sets the stop status, and it posts play-over instead of
        // pause.
        status = R.id.msg_player_status_stop;
        application.handleMobEmptyMessage(R.id.msg_radio_play_over);
        shellPlayer.unregister(this);
    }

    @Override
    public void onLoading() {
        super.onLoading();
        if (MobLog.DEBUG) {
            Log.i("RadioPlayerEngine","onLoading");
        }

        application.handleMobEmptyMessage(R.id.msg_radio_play_loading);
    }

    @Override
    public void onPlaying() {
        super.onPlaying();
        if (MobLog.DEBUG) {
            Log.i("RadioPlayerEngine","onPlaying");
        }
        application.handleMobEmptyMessage(R.id.msg_radio_play_start);
    }

    @Override
    public void onWait() {
        super.onWait();
        application.handleMobEmptyMessage(R.id.msg_radio_play_pause);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean supportsProgress() {
        return true;
    }
}
