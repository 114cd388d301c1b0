package com.dalneno.blockchainlib.client;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the maker's blockchain SDK (not served by any registry): a plain client that lets
 * the calls run. There is no chain to submit to, so in debug mode the calls go to the log.
 */
public class BlockChainClient {
    private static final String TAG = "BlockChainClient";
    private static volatile boolean debug;

    public static void init(Context context, boolean debugMode) {
        debug = debugMode;
    }

    /**
     * Makes the client work for the session of the logged-in user.
     */
    public static void checkInit(String session) {
        log("session " + session);
    }

    /**
     * Submits the coin parameters of a mission (mode, coins, tips and the shares of user, master
     * and author) for a session.
     */
    public static void requestParams(String mode, long coins, String session, long tips,
            Map<String, Long> shares) {
        log("session " + session + " mode " + mode + " coins " + coins + " tips " + tips
                + " shares " + shares);
    }

    private static void log(String call) {
        if (debug) {
            Log.d(TAG, call);
        }
    }
}
