/*
 * Shows a guide page that closes only through its confirm button. Tapping the button stores the
 * guide flag through UserManager and finishes the activity, and back presses are ignored.
 */
package com.sollaza.doctor.home.ui.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.UserManager;

public class DiscoveryGuideActivity extends TitleActivity {
    @Override
    protected int getContentResId() {
        return R.layout.activity_discover_guide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("全部");
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        TextView confirmTv = (TextView) findView(R.id.discovery_guide_btn);
        // The activity is the click listener, so taps arrive in onViewClick.
        confirmTv.setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.discovery_guide_btn) {
            // The flag is stored before finish, so the guide is recorded as seen whenever the page
            // closes.
            UserManager.getInstance().setGuideFlag(this, true);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键，只能通过确认按钮关闭引导页
    }
}
