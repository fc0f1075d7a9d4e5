/*
 * Account management page. It shows the logged-in user's phone number, read from UserManager, and
 * offers two links. One link opens ChangePhoneByCodeActivity to change the number and the other
 * opens ChangePwdActivity to change the password. Both are opened with this screen left on the
 * back stack.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.UserManager;

/**
 * 账号管理
 */
public class PhoneManagerActivity extends TitleActivity {
    /**
     * 当前手机号
     */
    private TextView numTv;
    /**
     * 修改手机号
     */
    private TextView changePhoneTv;
    /**
     * 修改密码
     */
    private TextView changePwdTv;

    @Override
    protected int getContentResId() {
        return R.layout.activity_phone_manager;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        numTv = (TextView) findView(R.id.manage_show_num);
        changePhoneTv = (TextView) findView(R.id.manage_change_phone_tv);
        changePwdTv = (TextView) findView(R.id.manage_change_pwd_tv);

        setTitleText("账号管理");
        setLeftIcon(R.mipmap.icon_back);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        // The result of getLoginData is used without a null check, so the screen relies on saved
        // login data being present. A null phone number leaves numTv as the layout set it.
        String tel = UserManager.getInstance().getLoginData(this).getTel();
        if (tel != null) {
            numTv.setText(tel);
        }
    }

    @Override
    protected void setListener() {
        changePhoneTv.setOnClickListener(this);
        changePwdTv.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        // Neither link finishes this screen, so back returns here. initData does not run again on
        // return, so the number shown is not refreshed.
        switch (v.getId()) {
            case R.id.manage_change_phone_tv:
                startActivity(new Intent(this, ChangePhoneByCodeActivity.class));
                break;
            case R.id.manage_change_pwd_tv:
                startActivity(new Intent(this, ChangePwdActivity.class));
                break;
        }
    }
}
