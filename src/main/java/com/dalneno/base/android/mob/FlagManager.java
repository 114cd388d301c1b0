/*
 * Keeps one-shot boolean flags that persist across launches. Subclasses name the flags in
 * initFlags, and the constructor loads each stored value from the flag preferences, writing false
 * for any name not yet stored. A flag becomes true in both the map and the preferences, and this
 * class never resets it to false.
 */
package com.dalneno.base.android.mob;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Set;

public abstract class FlagManager<A extends AMApplication> {

    public static final String TAG = "d";

    protected A application;

    private HashMap<String, Boolean> flags = new HashMap<String, Boolean>();

    private SharedPreferences prefs;

    public FlagManager(A application) {
        this.application = application;
        prefs = application.getSharedPrefManager().getFlagPreferences();
        loadFlags();
    }

    /**
     * initFlags must run first, because the loop visits only registered keys; the puts replace
     * values of existing keys, so iterating the key set stays valid.
     */
    private void loadFlags() {
        initFlags();
        Set<String> keys = flags.keySet();
        for (String key : keys) {
            if (prefs.contains(key)) {
                boolean flag = prefs.getBoolean(key, false);
                flags.put(key, flag);
            } else {
                flags.put(key, false);
                prefs.edit().putBoolean(key, false).commit();
            }
        }
    }

    protected abstract void initFlags();

    protected void registerFlag(String name) {
        flags.put(name, false);
    }

    public boolean isFlagSet(String name) {
        return checkAndSetFlag(name, false);
    }

    public void setFlag(String name) {
        checkAndSetFlag(name, true);
    }

    private boolean checkAndSetFlag(String name, boolean isSet) {
        boolean result = false;
        try {
            if (isSet) {
                result = computeFlag(name);
            } else {
                // computeFlag is consulted only while the stored flag is false.
                if (!flags.get(name)) {
                    result = computeFlag(name);
                }
            }
            if (!result) {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // reached on success and also after an exception
        flags.put(name, true);
        // commit writes synchronously, so the value is on disk before the method returns.
        prefs.edit().putBoolean(name, true).commit();
        return result;
    }

    protected abstract boolean computeFlag(String name);
}
