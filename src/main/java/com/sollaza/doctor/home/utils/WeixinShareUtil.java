package com.sollaza.doctor.home.utils;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;

/**
 * Shares a page to WeChat, to a chat (SendMessageToWX.Req.WXSceneSession) or to the moments
 * (WXSceneTimeline). The WeChat SDK here is a stand-in with no WeChat app behind it, so the share
 * is logged, not sent.
 */
public class WeixinShareUtil {

	public static void wechatShare(Activity activity, IWXAPI wxApi, int scene, String url, String title, String content, String img) {
		DLog.d("WeixinShareUtil", (scene == SendMessageToWX.Req.WXSceneTimeline ? "朋友圈" : "微信好友") + "：" + title + " " + content + " " + url + " " + img);
	}
}
