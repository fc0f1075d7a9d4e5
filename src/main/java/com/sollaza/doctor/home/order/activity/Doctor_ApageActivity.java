/*
 * Shows a fixed about screen: it sets the header title, hides the header's right-hand button and
 * closes when the back button is pressed.
 */
package com.sollaza.doctor.home.order.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;

public class Doctor_ApageActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.doctor_apage);
		init();
	}
	
	private void init(){
		TextView tv_heard_title = (TextView) findViewById(R.id.tv_heard_title);
		tv_heard_title.setText("关于拇指医学院");
		Button arbitrarily = (Button) findViewById(R.id.arbitrarily);
		// INVISIBLE rather than GONE, so the hidden button still takes up its space in the header
		// layout.
		arbitrarily.setVisibility(View.INVISIBLE);
		ImageButton drawer = (ImageButton) findViewById(R.id.drawer);
		drawer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
