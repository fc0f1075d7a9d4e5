/*
 * Uses the shared webview layout with the comment bar hidden, turns on JavaScript and loads the
 * intent's address; the plain WebViewClient keeps link navigation inside this WebView instead of
 * handing it to a browser.
 */
package com.sollaza.doctor.home.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;

/**
 * The page behind a home banner: loads the address in extra "adurl".
 */
public class AdWebviewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		findViewById(R.id.detail_comment_layout).setVisibility(android.view.View.GONE);
		WebView web = (WebView) findViewById(R.id.web_view);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("adurl"));
	}
}
