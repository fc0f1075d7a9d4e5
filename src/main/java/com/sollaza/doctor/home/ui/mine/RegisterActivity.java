/*
 * Registers a user by phone number in two requests. First, requestPhoneCode asks for an SMS code.
 * When the response code is 200 or 400, a 60-second countdown runs on the Handler and the
 * isSending flag blocks further sends. Second, requestRegistUser validates phone, password and
 * code locally and posts them with the optional invitation code. On success it stores the returned
 * UserVO through UserManager, then starts postCID and requestFollow. requestFollow saves the
 * department and section lists through BaseInfoManager and only then opens RecommendActivity and
 * finishes. onStart and onDestroy clear pending countdown messages, and onViewClick routes the two
 * clicks to these flows.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.ResponseModel;
import com.sollaza.doctor.home.http.api.BaseApi;
import com.sollaza.doctor.home.http.api.MineApi;
import com.sollaza.doctor.home.http.api.UserApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.BaseInfoManager;
import com.sollaza.doctor.home.util.CommonUtil;
import com.sollaza.doctor.home.util.StringVerify;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.vo.DiscoverIndexVO;
import com.sollaza.doctor.home.vo.UserVO;
import com.sollaza.doctor.home.widget.CommonDialog;

import cz.msebera.android.httpclient.Header;

/**
 * 注册
 */
public class RegisterActivity extends TitleActivity {

    private EditText phoneEt;// 请输入手机
    private EditText codeEt; // 请输入验证码
    private TextView sendTv; // 获取验证码
    private Button registBtn; // 注册
    private EditText pwdEt;// 请设置密码
    private EditText inviteEt;// 邀请码可选
    private EditText imgCodeEt; // 请输入图片验证码
    private ImageView codeImg; // 图片验证码
    private LinearLayout lockLl; // 账号锁定布局

    /**
     * True while a countdown is running. It is set once a send succeeds with code 200 or 400,
     * cleared when the count reaches 0 or in onStart, and while true it makes requestPhoneCode
     * skip the request.
     */
    private boolean isSending = false;

    /**
     * Each message's arg1 holds the seconds left. The handler shows that value and posts arg1 - 1
     * one second later. Starting from 60, the label shows 60, 59, … 1, and the tick with 0 arrives
     * about 60 s after the first, resetting the label and isSending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int value = msg.arg1;
            if (value == 0) {
                sendTv.setText("重新发送");
                isSending = false;
            } else {
                sendTv.setText(value + "秒后重新发送");
                // A new Message is obtained for each tick because the one being handled is
                // recycled after handleMessage returns.
                Message mm = Message.obtain();
                mm.arg1 = value - 1;

                sendMessageDelayed(mm, 1 * 1000);
            }
        }
    };

    /**
     * This runs each time the activity becomes visible. Pending countdown messages are removed
     * here, so no earlier tick rewrites the label.
     */
    @Override
    protected void onStart() {
        super.onStart();
        handler.removeCallbacksAndMessages(null);
        // Clearing the flag together with the messages allows an immediate resend after the screen
        // is shown again.
        isSending = false;
        sendTv.setText("发送验证码");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting handler to null lets the send-code callback detect a destroyed activity; it
        // checks for null before starting a countdown.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_regist;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        phoneEt = (EditText) findView(R.id.regist_phone_et);
        codeEt = (EditText) findView(R.id.regist_code_num_et);
        sendTv = (TextView) findView(R.id.regist_send_code_tv);
        registBtn = (Button) findView(R.id.regist_btn);
        pwdEt = (EditText) findView(R.id.regist_pwd_et);
        inviteEt = (EditText) findView(R.id.regist_invite_code_et);

        setTitleText("注册");
        setLeftIcon(R.mipmap.icon_back);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
        sendTv.setOnClickListener(this);
        registBtn.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.regist_send_code_tv: // 获取验证码
                requestPhoneCode();
                break;
            case R.id.regist_btn: // 立即注册
                requestRegistUser();
                break;
        }
    }

    /**
     * 请求获取验证码接口
     */
    private void requestPhoneCode() {

        // Checks run in order: empty number, number format, network. Only the first failure is
        // reported.
        String tel = phoneEt.getText().toString().trim();
        //判断手机号是否为空
        if (TextUtils.isEmpty(tel)) {
            T.showMsgS(this, "手机号不能为空");

        } else if (!StringVerify.isMobileNum(tel)) {

            T.showMsgS(this, "手机号格式不正确");

        } else if (CommonUtil.isNetworkError(this)) {
            T.showMsgS(this, "网络连接错误,请检查网络");
        } else if (!TextUtils.isEmpty(tel) && StringVerify.isMobileNum(tel) && !isSending) {

            UserApi.postRegistSendCode(RegisterActivity.this, tel, null, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    ResponseModel responseModel;
                    try {
                        // The error body is parsed with a catch, so an unparseable or empty body
                        // shows no message instead of throwing.
                        responseModel = JSON.parseObject(responseString, ResponseModel.class);
                    } catch (Exception e) {
                        responseModel = null;
                    }
                    if (responseModel != null) {
                        T.showMsgL(RegisterActivity.this, responseModel.getMessage());
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    ResponseModel responseModel = JSON.parseObject(responseString, ResponseModel.class);
                    if (responseModel != null) {
                        int code = responseModel.getCode();
                        String errorMsg = responseModel.getMessage();

                        // The JSON "code" field decides the outcome: 200 and 400 both start the
                        // countdown, 700 opens the lock dialog, and any other code shows the
                        // server message.
                        switch (code) {
                            case 200:
                            case 400:
                                // The handler is null after onDestroy; breaking here stops a late
                                // response from touching a destroyed screen.
                                if (handler == null) {
                                    break;
                                }
                                Message msg = Message.obtain();
                                msg.arg1 = 60;
                                // The label is set at once so it is correct before the first tick,
                                // which repeats the same text.
                                sendTv.setText("60秒后重新发送");
                                handler.sendMessage(msg);
                                isSending = true;
                                break;

                            case 700:
                                showLockDialog(errorMsg);
                                break;

                            default:
                                T.showMsgS(RegisterActivity.this, errorMsg);
                                break;
                        }
                    }
                }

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
            });
        }
    }

    /**
     * Shows the server message with two choices. "去登录" opens LoginActivity and finishes this
     * screen, and "取消" only dismisses the dialog.
     */
    private void showLockDialog(String showMsg) {
        CommonDialog dialog = new CommonDialog(this, showMsg, "去登录", new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(CommonDialog dialog) {
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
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

    /**
     * 用户注册接口
     */
    private void requestRegistUser() {
        // Checks run in order: empty phone, empty password, empty code, phone format, password
        // format, network. Only the first failing check's message is shown.
        String tel = phoneEt.getText().toString().trim();
        String code = codeEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();
        // The invitation code is optional and is sent as typed, including as an empty string.
        String invitationCode = inviteEt.getText().toString().trim();

        //判断验证码是否为空
        if (TextUtils.isEmpty(tel)) {

            T.showMsgS(this, "手机号不能为空");

        } else if (TextUtils.isEmpty(pwd)) {
            T.showMsgS(RegisterActivity.this, "密码不能为空");

        } else if (TextUtils.isEmpty(code)) {
            T.showMsgS(RegisterActivity.this, "验证码不能为空");

        } else if (!StringVerify.isMobileNum(tel)) {
            T.showMsgS(RegisterActivity.this, "手机号格式不正确");

        } else if (!StringVerify.isPassword(pwd)) {
            T.showMsgS(RegisterActivity.this, "密码格式不正确");

        } else if (CommonUtil.isNetworkError(this)) {
            T.showMsgS(RegisterActivity.this, "网络连接错误,请检查网络");

        } else if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(pwd) &&
                StringVerify.isMobileNum(tel) && StringVerify.isPassword(pwd)) {

            UserApi.postRegistMatchCode(RegisterActivity.this, invitationCode,
                    tel, code, pwd, new ResponseHandler() {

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
                        public void onSuccess(String responseString) {
                            T.showMsgS(RegisterActivity.this, "注册成功");
                            // Login data, the login flag and the image URL are saved only when the
                            // body parses to a UserVO. postCID and requestFollow run either way.
                            UserVO user = JSON.parseObject(responseString, UserVO.class);
                            if (user != null) {
                                UserManager.getInstance().saveLoginData(RegisterActivity.this, user);
                                UserManager.getInstance().setLoginFlag(RegisterActivity.this, UserManager.LoginFlag.TRUE);
                                UserManager.getInstance().saveImgUrl(RegisterActivity.this, user.getImgUrl());
                            }
                            //注册成功后进行个推ID上传接口
                            postCID();
                            //发送请求获取发现界面信息
                            requestFollow();

                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            T.showMsgS(RegisterActivity.this, errorMessage);
                        }
                    });
        }
    }

    /**
     * 注册完成获取发现数据
     */
    private void requestFollow() {
        // Navigation off this screen happens only in this callback. If the body is empty, does not
        // parse, or the request fails, the user stays here although already registered.
        BaseApi.getDiscover(this, new ResponseHandler() {

            @Override
            public void onStart() {
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                if (!TextUtils.isEmpty(responseString)) {
                    DiscoverIndexVO discoverIndexVO = JSON.parseObject(responseString,
                            DiscoverIndexVO.class);
                    if (discoverIndexVO != null) {
                        // Departments and sections are stored as JSON strings re-serialized from
                        // the parsed DiscoverIndexVO.
                        BaseInfoManager.getInstance().setDeptList
                                (RegisterActivity.this, JSON.toJSONString
                                        (discoverIndexVO.getDepts()));

                        BaseInfoManager.getInstance().setSectionList
                                (RegisterActivity.this, JSON.toJSONString
                                        (discoverIndexVO.getSections()));
                        //获取数据成功后跳转界面
                        Intent intent = new Intent(RegisterActivity.this,
                                RecommendActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
            }

            @Override
            public void onFinish() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }

        });
    }

    /**
     * 图片验证码接口
     */
    private void requestImageCode() {
        // Fetches an image code and, on success, decodes the raw response bytes into a Bitmap set
        // as the background of codeImg.
        if (CommonUtil.isNetworkError(this)) {
            T.showMsgS(this, "网络连接错误,请检查网络");
        } else {
            UserApi.getRegistImgCode(RegisterActivity.this, new AsyncHttpResponseHandler() {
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
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    T.showMsgS(RegisterActivity.this, "成功");
                    // decodeByteArray reads the entire response body as one encoded image.
                    Bitmap checkcodeBipmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                    Drawable image = new BitmapDrawable(checkcodeBipmap);
                    codeImg.setBackgroundDrawable(image);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    T.showMsgS(RegisterActivity.this, "获取失败");
                }
            });

        }
    }

    /**
     * 注册成功后上传个推ID
     */
    private void postCID() {
        // Sends the client ID obtained from PushManager through MineApi.postCid. Both callbacks
        // are empty, so the result has no effect on this screen.
        MineApi.postCid(this, PushManager.getInstance().getClientid(this),
                new ResponseHandler() {
                    @Override
                    public void onSuccess(String responseString) {
                        //上传成功
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                    }
                });
    }

}
