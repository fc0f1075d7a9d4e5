/*
 * Screen that gives activity_provision to its TitleActivity base as content and sets a title and a
 * back icon on the title bar; it loads no data and handles no listeners or clicks.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.ui.base.TitleActivity;

/**
 * 服务条款，opened from OurActivity. The text is the service_text string shown by the layout.
 */
public class ProvisionActivity extends TitleActivity {

    @Override
    protected int getContentResId() {
        return R.layout.activity_provision;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The base initView runs first, and the title text and left icon are set after it.
        super.initView(savedInstanceState);
        setTitleText("服务条款");
        setLeftIcon(R.mipmap.icon_back);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onViewClick(View v) {
    }
}
