package com.peng.one.push;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.huawei.android.hms.agent.HMSAgent;
import com.peng.one.push.core.c;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Stand-in for OnePush (com.peng.one.push, not served by any registry), which puts one of three
 * vendor push clients (HMS 101, MiPush 102, JPush 103) behind one entry. The app names this class
 * OnePush by its short name a_2. The vendor's receivers hand its registration result and messages
 * on through OneRepeater (b_2).
 */
public class a_2 {
    private static final int[] PLATFORM_CODES = {101, 102, 103};
    private static final String[] PLATFORM_NAMES = {"HUAWEI", "XIAOMI", "JPUSH"};

    private static Application application;
    private static int platformCode;

    /**
     * OnePush.init: asks the listener about each vendor in turn, takes the first it accepts and
     * registers with it. When it accepts none, push stays off.
     */
    public static void a(Application app, c listener) {
        application = app;
        platformCode = 0;
        for (int i = 0; i < PLATFORM_CODES.length; i++) {
            if (listener.a(PLATFORM_CODES[i], PLATFORM_NAMES[i])) {
                platformCode = PLATFORM_CODES[i];
                register();
                return;
            }
        }
    }

    /**
     * getPushPlatFormCode: the chosen vendor's code, 0 before init or when none was chosen.
     */
    public static int a() {
        return platformCode;
    }

    /**
     * Asks the chosen vendor for this install's token; the result comes back through the vendor's
     * receiver.
     */
    public static void register() {
        if (platformCode == 101) {
            HMSAgent.a.getToken(application);
        } else if (platformCode == 102) {
            MiPushClient.registerPush(application);
        } else if (platformCode == 103) {
            JPushInterface.init(application);
        }
    }
}
