package com.huawei.android.hms.agent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.android.hms.agent.a.a.b;
import com.huawei.android.hms.agent.a.a.c;
import com.huawei.hms.support.api.push.PushReceiver;

import java.util.UUID;

/**
 * Stand-in for the Huawei HMS agent (not served by any registry). The app names its push part by
 * its short name: HMSAgent.a is HMSAgent.Push.
 */
public class HMSAgent {

    /**
     * HMSAgent.Push: this install's push token, and whether notification and pass-through messages
     * are received (both on until turned off; kept while the app runs).
     */
    public static class a {
        private static final String PREFS = "hms_push";
        private static final String KEY_TOKEN = "token";

        private static volatile boolean receiveNotifyMsg = true;
        private static volatile boolean receiveNormalMsg = true;

        /**
         * enableReceiveNotifyMsg: turns notification messages on or off and reports result 0 to
         * the handler, if any.
         */
        public static void a(boolean enable, c handler) {
            receiveNotifyMsg = enable;
            if (handler != null) {
                handler.a(0);
            }
        }

        /**
         * enableReceiveNormalMsg: turns pass-through messages on or off and reports result 0 to
         * the handler, if any.
         */
        public static void a(boolean enable, b handler) {
            receiveNormalMsg = enable;
            if (handler != null) {
                handler.a(0);
            }
        }

        /**
         * Whether notification messages are received, so that a tap on one reaches the app.
         */
        public static boolean receivesNotifyMsg() {
            return receiveNotifyMsg;
        }

        /**
         * Whether pass-through messages are received.
         */
        public static boolean receivesNormalMsg() {
            return receiveNormalMsg;
        }

        /**
         * Asks for this install's push token: it is made once and kept, and every call hands it
         * to the app's PushReceivers with the token broadcast. The push client that selects HMS
         * calls this.
         */
        public static void getToken(Context context) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_TOKEN, token).apply();
            }
            Intent intent = new Intent(PushReceiver.ACTION_TOKEN);
            intent.putExtra(PushReceiver.EXTRA_TOKEN, token);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }
}
