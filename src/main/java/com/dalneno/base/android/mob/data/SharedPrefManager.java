package com.dalneno.base.android.mob.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the application's preference managers. Subclasses keep their settings in preferences;
 * the flags of FlagManager live in a file of their own.
 */
public class SharedPrefManager {

    protected SharedPreferences preferences;

    private SharedPreferences flagPreferences;

    public SharedPrefManager(Context context) {
        preferences = context.getSharedPreferences("mob_pref", Context.MODE_PRIVATE);
        flagPreferences = context.getSharedPreferences("mob_flag", Context.MODE_PRIVATE);
    }

    public SharedPreferences getFlagPreferences() {
        return flagPreferences;
    }
}
