/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.share.WeiboShareSDK. There is no Weibo
 * client here: the API it makes reports the client as not installed, and a request sent anyway
 * is only logged.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.util.Log;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Activity activity, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean isWeiboAppInstalled() {
                return false;
            }

            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                Log.d("WeiboShareSDK", "share " + request.transaction + ": "
                        + (request.multiMessage.textObject == null ? "" : request.multiMessage.textObject.text));
                return false;
            }
        };
    }
}
