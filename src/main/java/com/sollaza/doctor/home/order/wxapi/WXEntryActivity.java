/*
 * Receives WeChat SDK callbacks. On creation it builds and registers an API object for the app id,
 * then passes the launching intent to it, which calls onReq or onResp. A response shows a toast
 * for cancel, denied or success and then closes the activity.
 */
package com.sollaza.doctor.home.order.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.sollaza.doctor.home.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	public static String WEI_XIN_KEY = "YOUR_WECHAT_APP_ID";
	
	private IWXAPI api;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, WEI_XIN_KEY, false);
		api.registerApp(WEI_XIN_KEY);
		api.handleIntent(getIntent(), this);
	}
	
	
	@Override
	public void onReq(BaseReq req) {
		
		System.out.println("错误1"+req);
		
	}

	@Override
	public void onResp(BaseResp resp) {
		
		// Any other error code closes the screen without a toast.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_OK:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;

		default:
			break;
		}
		finish();
		// Called after finish so the activity exits with these two animations instead of the
		// default transition.
		this.overridePendingTransition(R.anim.activity_stop, R.anim.activity_right_out);
		
	}
}
