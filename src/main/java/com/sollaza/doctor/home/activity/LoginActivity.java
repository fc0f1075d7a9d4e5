/*
 * Login form whose account and password fields and two buttons are bound through ViewInject, with
 * clicks routed to onClick. Pressing sign in checks both fields, shows a loading prompt and sends
 * the credentials together with the push client id. A reply with status 200 shows a success toast
 * and finishes the screen. Any other reply, or a request failure, shows an error dialog.
 */
package com.sollaza.doctor.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollaza.airclass.push.PushDemoReceiver;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.api.DoctorHomeApi;
import com.sollaza.doctor.home.bean.NetworkLoginBean;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.utils.Prompt;
import com.sollaza.doctor.home.utils.SystemUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends BaseActivity {
    @ViewInject(id = R.id.tv_account_view)
    private EditText mTvAccount;
    @ViewInject(id = R.id.tv_pwd)
    private EditText mTvPwd;
    @ViewInject(id = R.id.sign_in, click = "onClick")
    private Button mBtnLogin;
    @ViewInject(id = R.id.tv_forgot_pwd, click = "onClick")
    private TextView mTvForgotPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_view);

    }

    public void onClick(View v) {
        // Only sign_in is handled; the forgot-password view is bound to onClick too, but it falls
        // through to default and does nothing.
        switch (v.getId()) {
            case R.id.sign_in:
                onLoginAction();
                break;

            default:
                break;
        }

    }

    void onLoginAction() {
        String account = mTvAccount.getText().toString();
        String pwd = mTvPwd.getText().toString();
        // The account is checked before the password, so when both are empty only the account
        // message appears.
        if (SystemUtils.isEmpty(account)) {
            Prompt.Toast(this, "登录账号不能为空！");
        } else if (SystemUtils.isEmpty(pwd)) {
            Prompt.Toast(this, "登录密码不能为空！");
        } else {
            Prompt.showLoading(this, "登录中...");
            DoctorHomeApi api = NetworkClient.createDoctorHomeApi();
            api.onLoginAction(account,pwd,PushDemoReceiver.cid,"android", new Callback<NetworkLoginBean>() {
                @Override
                public void success(NetworkLoginBean arg0, Response arg1) {
                    // Both callbacks close the loading prompt first, so it is closed before the
                    // result is shown on either path.
                    Prompt.cloase();
                    if (arg0 != null && arg0.status == 200) {
                        SystemUtils.showToaskMsg(LoginActivity.this, "登陆成功！");
                        // On success the screen only finishes; no next activity is started here.
                        LoginActivity.this.finish();
                    } else {
                        Prompt.Toast(LoginActivity.this, "账号或密码错误！");
                    }
                }

                @Override
                public void failure(RetrofitError arg0) {
                    Prompt.cloase();
                    Prompt.Toast(LoginActivity.this, "数据请求超时,请检查您的当前网络!");
                }
            });
        }
    }


}
