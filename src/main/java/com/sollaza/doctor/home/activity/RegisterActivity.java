/*
 * Registration form screen with phone, password, invite code and department fields bound through
 * ViewInject. onNextAction checks that phone, password and department are filled, stopping at the
 * first empty one with a toast. It then asks the server about the phone number, and mNetCallback
 * reports the answer.
 */
package com.sollaza.doctor.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.bean.NetworkBean;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.utils.Prompt;
import com.sollaza.doctor.home.utils.SystemUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.btn_next)
	private Button mBtnNext;

	@ViewInject(id = R.id.ed_tel_number)
	private EditText mEtAccount;

	@ViewInject(id = R.id.ed_pwd)
	private EditText mEtPwd;

	@ViewInject(id = R.id.ed_invite_code)
	private EditText mEdInvitionCode;

	@ViewInject(id = R.id.ed_department)
	private EditText mEtDve;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_view);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:

			break;

		default:
			break;
		}
	}

	/**
	 * A null response or any status other than 200 shows the already-registered toast, while a 200
	 * response takes no further action here. A failed request shows a network-timeout toast.
	 */
	Callback<NetworkBean> mNetCallback = new Callback<NetworkBean>() {

		@Override
		public void success(NetworkBean bean, Response response) {
			if (bean == null || bean.status != 200) {
				Prompt.Toast(RegisterActivity.this, "邮箱已被注册！");
			}
		}

		@Override
		public void failure(RetrofitError error) {
			Prompt.Toast(RegisterActivity.this, "数据请求超时,请检查您的当前网络!");
		}

	};

	/**
	 * The invite code field is not read; only the three fields checked below take part, in the
	 * order phone, password, department.
	 */
	void onNextAction() {
		String account = mEtAccount.getText().toString();
		String pwd = mEtPwd.getText().toString();
		String dve = mEtDve.getText().toString();
		if (SystemUtils.isEmpty(account)) {
			Prompt.Toast(this, "手机号不允许为空！");
			return;
		} else if (SystemUtils.isEmpty(pwd)) {
			Prompt.Toast(this, "密码不允许为空！");
			return;
		} else if (SystemUtils.isEmpty(dve)) {
			Prompt.Toast(this, "科室不允许为空！");
			return;
		}
		NetworkClient.createDoctorHomeApi().onCheckTelNumberAction(account,
		        mNetCallback);
	}

}
