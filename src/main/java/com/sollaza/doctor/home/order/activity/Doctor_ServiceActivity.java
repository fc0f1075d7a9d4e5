/*
 * Terms-of-service screen: a static layout whose header is titled "服务条款" and whose right button is
 * hidden, with a back button that finishes the activity.
 */
package com.sollaza.doctor.home.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;

/**
 * 服务条款
 */
public class Doctor_ServiceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_service);
		init();
	}
	/**
	 * 初始化
	 */
	private void init(){
		 TextView mTvTitle=(TextView) findViewById(R.id.tv_heard_title);
		 mTvTitle.setText("服务条款");
		 Button mBtnArbitrarily = (Button)findViewById(R.id.arbitrarily);
		 // INVISIBLE keeps the header's spacing, unlike GONE.
		 mBtnArbitrarily.setVisibility(View.INVISIBLE);
		 
		 ImageButton back=(ImageButton) findViewById(R.id.drawer);
		 back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing returns to whichever screen opened this one.
				finish();
			}
		});
	}
}
