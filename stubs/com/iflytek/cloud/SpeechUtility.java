/*
 * Stand-in for iFlytek's speech SDK entry point com.iflytek.cloud.SpeechUtility (the SDK is not
 * served by any registry). createUtility stands for the SDK's one-time set-up with the app's
 * parameters ("appid=..."); there is no speech service behind it.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
