/*
 * Shows a pushed notice as a web page. initData sets up the WebView, then loads the API host
 * joined with the url extra that MyNotification put into the launch intent. The two inner clients
 * drive the progress bar while pages load, and onDestroy tears the WebView down.
 */
package com.sollaza.doctor.home.push;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.L;
import com.sollaza.doctor.home.util.UserManager;

public class NoticeDetailActivity extends TitleActivity {

    public static final String KEY_NOTICE_TITLE = "notice_title";
    public static final String KEY_NOTICE_URL = "notice_url";

    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        mWebView = (WebView) findView(R.id.web_view);
        mWebView.setWebChromeClient(new ChromeClient());
        mWebView.setWebViewClient(new WebClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With no cache, each opening fetches the notice again. The user agent from UserManager is
        // sent on every request this view makes.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setUserAgentString(UserManager.getInstance().getUserAgent(this));
        mProgressBar = (ProgressBar) findView(R.id.webview_progressbar);
        setLeftIcon(R.mipmap.icon_back);
        intent.getStringExtra(KEY_NOTICE_TITLE);
        setTitleText("消息中心");
        // The extra is a path appended to the host; if it is missing, string concatenation appends
        // the text null.
        String url = HostManager.getApiHost()+intent.getStringExtra(KEY_NOTICE_URL);
        L.d("msg","消息中心："+url);
        mWebView.loadUrl(url);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.removeAllViews();
            // Views are removed and the WebView destroyed before super.onDestroy, and the field is
            // cleared so nothing touches the destroyed view.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    private class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same WebView; returning true keeps the system from passing
            // it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar is shown at each page start and hidden when the page finishes, so it also
            // appears for redirects and followed links.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100, which matches a ProgressBar's default maximum.
            mProgressBar.setProgress(newProgress);
        }
    }
}
