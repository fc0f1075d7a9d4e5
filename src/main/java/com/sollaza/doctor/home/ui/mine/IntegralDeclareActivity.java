/*
 * Shows a fixed points-rules screen: a titled page with a back icon whose WebView loads an HTML
 * page bundled in the app's assets. It has no listeners and no click handling.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.ui.base.TitleActivity;

/**
 * Description: 积分说明界面
 */
public class IntegralDeclareActivity extends TitleActivity{

    private WebView webView;

    @Override
    protected int getContentResId() {
        return R.layout.activity_integral_declare;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("积分说明");
        setLeftIcon(R.mipmap.icon_back);
        webView = (WebView) findView(R.id.integral_declare_webview);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        webView.loadUrl("file:///android_asset/integral_rule.html");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onViewClick(View v) {
    }


}
