/*
 * Stand-in for the WeChat SDK's logger com.tencent.mm.sdk.platformtools.Log: writes to Android's
 * log.
 */
package com.tencent.mm.sdk.platformtools;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }
}
