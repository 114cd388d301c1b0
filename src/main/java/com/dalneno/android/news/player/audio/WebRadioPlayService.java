package com.dalneno.android.news.player.audio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalneno.android.news.player.radio.ExoRadioPlayServicePart;
import com.dalneno.base.android.mob.AMApplication;

/**
 * The radio service that the home radio button starts (MobManager.startRadioService): it hands
 * each radio intent (om.dalneno.buzz.RADIO_ACTION_*) to its ExoRadioPlayServicePart, so the radio
 * plays on while the screens change.
 */
public class WebRadioPlayService extends Service {

    private ExoRadioPlayServicePart radioPart;

    @Override
    public void onCreate() {
        super.onCreate();
        radioPart = new ExoRadioPlayServicePart(AMApplication.getInstance());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without an action (MobManager starts the service by class) only creates it.
        if (intent != null && intent.getAction() != null) {
            radioPart.handleServiceRequest(intent, startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        radioPart.handleServiceExit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
