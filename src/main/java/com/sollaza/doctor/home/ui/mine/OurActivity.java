/*
 * Shows an about page. Tapping the phone row opens the dialer with the displayed support number,
 * and tapping the terms text opens ProvisionActivity. No code here sets the number; the call uses
 * whatever text phoneTv already holds.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.ui.base.TitleActivity;

/**
 * 关于我们
 */
public class OurActivity extends TitleActivity {
    /**
     * 电话号码布局
     */
    private RelativeLayout phoneRl;
    /**
     * 电话号码
     */
    private TextView phoneTv;
    /**
     * 服务条款
     */
    private TextView serverTv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        phoneRl = (RelativeLayout) findView(R.id.our_phone_rl);
        phoneTv = (TextView) findView(R.id.our_phone_tv);
        serverTv = (TextView) findView(R.id.our_server_tv);

        setTitleText("关于我们");
        setLeftIcon(R.mipmap.icon_back);
    }

    /**
     * Nothing is loaded; everything shown comes from the views set up in initView.
     */
    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        phoneRl.setOnClickListener(this);
        serverTv.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.our_phone_rl:
                // 拨打客服电话
                String tel = phoneTv.getText().toString().trim().replace("-", "");
                goCallPhone(tel.trim());
                break;
            case R.id.our_server_tv:
                startActivity(new Intent(this, ProvisionActivity.class));
                break;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_our;
    }

    /**
     * 拨打客服电话
     */
    private void goCallPhone(String num) {
        //用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
        // ACTION_DIAL only opens the dialer with the number filled in. The user still has to press
        // call, so no call permission is involved.
        startActivity(intent);
    }
}
