/*
 * Shows the logged-in doctor's member grade and current points. init sets the shared header's
 * title, hides its right-hand button and makes the left drawer button act as Back. It then reads
 * the login data from UserManager and writes the grade and points as HTML with the number in a
 * coloured span. If no login data is stored, both text views keep their layout defaults.
 */
package com.sollaza.doctor.home.order.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.bean.DoctorLoginBean;
import com.sollaza.doctor.home.utils.UserManager;

public class Doctor_MyPointActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_mypoint);
		init();
	}

	private void init() {
		TextView heard_title_text = (TextView) findViewById(R.id.tv_heard_title);
		heard_title_text.setText("我的积分");
		Button button = (Button) findViewById(R.id.arbitrarily);
		button.setVisibility(View.INVISIBLE);
		ImageButton drawer = (ImageButton) findViewById(R.id.drawer);
		drawer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed rather than finish so the header button also plays
				// the slide-out animation below.
				onBackPressed();
			}
		});
		DoctorLoginBean data = UserManager.getInstance().getLoginData(this);
		if (data != null) {
			TextView classs = (TextView) findViewById(R.id.classs);
			// Html.fromHtml turns the font tag into a coloured span, so only the grade number is
			// tinted, e.g. grade 3 shows "会员等级：3 级" with 3 in green.
			classs.setText(Html.fromHtml("会员等级："	+ "<font color=#00cf97>" + data.getGrade() + "</font>"+ "	级"));
			TextView integral = (TextView) findViewById(R.id.integral);
			integral.setText(Html.fromHtml("当前积分："+"<font color=#00cf97>"+ data.getIntegral() + "</font>"+"	分"));
		}
	}
	@Override
	public void onBackPressed() {
		// The transition is set right after super finishes the activity, so it replaces the
		// default exit animation.
		super.onBackPressed();
		//跳转动画
	    overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}
}
