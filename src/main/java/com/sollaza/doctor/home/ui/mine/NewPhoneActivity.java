/*
 * Screen for entering a new phone number and a verification code. The send-code text and the
 * finish button only show a short toast; neither handler reads the entered number or code, and
 * initData leaves the screen unchanged.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.T;

/**
 * 更改手机号码
 */
public class NewPhoneActivity extends TitleActivity {

    private EditText newPhoneEt,codeEt;
    private TextView sendCodeTv;
    private Button overBtn;

    @Override
    protected int getContentResId() {
        return R.layout.activity_new_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        newPhoneEt = (EditText) findView(R.id.newphone_phone_num_et);
        codeEt = (EditText) findView(R.id.newphone_code_num_et);
        sendCodeTv = (TextView) findView(R.id.newphone_send_code_tv);
        overBtn = (Button) findView(R.id.newphone_bottom_btn);
        setTitleText("账号管理");
        setLeftIcon(R.mipmap.icon_back);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        sendCodeTv.setOnClickListener(this);
        overBtn.setOnClickListener(this);
    }

    /**
     * Clicks are told apart by view id; an id other than the two registered in setListener falls
     * through with no effect.
     */
    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.newphone_send_code_tv:
                T.showMsgS(this, "发送验证码");
                break;
            case R.id.newphone_bottom_btn:
                T.showMsgS(this, "新手机号更改完成");
                break;
        }
    }
}
