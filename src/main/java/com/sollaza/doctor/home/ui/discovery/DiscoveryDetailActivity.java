/*
 * Shows a discovery article in a WebView loaded from the API host plus a path taken from the
 * launching intent, with title-bar buttons to share and to collect or uncollect, and a bar that
 * opens a comment popup. initData loads the page, then either prompts a logged-out user to log in
 * or fetches the collect status; a login broadcast later dismisses that prompt and fetches the
 * status. isCollect and collectStatusFailed carry that status from getCollectStatus to collect.
 * Links on the API host stay in the WebView, other links go to the system, and page scripts reach
 * the app through DiscoveryDetailJs.
 */
package com.sollaza.doctor.home.ui.discovery;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.DiscoverApi;
import com.sollaza.doctor.home.http.api.MineApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.ui.mine.LoginActivity;
import com.sollaza.doctor.home.util.L;
import com.sollaza.doctor.home.util.SoftKeyBoardListener;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.widget.CommentPopWindow;
import com.sollaza.doctor.home.widget.CommonDialog;
import com.sollaza.doctor.home.widget.dialog.ShareDialogFragment;

public class DiscoveryDetailActivity extends TitleActivity implements CommentPopWindow.OnCommentListener {
    public static final String KEY_DISCOVER_URL = "discover_detail_url";
    public static final String KEY_DISCOVER_DATAID = "discover_detail_dataId";
    public static final String KEY_DISCOVER_TYPE = "discover_detail_type";
    private WebView mWebView;
    private ProgressBar mProgressBar;

    private LinearLayout commentLayout;//弹评论的layout
    private CommentPopWindow popupWindow;

    /**
     * Together with type, identifies the article in the collect, comment and share requests; both
     * default to 0 when the intent lacks them.
     */
    private long dataId;
    private int type;
    private UserBroadcastReceiver broadcastReceiver;
    private CommonDialog dialog;

    private String shareImg;
    private String shareTitle;
    private String shareDesc;
    private String shareUrl;

    /**
     * Mirrors the server's collect state; collect reads it after a successful request to decide
     * which way the toggle went.
     */
    private boolean isCollect;//是否收藏
    /**
     * Set when the last status fetch failed; while it is true a collect tap refetches the status
     * instead of sending a toggle.
     */
    private boolean collectStatusFailed;


    @Override
    protected int getContentResId()
    {
        return R.layout.activity_webview;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        setTitleText("详情");
        setLeftIcon(R.mipmap.icon_back);
        setRightImg(R.mipmap.icon_share);
        // The icon starts as uncollected; getCollectStatus only changes it when the server reports
        // the article as collected.
        setRightImg2(R.mipmap.icon_collection);//初始化为未收藏状态

        mWebView = (WebView) findView(R.id.web_view);
        mProgressBar = (ProgressBar) findView(R.id.webview_progressbar);
        commentLayout = (LinearLayout) findView(R.id.detail_comment_layout);

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // Hiding the keyboard dismisses the most recently created comment popup, the only
                // one this field still refers to.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        mWebView.setWebChromeClient(new ChromeClient());
        mWebView.setWebViewClient(new WebClient());

        // 设置webview的一些属性
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setUserAgentString(UserManager.getInstance().getUserAgent(this));

        // Page scripts call DiscoveryDetailJs through the global name held in DISCOVER_DETAILJ_S.
        mWebView.addJavascriptInterface(new DiscoveryDetailJs(this), DiscoveryDetailJs.DISCOVER_DETAILJ_S);
        L.d("msg", "UA = " + mWebView.getSettings().getUserAgentString());
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState)
    {
        // These share fields are read as given; DiscoveryDetailJs.relateDetail fills the same keys
        // when it opens a related article.
        shareImg = intent.getStringExtra("image");
        shareTitle = intent.getStringExtra("title");
        shareDesc = intent.getStringExtra("content");
        shareUrl = intent.getStringExtra("url");

        dataId = intent.getLongExtra(KEY_DISCOVER_DATAID, 0);
        L.d("msg", "dataid = "+ dataId);
        type = intent.getIntExtra(KEY_DISCOVER_TYPE, 0);
        String url = intent.getStringExtra(KEY_DISCOVER_URL);

        // The extra is appended to the API host with no separator added, so the path must fit the
        // host string exactly.
        mWebView.loadUrl(HostManager.getApiHost() + url);
        if (!UserManager.getInstance().isLogin(this)) {
            dialog = new CommonDialog(this,
                    getString(R.string.login_hint),
                    "去登录",
                    new CommonDialog.DialogClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog) {
                            // The prompt is left open here; the login broadcast handled by
                            // UserBroadcastReceiver dismisses it.
                            Intent intent = new Intent(DiscoveryDetailActivity.this,LoginActivity.class);
                            startActivity(intent);
                        }
                    },
                    "取消",
                    new CommonDialog.DialogClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog) {
                            dialog.dismiss();
                            // Declining to log in closes both the prompt and this screen.
                            DiscoveryDetailActivity.this.finish();
                        }
                    });
            dialog.setShouldUserProcess(true);
            dialog.show();
        } else {
            getCollectStatus();
        }
        //注册广播接收器
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.sollaza.mzyxy.action.LOGIN");
        broadcastReceiver=new UserBroadcastReceiver();
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void setListener()
    {
        commentLayout.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v)
    {
        if (v.getId() == commentLayout.getId()) {
            // Each tap builds a new popup; the text the user enters comes back through onComment.
            popupWindow = new CommentPopWindow(this);
            popupWindow.setOnCommentListener(this);
        }
    }

    //获取收藏状态
    private void getCollectStatus() {
        MineApi.getCollectStatus(this, type, dataId, new ResponseHandler() {
            @Override
            public void onSuccess(String responseString) {
                // Boolean.valueOf gives true only for "true" in any letter case, so "TRUE" means
                // collected while "1" or an empty body means not collected.
                isCollect = Boolean.valueOf(responseString);
                collectStatusFailed = false;
                if (isCollect) {
                    setRightImg2(R.mipmap.icon_collected);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                collectStatusFailed = true;
                T.showMsgS(DiscoveryDetailActivity.this, errorMessage);
            }
        });
    }

    @Override
    protected void onRightClick(View rigthTv)
    {
        switch (rigthTv.getId()) {
            //分享
            case R.id.title_right_img:
                share(shareTitle, shareUrl, shareDesc, shareImg);
                break;
            //收藏或取消收藏
            case R.id.title_right_img2:
                collect();
                break;
            default:
                break;
        }
    }

    @Override
    public void onComment(String commentString) {
        DiscoverApi.postComment(this, dataId, type, commentString, new ResponseHandler() {
            @Override
            public void onStart() {
                // The base class's progress dialog is shown only if it is not already up, since
                // collect and comment requests share it.
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                // After a successful post the page's own loadMore function is called with 0; the
                // response body is not read.
                mWebView.loadUrl("javascript:loadMore(0)");
            }

            @Override
            public void onFailure(String errorMessage) {
                T.showMsgS(DiscoveryDetailActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }

    private void collect() {
        // With an unknown state the toggle direction cannot be known, so this tap only retries the
        // status fetch and the user must tap again.
        if (collectStatusFailed) {
            getCollectStatus();
            return;
        }
        // The same request serves both collecting and uncollecting; on success the local flag and
        // icon are flipped, and the response body is ignored.
        DiscoverApi.collectDiscover(this, type, dataId, new ResponseHandler() {
            @Override
            public void onStart() {
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                if (!isCollect) {
                    T.showMsgS(DiscoveryDetailActivity.this, "收藏成功");
                    setRightImg2(R.mipmap.icon_collected);
                    isCollect = true;
                } else {
                    T.showMsgS(DiscoveryDetailActivity.this, "取消收藏");
                    setRightImg2(R.mipmap.icon_collection);
                    isCollect = false;
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                T.showMsgS(DiscoveryDetailActivity.this, errorMessage);
            }

            @Override
            public void onFinish() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }

    public void share(String title, String url, String description, String imageUrl)
    {
        // A share dialog still attached under the same tag is removed first, so only one is ever
        // added by this method.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("discovery_share_dialog");
        if (fragment != null)
        {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", description);
        args.putString("image", imageUrl);
        args.putString("url", url);
        args.putLong("share_id_key", dataId);
        args.putInt("share_type", type);
        args.putInt("share_from", 1);
        ShareDialogFragment dialogFragment = new ShareDialogFragment();
        dialogFragment.setArguments(args);
        dialogFragment.show(getSupportFragmentManager(), "discovery_share_dialog");
    }

    @Override
    protected void onDestroy()
    {
        // The WebView's child views are removed before it is destroyed, and the field is cleared
        // once done.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        // The receiver is null only if the screen is destroyed before initData registered it.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    private class WebClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returning true below means the WebView never navigates on its own; links on the API
            // host are loaded here, everything else is offered to other apps with ACTION_VIEW, and
            // a missing handler is only logged.
            if (isApiHostUrl(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    L.d("msg", "no activity for url = " + url);
                }
            }
            return true;
        }

        /**
         * Matches only http or https links whose host equals the API host's host, ignoring case;
         * port and path are not compared, so a link on the same host with another port or path
         * still matches.
         */
        private boolean isApiHostUrl(String url)
        {
            if (url == null) {
                return false;
            }
            Uri target = Uri.parse(url);
            Uri api = Uri.parse(HostManager.getApiHost());
            String scheme = target.getScheme();
            String host = target.getHost();
            return scheme != null && host != null && api.getHost() != null
                    && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && host.equalsIgnoreCase(api.getHost());
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
        {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private class ChromeClient extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // WebChromeClient reports progress from 0 to 100, which drives the bar shown in
            // onPageStarted and hidden in onPageFinished.
            mProgressBar.setProgress(newProgress);
        }
    }

    private class UserBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the login action registered in initData triggers the dismissal and the status
            // refresh.
            if ("com.sollaza.mzyxy.action.LOGIN".equals(intent.getAction())) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                getCollectStatus();
            }
        }
    }
}
