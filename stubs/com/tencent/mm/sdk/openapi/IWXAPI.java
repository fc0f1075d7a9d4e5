/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI, with the members the app
 * calls. There is no WeChat app here: see WXAPIFactory for what the stand-in does.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
