/*
 * Sends user feedback together with a contact entry. A click on the button runs submitInfo, which
 * requires a non-empty contact, non-empty content and a working network, then posts them. The
 * screen closes once the server accepts the feedback; a failure shows the server's message and
 * keeps the form.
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
import com.sollaza.doctor.home.util.T;

/**
 * 意见反馈 
 */
public class UserIdeaActivity extends TitleActivity {
	private EditText phoneEt;
	private EditText contentEt;
	private Button btn;
	
	String imgPath;
	@Override
	protected int getContentResId() {
		return R.layout.activity_user_idea;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setTitleText("意见反馈");
		setLeftIcon(R.mipmap.icon_back);
		phoneEt = (EditText) findView(R.id.idea_phone_et);
		contentEt = (EditText) findView(R.id.idea_content_et);
		btn = (Button) findView(R.id.idea_btn);
	}
	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
	}
	@Override
	protected void setListener() {
		btn.setOnClickListener(this);
	}


	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.idea_btn:
			submitInfo();
			break;
		}
	}
	

	/**
	 * 提交用户的联系方式和反馈意见
	 */
	private void submitInfo() {
		String tel = phoneEt.getText().toString().trim();
		String content = contentEt.getText().toString().trim();
		// Checks stop at the first failure with a long message, in order: empty contact, empty
		// content, then no network; both values were trimmed, so whitespace alone counts as empty.
		if(TextUtils.isEmpty(tel)) {
			T.showMsgL(UserIdeaActivity.this, "联系方式不能为空");
			return;
		}else if(TextUtils.isEmpty(content)) {
			T.showMsgL(UserIdeaActivity.this, "请输入您对我们的建议");
			return;
		} else if (CommonUtil.isNetworkError(this)) {
			T.showMsgL(UserIdeaActivity.this, "网络连接错误,请检查网络");
			return;
		} else {
			MineApi.postMineIdea(UserIdeaActivity.this, content, null, tel, new ResponseHandler() {
				@Override
				public void onStart() {
					// progress is the dialog inherited from TitleActivity, shown only if hidden
					// and dismissed in onFinish only if shown.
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
					// finish runs only after success, so on failure the typed contact and content
					// stay in place for another attempt.
					T.showMsgL(UserIdeaActivity.this, "提交成功");
					finish();
				}
				@Override
				public void onFailure(String errorMessage) {
					T.showMsgL(UserIdeaActivity.this, errorMessage);
				}
			});
		}
	}
	
}
