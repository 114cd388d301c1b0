/*
 * Throttles and plays new-message alerts through the audio and vibrator services taken from the
 * application context. vibrateAndPlayTone is synchronized, so the one-second window in
 * lastNotifyTime holds across threads, and the ringtone is looked up once and then reused.
 */
package com.hyphenate.easeui.model;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.hyphenate.chat.EMMessage;

/**
 * Tells the user of new chat messages, at most once a second: a short vibration, and the
 * notification tone while the ringer is on; nothing while the phone is silenced.
 */
public class EaseNotifier {
    private static final long QUIET_INTERVAL = 1000;
    private static final long[] VIBRATION = {0, 180, 80, 120};

    private final Context appContext;
    private final AudioManager audioManager;
    private final Vibrator vibrator;
    private Ringtone ringtone;
    private long lastNotifyTime;

    public EaseNotifier(Context context) {
        appContext = context.getApplicationContext();
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public synchronized void vibrateAndPlayTone(EMMessage message) {
        long now = System.currentTimeMillis();
        // A call within 1000 ms of the last counted one is dropped, for example one 500 ms later.
        // The time is recorded before the silent check, so a call made while silenced still starts
        // a new window.
        if (now - lastNotifyTime < QUIET_INTERVAL) {
            return;
        }
        lastNotifyTime = now;
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        // The pattern waits 0 ms, buzzes 180, pauses 80 and buzzes 120; repeat index -1 plays it
        // once. Vibrate mode reaches here too.
        vibrator.vibrate(VIBRATION, -1);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            if (ringtone == null) {
                ringtone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            // A tone that is still playing is not restarted.
            if (ringtone != null && !ringtone.isPlaying()) {
                ringtone.play();
            }
        }
    }
}
