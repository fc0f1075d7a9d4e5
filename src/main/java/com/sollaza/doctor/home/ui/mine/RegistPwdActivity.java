/*
 * Collects a new password twice and, when it is valid, forwards it to the profile screen. On the
 * button click, both fields are trimmed, checked as non-empty, checked with
 * StringVerify.isPassword and compared for equality. Only when all of that passes do the password
 * and the received "token" extra go to RegistUserActivity in a new Intent.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.StringVerify;
import com.sollaza.doctor.home.util.T;

/**
 * 注册用户密码
 */
public class RegistPwdActivity extends TitleActivity {

    /**
     * Read from the launching intent's "token" extra in initData and passed on unchanged to
     * RegistUserActivity.
     */
    String token;
    private EditText pwdEt;
    private EditText pwdConfirmEt;
    private Button okBtn;

    @Override
    protected int getContentResId() {
        return R.layout.activity_regist_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        pwdEt = (EditText) findView(R.id.regist_pwd_et);
        pwdConfirmEt = (EditText) findView(R.id.regist_pwd_confirm_et);
        okBtn = (Button) findView(R.id.regist_pwd_btn);
        setTitleText("设置密码");
        setLeftIcon(R.mipmap.icon_back);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        token = intent.getStringExtra("token");
        T.showMsgS(this,token);
    }

    @Override
    protected void setListener() {
        okBtn.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.regist_pwd_btn:
                // Both values are trimmed, so input made only of spaces becomes "" and fails the
                // emptiness check below.
                String pwd = pwdEt.getText().toString().trim();
                String confirmPwd = pwdConfirmEt.getText().toString().trim();

                //判断密码是否为空 是否一致 格式是否正确
                if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(confirmPwd)) {
                    boolean isPwd = StringVerify.isPassword(pwd);
                    boolean sameFlag = pwd.equals(confirmPwd);

                    // A bad format and a mismatch lead to the same message as empty input, so the
                    // user is not told which rule failed.
                    if (isPwd && sameFlag) {
                        Intent intent = new Intent(RegistPwdActivity.this, RegistUserActivity.class);
                        intent.putExtra("pwd", pwd);
                        intent.putExtra("token", token);
                        startActivity(intent);

                    } else {
                        T.showMsgS(this, "输入不正确,请重新输入");
                    }
                } else {
                    T.showMsgS(this, "输入不正确,请重新输入");
                }
                break;
        }
    }
}
