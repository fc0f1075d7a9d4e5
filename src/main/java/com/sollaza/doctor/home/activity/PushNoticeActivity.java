/*
 * Shows a dialog screen for a push notice with fixed text and two buttons. The left button opens
 * the notification screen when a user md5 is stored, or the login screen when none is, then closes
 * this screen. The right button only closes it.
 */
package com.sollaza.doctor.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.activity.Doctor_LoginActivity;
import com.sollaza.doctor.home.order.activity.Doctor_NotificationActivity;
import com.sollaza.doctor.home.utils.SystemUtils;
import com.sollaza.doctor.home.utils.UserUtils;

/**
 * 推送通知对话框
 */
public class PushNoticeActivity extends BaseActivity implements View.OnClickListener {
    private TextView mConfirmTv;
    private TextView mCancelTv;
    private TextView contentTv;
    
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_notice);
        init();
    }

    private void init() {
    	data = getIntent().getStringExtra("data");
    	
    	contentTv = (TextView)findViewById(R.id.dialog_content);
    	contentTv.setText("有新内容了，去看看吧");
    	
        mConfirmTv = (TextView) findViewById(R.id.dialog_left);
        mCancelTv = (TextView) findViewById(R.id.dialog_right);
        mConfirmTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_left) {
        	Intent intent = null;
        	// A non-empty md5 from UserUtils counts as logged in.
        	if(!SystemUtils.isEmpty(UserUtils.getUserMd5(this))){
        		intent = new Intent(this, Doctor_NotificationActivity.class);
        	}else{
        		intent = new Intent(this, Doctor_LoginActivity.class);
        	}
        	startActivity(intent);
        	// Finishing after starting the target removes this dialog from the back stack.
        	finish();
        } else if (v.getId() == R.id.dialog_right) {
            finish();
        }
    }
}
