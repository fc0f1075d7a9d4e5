/*
 * Password step of the phone change flow: it shows an original-number field and a password field,
 * and its commit button opens NewPhoneActivity.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.ui.base.TitleActivity;

/**
 * 用户密码验证
 * 
 */
public class ChangePhoneByPwdActivity extends TitleActivity {

	private EditText oldPhoneEt;// 原手机号码显示
	private EditText pwdEt;
	private Button commitBtn;

	@Override
	protected int getContentResId() {
		return R.layout.activity_change_phone_by_pwd;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		oldPhoneEt = (EditText) findView(R.id.pwdchange_phone_num_et);
		pwdEt = (EditText) findView(R.id.pwdchange_pwd_et);
		commitBtn = (Button) findView(R.id.pwdchange_commit_btn);

		setTitleText("密码验证");
		setLeftIcon(R.mipmap.icon_back);
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {

	}

	@Override
	protected void setListener() {
		commitBtn.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.pwdchange_commit_btn:
			// This activity is not finished, so pressing back on the next screen returns here.
			startActivity(new Intent(this, NewPhoneActivity.class));
			break;
		default:
			break;
		}
	}
}
