/*
 * Changes the user's password: the commit handler reads the old, new and confirmation entries,
 * checks them in a fixed order with an early return and a message at the first failure, checks the
 * network, then posts the old and new passwords through MineApi. A progress dialog covers the
 * request, and success closes the screen.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.MineApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.CommonUtil;
import com.sollaza.doctor.home.util.StringVerify;
import com.sollaza.doctor.home.util.T;

/**
 * 更改用户密码
 * 
 */
public class ChangePwdActivity extends TitleActivity {

	private EditText oldEt;
	private EditText newEt;
	private EditText pwdConfirmEt;
	private Button commitBtn;

	@Override
	protected int getContentResId() {
		return R.layout.activity_change_pwd;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		oldEt = (EditText) findView(R.id.changepwd_oldpwd_et);
		newEt = (EditText) findView(R.id.changepwd_newpwd_et);
		pwdConfirmEt = (EditText) findView(R.id.changepwd_pwd_confirm_et);
		commitBtn = (Button) findView(R.id.changepwd_commit_btn);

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
		case R.id.changepwd_commit_btn:
			// Trimming means surrounding spaces are ignored, so " abc " and "abc" count as the
			// same entry.
			String oldPwd = oldEt.getText().toString().trim();
			String newPwd = newEt.getText().toString().trim();
			String confirmPwd = pwdConfirmEt.getText().toString().trim();
			// Emptiness is checked before format, so a blank field is reported as missing rather
			// than malformed.
			if (TextUtils.isEmpty(oldPwd)) {
				T.showMsgS(this, "原密码不能为空");
				return;
			}
			if (TextUtils.isEmpty(newPwd)) {
				T.showMsgS(this, "新密码不能为空");
				return;
			}
			if (TextUtils.isEmpty(confirmPwd)) {
				T.showMsgS(this, "确认密码不能为空");
				return;
			}
			if (!StringVerify.isPassword(oldPwd)) {
				T.showMsgS(this, "原密码格式不正确");
				return;
			}
			if (!StringVerify.isPassword(newPwd)) {
				T.showMsgS(this, "新密码格式不正确");
				return;
			}
			if (!StringVerify.isPassword(confirmPwd)) {
				T.showMsgS(this, "确认密码格式不正确");
				return;
			}
			// Example: new "abc123" with confirmation "abc124" stops here even if both pass the
			// format check. The comparison is exact and case-sensitive.
			if (!newPwd.equals(confirmPwd)) {
				T.showMsgS(this, "两次密码输入不一致");
				return;
			}
			if (oldPwd.equals(newPwd)) {
				T.showMsgS(this, "新密码不能与原密码相同");
				return;
			}
			if (CommonUtil.isNetworkError(ChangePwdActivity.this)) {
				T.showMsgS(ChangePwdActivity.this, "网络连接错误,请检查网络");
				return;
			} else {
				if (!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd)
						&& newPwd.equals(confirmPwd) && StringVerify.isPassword(oldPwd)
						&& StringVerify.isPassword(newPwd)) {

					// Only the old and new passwords are sent; the confirmation serves just the
					// local match check.
					MineApi.postMineChangePwd(this, oldPwd, newPwd, new ResponseHandler() {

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
							T.showMsgS(ChangePwdActivity.this, "密码修改成功");
							// Success returns the user to the previous screen; a failure keeps
							// this one open and shows the server's message.
							finish();
						}

						@Override
						public void onFailure(String errorMessage) {
							T.showMsgS(ChangePwdActivity.this, errorMessage);
						}
					});
				}
			}

			break;
		default:
			break;
		}
	}

}
