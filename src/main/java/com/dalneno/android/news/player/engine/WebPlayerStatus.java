package com.dalneno.android.news.player.engine;

import java.util.Locale;

/**
 * The states that the web player's page reports through its bridge (onStateChange), by name;
 * WebPlayerEngine maps them to player statuses.
 */
public enum WebPlayerStatus {
    WAITING, PLAYING, PAUSE, STOP, DONE, LOADING;

    /**
     * The state of that name, in any case ("playing" gives PLAYING). An unknown name throws
     * IllegalArgumentException, which the bridge turns into the error status.
     */
    public static WebPlayerStatus getInstance(String state) {
        return valueOf(state.trim().toUpperCase(Locale.US));
    }
}
