package com.sollaza.airclass.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushConsts;
import com.sollaza.doctor.home.push.MyNotification;

import java.nio.charset.StandardCharsets;

/**
 * Getui receiver: keeps the client id and shows each transmitted payload as a notification.
 */
public class PushDemoReceiver extends BroadcastReceiver {

    /** The Getui client id of this install, once the service has handed it over. */
    public static String cid;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        switch (bundle.getInt(PushConsts.CMD_ACTION)) {
            case PushConsts.GET_MSG_DATA:
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    new MyNotification(context, new String(payload, StandardCharsets.UTF_8)).showNotify();
                }
                break;
            case PushConsts.GET_CLIENTID:
                cid = bundle.getString("clientid");
                break;
        }
    }
}
