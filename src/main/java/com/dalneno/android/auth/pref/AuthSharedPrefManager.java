package com.dalneno.android.auth.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalneno.base.android.mob.data.SharedPrefManager;

/**
 * Keeps the signed-in user across restarts, in a preferences file of the auth module: the user as
 * the JSON of AuthUser.convertAuthUserToJson, and the provider type of the last sign-in.
 */
public class AuthSharedPrefManager extends SharedPrefManager {

    private static final String KEY_USER_JSON = "auth_user_json";

    private static final String KEY_PROVIDER_TYPE = "auth_provider_type";

    private SharedPreferences authPreferences;

    public AuthSharedPrefManager(Context context) {
        super(context);
        authPreferences = context.getSharedPreferences("auth_pref", Context.MODE_PRIVATE);
    }

    public void saveUserJson(String json) {
        authPreferences.edit().putString(KEY_USER_JSON, json).commit();
    }

    /**
     * Null when no user is stored.
     */
    public String getUserJson() {
        return authPreferences.getString(KEY_USER_JSON, null);
    }

    public void saveProviderType(int providerType) {
        authPreferences.edit().putInt(KEY_PROVIDER_TYPE, providerType).commit();
    }

    public int getProviderType() {
        return authPreferences.getInt(KEY_PROVIDER_TYPE, 0);
    }

    /**
     * Forgets the stored user and provider type.
     */
    public void clear() {
        authPreferences.edit().clear().commit();
    }
}
