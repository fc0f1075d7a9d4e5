/*
 * Shares a text, a link and an image to Sina Weibo in one chain of callbacks. shareToWeibo first
 * authorizes through SsoHandler. Only when the returned token is valid does it save the token,
 * create the share API, check that the Weibo client is installed, build the message and start
 * loading the image. The request is sent from the image loader callback, with the loaded bitmap or
 * with the app icon if loading fails, so nothing is sent before the image step finishes.
 */
package com.sollaza.doctor.home.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.HostManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 功能描述：新浪微博分享类
 */
public class WBShare {

	/**
	 * 微博 Web 授权类，提供登陆等功能
	 */
	public SsoHandler mSsoHandler;

	// 微博分享的接口实例
	private IWeiboShareAPI  mWeiboShareAPI;

	// 应用相关信息
	public static final String APP_KEY      = "YOUR_WEIBO_APP_KEY";
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	/**
	 * Permissions requested at authorization, passed as one comma-separated string.
	 */
	public static final String SCOPE =
			"email,direct_messages_read,direct_messages_write,"
					+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
					+ "follow_app_official_microblog,"
					+ "invitation_write";

	/**
	 * Overwritten by each authorization callback.
	 */
	Oauth2AccessToken mAccessToken;
	private AuthInfo mAuthInfo;

	private WBShare(Context mContext) {
	}

	/**
	 * Each call returns a new instance; nothing is cached.
	 */
	public static WBShare getWBShareInstance(Context mContext){
		return new WBShare(mContext);
	}
	
	/**
	 * 分享到微博
	 */
	public void shareToWeibo(final Activity mActivity,
							 final String title, //标题
							 final String url,   //超链接
							 final String msg,   //内容
							 final String imgUrl /*分享图片*/) {
		//1、授权
		//1.1、初始化微博的分享SDK
		mAuthInfo=new AuthInfo(mActivity, APP_KEY, REDIRECT_URL, SCOPE);
		// Public and replaced on every share, so it refers to the handler of the latest call.
		mSsoHandler = new SsoHandler(mActivity, mAuthInfo);
		//1.2、授权
		mSsoHandler.authorize(new WeiboAuthListener(){ 

			@Override 
			public void onComplete(Bundle values) { 

				// 从 Bundle 中解析 Token 
				mAccessToken = Oauth2AccessToken.parseAccessToken(values); 

				// An invalid session goes to the else branch, which shows a failure toast with any
				// returned code.
				if (mAccessToken.isSessionValid()) {
					// 保存 Token 到 SharedPreferences
					AccessTokenKeeper.writeAccessToken(mActivity, mAccessToken); 
					DLog.e("微博授权成功！");
					//2、分享

					/** 
					 * 第二个参数是微博平台为应用分配的唯一 appKey
					 */
					mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mActivity, APP_KEY);
					// Three outcomes: a missing API object is only logged, a missing client shows
					// a toast, and only an installed client goes on to share.
					if(null == mWeiboShareAPI){
						DLog.e("微博API创建失败!");
					}else if(!mWeiboShareAPI.isWeiboAppInstalled()){
						SystemUtils.showToaskMsg(mActivity, "未安装新浪微博客户端");
					}else{

						// A failed registration is only logged, and sharing still continues.
						if (mWeiboShareAPI.registerApp() == false) {
							DLog.e("注册应用到微博失败！");
						}

						final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息

						final TextObject textObject = new TextObject();//文本对象
						// The shared text is the app name in a bracketed prefix followed by msg,
						// and actionUrl carries the link.
						textObject.text = "【来自"+mActivity.getResources().getString(R.string.app_name)+"的分享】" + msg;
						textObject.actionUrl = url;
						weiboMessage.textObject = textObject;

						final ImageObject imageObject = new ImageObject();//图像对象

						//加载远程图片
						String imgUrls = HostManager.getApiHost() + "/"+imgUrl;//服务器地址+图片地址
						// The image is fetched asynchronously from the API host plus "/" plus
						// imgUrl. A cancelled load sends nothing, since onLoadingCancelled is
						// empty.
						ImageLoader.getInstance().loadImage(imgUrls,new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String arg0, View arg1) {
							}

							@Override
							public void onLoadingFailed(String arg0, View arg1,FailReason arg2) {
								//如果请求的图片服务器上没有，就用APP图标
								Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.icon_new);
								// Falls back to the bundled icon so that the share still goes out
								// without the remote image.
								imageObject.setImageObject(bitmap);
								textObject.actionUrl = url;
								weiboMessage.imageObject = imageObject;
								SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
								// The transaction id is the current time in milliseconds.
								request.transaction = String.valueOf(System.currentTimeMillis());
								request.multiMessage = weiboMessage;
								mWeiboShareAPI.sendRequest(mActivity, request);
							}

							@Override
							public void onLoadingComplete(String arg0, View arg1,Bitmap arg2) {
								imageObject.setImageObject(arg2);
								textObject.actionUrl = url;
								weiboMessage.imageObject = imageObject;
								SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
								request.transaction = String.valueOf(System.currentTimeMillis());
								request.multiMessage = weiboMessage;
								mWeiboShareAPI.sendRequest(mActivity, request);
							}

							@Override
							public void onLoadingCancelled(String arg0,View arg1) {

							}
						});

					}

				} else { 
					// When the bundle holds a "code" value, it is appended to the failure toast.
					String code = values.getString("code");
					String message = "授权失败";
					if (!TextUtils.isEmpty(code)) { 
						message = message + "\nObtained the code: " + code; 
					} 
					SystemUtils.showToaskMsg(mActivity, message);
				} 
			}

			@Override 
			public void onCancel() { 
				// Cancelling only logs, and no toast is shown.
				DLog.e("微博认证取消！");
			} 

			@Override 
			public void onWeiboException(WeiboException e) { 
				e.printStackTrace();
				DLog.e("微博认证异常！"); 
			} 
		});

	}

}
