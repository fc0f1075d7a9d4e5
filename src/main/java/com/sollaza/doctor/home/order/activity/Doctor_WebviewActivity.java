package com.sollaza.doctor.home.order.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;

/**
 * A course's video page: loads the address in extra "url" under the title in extra "tilet".
 */
public class Doctor_WebviewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		setTitle(getIntent().getStringExtra("tilet"));
		findViewById(R.id.detail_comment_layout).setVisibility(android.view.View.GONE);
		WebView web = (WebView) findViewById(R.id.web_view);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
