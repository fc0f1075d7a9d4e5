/*
 * Presents a tools screen whose injected views all route to onClick, which maps the tapped view's
 * id to an activity and starts it. The login icon branches on the stored user md5: when
 * SystemUtils.isEmpty reports it empty the login screen opens, otherwise the personal screen.
 */
package com.sollaza.doctor.home.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.doctor.home.AnnotationFragment;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.PersonalActivity;
import com.sollaza.doctor.home.activity.ToolsQueryActivity;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.order.activity.Doctor_LoginActivity;
import com.sollaza.doctor.home.order.activity.Doctor_PharmacopoeiaActivity;
import com.sollaza.doctor.home.order.activity.Doctor_ToolCheckBookActivity;
import com.sollaza.doctor.home.utils.DLog;
import com.sollaza.doctor.home.utils.SystemUtils;
import com.sollaza.doctor.home.utils.UserUtils;

public class ToolFragment extends AnnotationFragment {
	
	/**
	 * Each click value names onClick below, so every view here shares one handler that switches on
	 * the view id.
	 */
	@ViewInject(id = R.id.img_msg_log, click = "onClick")
	private ImageView iconQuery;
	@ViewInject(id = R.id.img_top_login, click = "onClick")
	private ImageView iconLogin;
	@ViewInject(id=R.id.pharmacopoeia,click="onClick")
	private TextView mTvPharmacopoeia;
	@ViewInject(id=R.id.check_manual,click="onClick")
	private TextView mTvCheckManual;
	@ViewInject(id=R.id.measuring_tool,click="onClick")
	private TextView mTvMeasuringTool;
	@ViewInject(id=R.id.common_data,click="onClick")
	private TextView mTvCommonData;
	
	@Override
	public void initLayout() {
		layoutId = R.layout.fragment_tool_view;
	}

	@Override
	public void initViews(View view) {

	}
	public void onClick(View v){
		// Stays null for ids that build no intent, and the check at the end then starts nothing.
		Intent mIntent=null;
		switch (v.getId()) {
		case R.id.img_top_login:
			DLog.d("登陆");
			if (SystemUtils.isEmpty(UserUtils.getUserMd5(getActivity()))) {
				mIntent = new Intent(getActivity(), Doctor_LoginActivity.class);
				DLog.d("登陆");
			} else {
				mIntent = new Intent(getActivity(), PersonalActivity.class);
				DLog.d("已经登陆了");
			}
			break;
		case R.id.img_msg_log:
			DLog.d("查询");
			// The search icon opens ToolsQueryActivity whether or not a user md5 is stored.
			mIntent = new Intent(getActivity(), ToolsQueryActivity.class);
			break;
		case R.id.pharmacopoeia:
			DLog.d("药典");
			mIntent = new Intent(getActivity(), Doctor_PharmacopoeiaActivity.class);
			break;
		case R.id.check_manual:
			DLog.d("检测手册");
			mIntent = new Intent(getActivity(), Doctor_ToolCheckBookActivity.class);
			break;
		case R.id.measuring_tool:
			DLog.d("计量工具");
			break;
		case R.id.common_data:
			DLog.d("常用资料");
			break;
		default:
			break;
		}
		if(null != mIntent)
			startActivity(mIntent);
	}

}
