/*
 * Collects feedback text from one input box and posts it, together with the logged-in doctor's
 * user id, through NetworkClient's doctor-home API. Views are bound by @ViewInject, whose click
 * attribute routes taps on the commit and back buttons to onClick. Submitting shows a loading
 * prompt that both Retrofit callbacks close. A failed or error result only shows a toast; success
 * shows a prompt whose button listener closes the screen.
 */
package com.sollaza.doctor.home.order.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.bean.NetworkBean;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.util.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 意见处理界面
 */
public class Doctor_OpinionActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_heard_title)
	private TextView mTvTitle;// 标题
	@ViewInject(id = R.id.ed_meaning)
	private EditText mEdMeaning;// 意见输入框
	/**
	 * The click value names the method to call, so onClick must keep this name and stay public.
	 */
	@ViewInject(id = R.id.tv_commit, click = "onClick")
	private TextView mTvCommint;// 提交按钮

	@ViewInject(id = R.id.drawer, click = "onClick")
	private ImageButton mBtnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_opinion);

		mTvTitle.setText("意见和反馈");// 标题

		/**
		 * 设置顶部隐藏元素
		 */
		findViewById(R.id.arbitrarily).setVisibility(View.INVISIBLE);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit: // 提交建议
			onCommitAction();
			break;
		case R.id.drawer:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交建议和反馈
	 */
	private void onCommitAction() {

		String content = mEdMeaning.getText().toString();

		// An empty entry stops here with a toast, so no request or loading prompt is started.
		if (StringUtils.isEmpty(content)) { // 反馈意见为空
			Prompt.Toast(Doctor_OpinionActivity.this, "请输入反馈意见！");
		} else {

			// Reads the id from the static login bean, which must already be set by login; a null
			// bean throws here.
			String uId = DoctorDataPersistence.mDoctorLoginBean.getUser_id();
			Prompt.jiazai(this, "加载中...");
			NetworkClient.createDoctorHomeApi().onCommitFeedbackAction(uId,
					content, new Callback<NetworkBean>() {

						@Override
						public void success(NetworkBean bean, Response response) {
							Prompt.cloase();
							// A null body counts as a failure, the same as a body flagged as an
							// error.
							if (bean == null || bean.isError()) { // 反馈失败
								Prompt.Toast(Doctor_OpinionActivity.this,
										"意见提交失败！");
							} else { // 反馈成功

								// Finishing waits for the prompt's button, so the success message
								// is seen before the screen closes.
								Prompt.Toast(Doctor_OpinionActivity.this,
										"意见提交成功！",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												if (dialog != null) { // 先注销掉对话框
													dialog.dismiss();
												}

												finish();
											}
										});
							}
						}

						@Override
						public void failure(RetrofitError error) {
							Prompt.cloase();
							Prompt.Toast(Doctor_OpinionActivity.this, "意见提交失败！");
						}
					});
		}

	}
}
