/*
 * Stand-in for Getui's push SDK entry point com.igexin.sdk.PushManager. There is no push service
 * here: initialize gives this install its client id (kept in SharedPreferences, so it stays the
 * same across starts), hands it to the app's receiver (PushConsts.GET_CLIENTID) and getClientid
 * returns it, or null before the first initialize. transmit stands in for the service delivering
 * a message sent to a client id: the payload reaches the app's receiver (PushConsts.GET_MSG_DATA).
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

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
        context.sendBroadcast(intent(context, PushConsts.GET_CLIENTID).putExtra("clientid", getClientid(context)));
    }

    /** Delivers payload when clientId is this install's; tells whether it was delivered. */
    public boolean transmit(Context context, String clientId, byte[] payload) {
        if (clientId == null || !clientId.equals(getClientid(context))) {
            return false;
        }
        context.sendBroadcast(intent(context, PushConsts.GET_MSG_DATA).putExtra("payload", payload));
        return true;
    }

    private static Intent intent(Context context, int cmd) {
        return new Intent(PushConsts.ACTION).setPackage(context.getPackageName()).putExtra(PushConsts.CMD_ACTION, cmd);
    }

    public String getClientid(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_CLIENT_ID, null);
    }
}
