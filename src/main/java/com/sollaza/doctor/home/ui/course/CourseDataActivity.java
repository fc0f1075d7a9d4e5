/*
 * Shows course material in a WebView: a picture-and-text document or a questionnaire from the API
 * host, or a video page at an absolute URL with user name, phone, timestamp and signature
 * parameters. JavaScript is enabled, and a CourseDetailJs object is exposed as "CourseJS".
 * WebClient handles every in-page navigation and calls updateJsBridge first, so the object is kept
 * only for the API host or the video page's host. A progress bar follows loading, and the WebView
 * is destroyed in onDestroy.
 */
package com.sollaza.doctor.home.ui.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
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
import com.sollaza.doctor.home.util.MD5Utils;
import com.sollaza.doctor.home.util.UserManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 功能：相关资料
 */
public class CourseDataActivity extends TitleActivity {

    /**
     * Extra holding either a path relative to the API host (types 1 and 2) or a full video URL
     * (type 3).
     */
    public static final String KEY_DATA_URL="course_data_url";
    /**
     * 1 is picture-and-text, 2 is questionnaire, 3 is video; defaults to 1 when absent.
     */
    public static final String KEY_DATA_TYPE="course_data_type";

    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Set only for type 3. Otherwise it stays null, and equalsIgnoreCase(null) is false, so only
     * the API host passes updateJsBridge.
     */
    private String pageHost;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_webview;
    }

    @Override
    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setLeftIcon(R.mipmap.icon_back);
        mWebView = (WebView) findView(R.id.web_view);
        mProgressBar = (ProgressBar) findView(R.id.webview_progressbar);
        mWebView.setWebChromeClient(new ChromeClient());
        mWebView.setWebViewClient(new WebClient());
        WebSettings settings = mWebView.getSettings();
        // 启用JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 注入JS类和方法
        mWebView.addJavascriptInterface(new CourseDetailJs(this), "CourseJS");
        // 根据不同分辨率的DPI来设置默认缩放
        int dpi = getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zd = WebSettings.ZoomDensity.MEDIUM;
        // 240 dpi uses FAR and 120 dpi uses CLOSE. Every other density, including 160, falls to
        // MEDIUM.
        switch (dpi) {
            case 240:
                zd = WebSettings.ZoomDensity.FAR;
                break;
            case 120:
                zd = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
            default:
                zd = WebSettings.ZoomDensity.MEDIUM;
                break;
        }
        settings.setDefaultZoom(zd);
        // 适配手机屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        settings.setPluginState(WebSettings.PluginState.ON);

        mWebView.requestFocus();
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        String url = intent.getStringExtra(KEY_DATA_URL);
        int type = intent.getIntExtra(KEY_DATA_TYPE, 1);
        // Types 1 and 2 differ only in title: both set the user agent and load the API host plus
        // the relative path. A type outside 1–3 loads nothing.
        if (type == 1) {
            setTitleText("图文资料");
            mWebView.getSettings().setUserAgentString(
                    UserManager.getInstance().getUserAgent(this));
            mWebView.loadUrl(HostManager.getApiHost() + url);
        }
        if(type == 2){
            setTitleText("问卷");
            mWebView.getSettings().setUserAgentString(
                    UserManager.getInstance().getUserAgent(this));
            mWebView.loadUrl(HostManager.getApiHost() + url);
        }
        //视频播放
        if(type == 3){
            setTitleText("视频");
            // Twelve digits from a two-digit year down to seconds; the fixed locale keeps the
            // digits Western regardless of device settings.
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.CHINA);
            String timestamp = sdf.format(new Date());
            // "?" is appended directly, so url must not already have a query string. k is the MD5
            // of the same timestamp followed by a fixed string, so it changes with t.
            String videoUrl = url
                    + "?name="
                    + UserManager.getInstance().getLoginData(CourseDataActivity.this).getName()
                    + "&mobile="
                    + UserManager.getInstance().getLoginData(CourseDataActivity.this).getTel()
                    + "&t="
                    + timestamp
                    + "&k="
                    + MD5Utils.encode(timestamp + "SIGN_SECRET_PLACEHOLDER");
            L.d("msg","videoUrl = " + url);
            // Remembered so updateJsBridge keeps the bridge for links within the video page's
            // host.
            pageHost = Uri.parse(videoUrl).getHost();
            mWebView.loadUrl(videoUrl);
        }

        L.d("msg","UA = " + mWebView.getSettings().getUserAgentString());
    }

    @Override
    protected void setListener() {

    }

    @SuppressLint({ "AddJavascriptInterface", "NewApi" })
    private void updateJsBridge(WebView view, String url) {
        // The comparison ignores case. A URL with no host always has the bridge removed.
        String host = Uri.parse(url).getHost();
        String apiHost = Uri.parse(HostManager.getApiHost()).getHost();
        if (host != null && (host.equalsIgnoreCase(apiHost) || host.equalsIgnoreCase(pageHost))) {
            view.addJavascriptInterface(new CourseDetailJs(this), "CourseJS");
        } else {
            view.removeJavascriptInterface("CourseJS");
        }
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onDestroy() {
        // Views are removed before destroy. The field is then nulled so the destroyed WebView is
        // not used again.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    private class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 在webview中加载url
            updateJsBridge(view, url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar is shown on each page start and hidden on finish, so redirects briefly show
            // it again.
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
            // WebView reports progress from 0 to 100, which matches the bar's default maximum.
            mProgressBar.setProgress(newProgress);
        }
    }
}
