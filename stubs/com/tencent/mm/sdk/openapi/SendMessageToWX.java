/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.SendMessageToWX: the scenes a message
 * is shared to (a chat or the moments).
 */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
    }
}
