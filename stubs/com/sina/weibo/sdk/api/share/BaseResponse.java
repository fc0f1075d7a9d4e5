/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.share.BaseResponse: the answer to a
 * share, with its error code.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {
    public int errCode;
}
