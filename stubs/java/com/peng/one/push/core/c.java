package com.peng.one.push.core;

/**
 * Stand-in for OnePush (com.peng.one.push, not served by any registry): OnOnePushRegisterListener,
 * which the app names by its short name core.c.
 */
public interface c {

    /**
     * onRegisterPush: whether to use the vendor with this code and name.
     */
    boolean a(int platformCode, String platformName);
}
