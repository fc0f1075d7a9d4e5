package com.sollaza.doctor.home.order.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.url.Doctor_Url;

/**
 * A drug's page (extra "url_id" "1") or a check handbook entry's page ("2"), for the record in
 * extra "id" under the title in extra "title".
 */
public class Doctor_MedicineDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		setTitle(getIntent().getStringExtra("title"));
		findViewById(R.id.detail_comment_layout).setVisibility(android.view.View.GONE);
		String url = "2".equals(getIntent().getStringExtra("url_id")) ? Doctor_Url.HANDBOOK_DETAIL_URL : Doctor_Url.MEDICINE_DETAIL_URL;
		WebView web = (WebView) findViewById(R.id.web_view);
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(url + getIntent().getStringExtra("id"));
	}
}
