/*
 * Signs a user in with a phone number and an SMS code instead of a password. Tapping the send
 * label checks the network and the number, then asks the server for a code. An accepted reply
 * starts a 60-second countdown on the Handler, which reposts a message to itself each second and
 * clears isSending when it reaches zero. Tapping login checks the phone and code, posts them,
 * stores the returned user and login flag through UserManager, and closes the screen. The Handler
 * is created in initData and released in onDestroy, and the send-code reply skips the countdown
 * once it has been released.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.ResponseModel;
import com.sollaza.doctor.home.http.api.UserApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.CommonUtil;
import com.sollaza.doctor.home.util.StringVerify;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.vo.UserVO;
import com.sollaza.doctor.home.widget.CommonDialog;

import cz.msebera.android.httpclient.Header;

public class NoPwdLoginActivity extends TitleActivity {
    /**
     * 手机号
     */
    private EditText phoneEt;
    /**
     * 验证码
     */
    private EditText codeEt;
    /**
     * 发送验证码
     */
    private TextView sendCodeTv;
    /**
     * 登录按钮
     */
    private Button loginBtn;
    /**
     * 发送验证码Handler
     */
    private Handler handler;
    /**
     * 验证码发送中
     */
    private boolean isSending = false;

    @Override
    protected int getContentResId() {
        return R.layout.activity_no_pwd_login;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible again, so returning here re-enables
        // sending a code and restores the label unless a countdown is still running.
        if (!isSending) {
            sendCodeTv.setText("发送验证码");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending countdown messages are dropped before the handler is nulled, so no delayed
        // message fires against sendCodeTv after the screen is gone. The null also tells a late
        // send-code reply not to start a countdown.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        phoneEt = (EditText) findView(R.id.login_nopwd_phone_et);
        codeEt = (EditText) findView(R.id.login_nopwd_code_num_et);
        sendCodeTv = (TextView) findView(R.id.login_nopwd_send_code_tv);
        loginBtn = (Button) findView(R.id.login_nopwd_login_btn);

        setTitleText("登录");
        setRigthText("注册");
        setLeftIcon(R.mipmap.icon_back);

    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        // Each message carries the seconds left in arg1. A positive value updates the label and
        // schedules value - 1 one second later. Starting from 60, the labels therefore run 60 down
        // to 1, and about 60 seconds later the value 0 shows "重新发送" and clears isSending so a new
        // code can be requested.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int value = msg.arg1;
                if (value == 0) {
                    sendCodeTv.setText("重新发送");
                    isSending = false;
                } else {
                    sendCodeTv.setText(value + "秒后重新发送");
                    // A fresh Message is obtained because the one being handled is recycled by the
                    // Looper after handleMessage returns.
                    Message mm = Message.obtain();
                    mm.arg1 = value - 1;
                    sendMessageDelayed(mm, 1000);
                }
            }
        };
    }

    @Override
    protected void setListener() {
        sendCodeTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        // Both buttons check the network first and show the same toast when it is down, so no
        // request is made.
        switch (v.getId()) {
            case R.id.login_nopwd_send_code_tv:
                if (CommonUtil.isNetworkError(this)) {
                    T.showMsgS(this, "网络连接错误,请检查网络");
                } else {
                    requestPhoneCode();
                }
                break;
            case R.id.login_nopwd_login_btn:
                if (CommonUtil.isNetworkError(this)) {
                    T.showMsgS(this, "网络连接错误,请检查网络");
                } else {
                    goToLogin();
                }
                break;
        }
    }

    private void goToLogin() {
        String tel = phoneEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        // The checks run in the order empty phone, phone format, empty code, and stop at the first
        // failure, so each tap shows at most one toast.
        if (TextUtils.isEmpty(tel)) {
            T.showMsgS(this, "手机号不能为空");
            return;
        }

        if (!StringVerify.isMobileNum(tel)) {
            T.showMsgS(this, "手机号格式不正确");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            T.showMsgS(this, "验证码不能为空");
            return;
        }

        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(tel) && StringVerify.isMobileNum(tel)) {
            UserApi.postLoginCode(this, tel, code, new ResponseHandler() {
                @Override
                public void onSuccess(String responseString) {
                    // The success body is read as a UserVO. When it parses to null nothing is
                    // stored, but the screen still finishes below.
                    UserVO user = JSON.parseObject(responseString, UserVO.class);
                    if (user != null) {
                        // 保存用户基本信息
                        UserManager.getInstance().saveLoginData(NoPwdLoginActivity.this, user);
                        // 保存登录状态
                        UserManager.getInstance().setLoginFlag(NoPwdLoginActivity.this, UserManager.LoginFlag.TRUE);
                        // saveImgUrl is called only for a non-empty image URL.
                        if (!TextUtils.isEmpty(user.getImgUrl())) {
                            UserManager.getInstance().saveImgUrl(NoPwdLoginActivity.this, user.getImgUrl());
                        }
                    }
                    finish();
                }

                @Override
                public void onFailure(String errorMessage) {
                    // The error text supplied by ResponseHandler is shown unchanged.
                    T.showMsgS(NoPwdLoginActivity.this, errorMessage);
                }
            });
        }
    }


    private void requestPhoneCode() {
        String tel = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            T.showMsgS(this, "手机号不能为空");
            return;
        }

        if (!StringVerify.isMobileNum(tel)) {
            T.showMsgS(this, "手机号格式不正确");
            return;
        }

        // While a countdown runs isSending is true, so further taps pass the phone checks and then
        // do nothing, without a message.
        if (!TextUtils.isEmpty(tel) && StringVerify.isMobileNum(tel) && !isSending) {
            UserApi.postLoginSendCode(this, tel, null, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    // onStart and onFinish wrap the request with the inherited progress dialog.
                    // The isShowing checks avoid showing it twice or dismissing one that is
                    // already hidden.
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
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // 获取错误信息
                    ResponseModel responseModel;
                    // A failure body that is not valid JSON gives a generic toast. A body that
                    // parses to null shows nothing at all.
                    try {
                        responseModel = JSON.parseObject(responseString, ResponseModel.class);
                    } catch (JSONException e) {
                        T.showMsgL(NoPwdLoginActivity.this, "发送验证码失败");
                        return;
                    }
                    if (responseModel != null) {
                        T.showMsgL(NoPwdLoginActivity.this, responseModel.getMessage());
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // 解析返回结果
                    ResponseModel responseModel = JSON.parseObject(responseString, ResponseModel.class);
                    if (responseModel != null) {
                        int code = responseModel.getCode();
                        String errorMsg = responseModel.getMessage();
                        switch (code) {
                            // Both 200 and 400 start the countdown. The label reads 60 at once,
                            // and a message with arg1 = 60 hands the later updates to the handler.
                            case 200:
                            case 400:
                                // A null handler means onDestroy has already run while the request
                                // was in flight, so no countdown starts.
                                if (handler == null) {
                                    break;
                                }
                                Message msg = Message.obtain();
                                msg.arg1 = 60;
                                sendCodeTv.setText("60秒后重新发送");
                                handler.sendMessage(msg);
                                // isSending is set only after an accepted reply, so a failed or
                                // rejected request leaves the send label usable.
                                isSending = true;
                                break;
                            case 700:
                                // 显示锁定弹窗,点击去注册
                                showLockDialog(errorMsg);
                                break;
                            default:
                                // Any other code shows the server's message and leaves sending
                                // enabled.
                                T.showMsgS(NoPwdLoginActivity.this, errorMsg);
                                break;
                        }
                    }
                }
            });
        }
    }

    private void showLockDialog(String showMsg) {
        // The confirm button opens RegisterActivity and finishes this screen, so back does not
        // return here. The cancel button only dismisses the dialog.
        CommonDialog dialog = new CommonDialog(this, showMsg, "去注册", new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(CommonDialog dialog) {
                Intent intent = new Intent(NoPwdLoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                finish();
            }
        }, "取消", new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(CommonDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setShouldUserProcess(true);
        dialog.show();
    }

    @Override
    protected void onRightClick(View rigthTv) {
        // The countdown is stopped before leaving for registration. finish() then leads to
        // onDestroy, which clears the queue again and releases the handler.
        handler.removeCallbacksAndMessages(null);
        startActivity(new Intent(this, RegisterActivity.class));
        finish();
    }

    private void requestImageCode() {
        if (CommonUtil.isNetworkError(this)) {
            T.showMsgS(this, "网络连接错误,请检查网络");
            return;
        }

        UserApi.getLoginImgCode(this, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Bitmap checkcodeBipmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                new BitmapDrawable(checkcodeBipmap);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }
}
