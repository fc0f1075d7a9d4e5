/*
 * Lets the user bind or unbind WeChat and Sina Weibo accounts. At start it loads the user's
 * details to set the wxBind and wbBind flags and icons. Tapping a row either asks the server to
 * unbind or starts third-party authorization. PlatformLisenter forwards the results as Messages to
 * handler, which builds a ThirdUserVO JSON string and posts the binding. Success callbacks update
 * the flags and icons together, so a row's state decides the next click's action.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.MineApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.CommonUtil;
import com.sollaza.doctor.home.util.L;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.vo.ThirdUserVO;
import com.sollaza.doctor.home.vo.UserVO;

import java.util.HashMap;
import java.util.List;

public class BindActivity extends TitleActivity {
  private ImageView sinaImg, wxImg;
  private RelativeLayout wxRl, sinaRl;
  private Platform wx, weibo;
  /**
   * A true flag makes the next row click unbind; false makes it start authorization.
   */
  private boolean wxBind, wbBind;
  private UserVO user;
  /**
   * These constants are the platform names sent to the server and matched against the user's
   * bindings list.
   */
  public static final String WX = "wechat";
  public static final String SINA = "weibo";

  /**
   * Created on the activity's thread, so SDK callbacks posted here run their UI and network work
   * on that thread; arg1 is 1 for complete, 2 for error and 3 for cancel.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.arg1 == 1) {
        Platform plat = (Platform) msg.obj;
        ThirdUserVO thirdUser = new ThirdUserVO();
        // Stays empty unless the action code is 8; otherwise an empty id and an empty ThirdUserVO
        // are still posted below.
        String openId = "";
        if (msg.arg2 == 8) {
          PlatformDb platDB = plat.getDb();
          thirdUser.setGender("");
          if (platDB.getUserGender().equals("f")) {
            thirdUser.setGender("女");
          }
          if (platDB.getUserGender().equals("m")) {
            thirdUser.setGender("男");
          }
          thirdUser.setGender(platDB.getUserGender());
          thirdUser.setIcon(platDB.getUserIcon());
          thirdUser.setId(platDB.getUserId());
          thirdUser.setName(platDB.getUserName());
          openId = platDB.getUserId();
          // Only the user id is logged; the full platform DB would include the access token
          L.d("msg", "platformDB:" + openId);
        }
         // The whole third-party profile is sent to the server as one JSON string next to the open
         // id.
         String ss = JSON.toJSONString(thirdUser);
        // WeChat is matched by exact name ignoring case, Weibo by any lowercase name containing
        // "weibo".
        if (plat.getName().equalsIgnoreCase(WX)) {
          postBindInfo(openId, ss, WX);
        }
        if (plat.getName().toLowerCase().contains("weibo")) {
          postBindInfo(openId, ss, SINA);
        }
      }
      if (msg.arg1 == 2) {
        T.showMsgS(BindActivity.this, "授权失败");
      }
      if (msg.arg1 == 3) {
        T.showMsgS(BindActivity.this, "取消授权");
      }
    }
  };


  private void postBindInfo(String openId, String userString, final String platformName) {
    if (CommonUtil.isNetworkError(this)) {
      T.showMsgS(this, "");
    }
    // The bind request is sent even after the network check above fails.
    MineApi.postMineBindThird(this, openId, userString, platformName, new ResponseHandler() {
      @Override
      public void onSuccess(String result) {
        T.showMsgS(BindActivity.this, "绑定成功");
        if (platformName.equals(WX)) {
          wxImg.setImageResource(R.mipmap.icon_bind);
          wxBind = true;
        }
        if (platformName.equals(SINA)) {
          sinaImg.setImageResource(R.mipmap.icon_bind);
          wbBind = true;
        }
      }

      @Override
      public void onFailure(String error_msg) {

      }
    });

  }


  private class PlatformLisenter implements PlatformActionListener {

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
      Message msg = Message.obtain();
      msg.arg1 = 1;
      // Carries the SDK's action code so the handler can check which action completed.
      msg.arg2 = i;
      msg.obj = platform;
      handler.sendMessage(msg);

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
      Message msg = Message.obtain();
      msg.arg1 = 2;
      handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {
      Message msg = Message.obtain();
      msg.arg1 = 3;
      handler.sendMessage(msg);
    }
  }

  @Override
  protected void initView(Bundle bundle) {
    super.initView(bundle);
    // The SDK must be set up here before initData asks it for platforms.
    ShareSDK.initSDK(this);
    sinaImg = (ImageView) findView(R.id.bind_wb_img);
    wxImg = (ImageView) findView(R.id.bind_wx_img);
    wxRl = (RelativeLayout) findView(R.id.bind_wx_rl);
    sinaRl = (RelativeLayout) findView(R.id.bind_wb_rl);
    setTitleText("账号绑定");
    setLeftIcon(R.mipmap.icon_back);
  }

  @Override
  protected int getContentResId() {
    return R.layout.activity_bind;
  }

  @Override
  protected void initData(Intent intent, Bundle savedInstanceState) {
    setBindData();
    wx = ShareSDK.getPlatform(Wechat.NAME);
    wx.SSOSetting(false);
    weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
  }

  @Override
  protected void setListener() {
    wxRl.setOnClickListener(this);
    sinaRl.setOnClickListener(this);
    // Needs wx and weibo from initData, so it must run after that method.
    wx.setPlatformActionListener(new PlatformLisenter());
    weibo.setPlatformActionListener(new PlatformLisenter());
  }

  @Override
  protected void onViewClick(View v) {
    switch (v.getId()) {
      case R.id.bind_wx_rl:
        if (wxBind) {
          unBind(WX, wx);
        } else {
          // Asks for the account's user info, which runs authorization if needed; the outcome
          // returns through PlatformLisenter.
          wx.showUser(null);
        }
        break;
      case R.id.bind_wb_rl:
        if (wbBind) {
          unBind(SINA, weibo);
        } else {
          // Weibo clears its stored account first so authorization always runs again; WeChat does
          // not.
          weibo.removeAccount();
          weibo.showUser(null);
        }
        break;
      default:
        break;
    }
  }

  private void setBindData() {
    if (CommonUtil.isNetworkError(this)) {
      T.showMsgS(this, "网络连接错误,请检查网络");
      // On a network error, no request is made and both flags stay false, so each row offers
      // binding.
      return;
    }
    MineApi.getMineDetail(this, new ResponseHandler() {
      @Override
      public void onStart() {
        if (!progress.isShowing()) {
          progress.show();
        }
      }

      @Override
      public void onFinish() {
        if (progress.isShowing()) {
          progress.dismiss();
        }
      }

      @Override
      public void onSuccess(String result) {
        if (result != null) {
          user = JSON.parseObject(result, UserVO.class);
          if (user != null) {
            List<String> list = user.getBindings();
            // Each entry is a platform name; the WX and SINA constants turn the matching rows to
            // the bound state.
            if (list != null && !list.isEmpty()) {
              if (list.contains(WX)) {
                wxBind = true;
                wxImg.setImageResource(R.mipmap.icon_bind);
              }
              if (list.contains(SINA)) {
                wbBind = true;
                sinaImg.setImageResource(R.mipmap.icon_bind);
              }
            }
          }
        }
      }

      @Override
      public void onFailure(String error_msg) {
      }
    });
  }

  private void unBind(final String platformName, final Platform platform) {
    MineApi.getUnbindThird(this, platformName, new ResponseHandler() {
      @Override
      public void onSuccess(String result) {
        T.showMsgS(BindActivity.this, "解绑成功");
        // The local authorization is cleared only after the server confirms the unbind.
        platform.removeAccount();
        if (platformName.equals(WX)) {
          wxImg.setImageResource(R.mipmap.icon_unbind);
          wxBind = false;
        }
        if (platformName.equals(SINA)) {
          sinaImg.setImageResource(R.mipmap.icon_unbind);
          wbBind = false;
        }
      }

      @Override
      public void onFailure(String error_msg) {
        // On failure the flag and icon stay as they were, so the row still shows as bound.
        T.showMsgS(BindActivity.this, "解绑失败");
      }
    });
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }
}
