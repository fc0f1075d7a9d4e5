/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.share.IWeiboHandler: the callback for
 * the answer to a share.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
