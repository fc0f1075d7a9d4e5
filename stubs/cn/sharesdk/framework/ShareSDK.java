/*
 * Stand-in for ShareSDK's entry point cn.sharesdk.framework.ShareSDK (third-party sign-in and
 * sharing, a service that can't be had here): hands out one Platform per platform name.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {

    private static Context context;
    private static final HashMap<String, Platform> PLATFORMS = new HashMap<String, Platform>();

    public static void initSDK(Context c) {
        context = c.getApplicationContext();
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(context, name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
