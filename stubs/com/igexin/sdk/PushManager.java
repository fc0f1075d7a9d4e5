/*
 * Stand-in for Getui's push SDK entry point com.igexin.sdk.PushManager. There is no push service
 * here: initialize gives this install its client id (kept in SharedPreferences, so it stays the
 * same across starts) and getClientid returns it, or null before the first initialize.
 */
package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {

    private static final String PREFS_NAME = "getui_push";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        if (getClientid(context) == null) {
            String clientId = UUID.randomUUID().toString().replace("-", "");
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
    }

    public String getClientid(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_CLIENT_ID, null);
    }
}
