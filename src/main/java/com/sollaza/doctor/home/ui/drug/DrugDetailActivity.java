/*
 * Displays a drug's detail page in a WebView, loaded from the API host plus a relative URL taken
 * from the intent. The title bar offers share, favourite toggle and drug-interaction actions, and
 * a bottom bar opens a comment dialog. Favourite status and interaction data are fetched right
 * away only for a logged-in user. Otherwise a login prompt is shown, and a receiver for the login
 * broadcast dismisses it and runs both fetches once login completes. isCollect,
 * collectStatusFailed and hasInterrect are written by network callbacks and read by the title-bar
 * handler, so taps before the responses arrive see their default false values.
 */
package com.sollaza.doctor.home.ui.drug;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.MineApi;
import com.sollaza.doctor.home.http.api.PharmacopeiaApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.ui.mine.LoginActivity;
import com.sollaza.doctor.home.util.L;
import com.sollaza.doctor.home.util.SoftKeyBoardListener;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.vo.DrugInterrectVO;
import com.sollaza.doctor.home.widget.CommonDialog;
import com.sollaza.doctor.home.widget.dialog.CommentDialogFragment;
import com.sollaza.doctor.home.widget.dialog.InterrectDialogFragment;
import com.sollaza.doctor.home.widget.dialog.ShareDialogFragment;

import java.util.List;

public class DrugDetailActivity extends TitleActivity {

    public static final String KEY_DRUG_ID = "drug_detail_id";
    public static final String KEY_DRUG_URL = "drug_detail_url";
    /**
     * Constant passed with dataId as the first argument of MineApi.getCollectStatus.
     */
    private final int type = 6;

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private RelativeLayout commentLayout;

    /**
     * Current comment dialog, kept so the keyboard-hide listener can dismiss it.
     */
    private CommentDialogFragment dialogFragment;
    /**
     * Drug id from KEY_DRUG_ID, or 0 when the extra is missing. It is used for the favourite,
     * interaction, comment and share requests.
     */
    private long dataId;
    private boolean isCollect;
    /**
     * Set when the status query fails. collectDrug then re-queries instead of toggling, since
     * isCollect may not match the server.
     */
    private boolean collectStatusFailed;
    /**
     * True only after the interaction request returns a non-empty list. It gates the interaction
     * button.
     */
    private boolean hasInterrect;
    private String shareImg;
    private String shareTitle;
    private String shareUrl;
    private String shareDesc;
    private UserBroadcastReceiver broadcastReceiver;
    /**
     * Login prompt, kept so the login broadcast can dismiss it.
     */
    private CommonDialog dialog;

    @Override
    protected int getContentResId() {
        return R.layout.activity_drug_detail;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("详情");
        setLeftIcon(R.mipmap.icon_back);
        setRightImg(R.mipmap.icon_share);
        setRightImg2(R.mipmap.icon_collection);
        setRightImg3(R.mipmap.icon_interact);
        mWebView = findView(R.id.web_view);
        mProgressBar = findView(R.id.webview_progressbar);
        commentLayout = findView(R.id.drug_detail_comment_layout);
        //监听键盘是否显示
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // The listener can fire before any comment dialog has been opened, hence the null
                // check.
                if (dialogFragment != null) {
                    dialogFragment.dismiss();
                }
            }
        });

        mWebView.setWebChromeClient(new ChromeClient());
        mWebView.setWebViewClient(new WebClient());

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The page receives the app's user agent from UserManager rather than the WebView default.
        mWebView.getSettings().setUserAgentString(UserManager.getInstance().getUserAgent(DrugDetailActivity.this));
        L.d("msg", "UA = " + mWebView.getSettings().getUserAgentString());
    }


    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        // Share fields come from the extras image, title, content and url. Any of them may be null
        // and is passed to share as is.
        shareImg = intent.getStringExtra("image");
        shareTitle = intent.getStringExtra("title");
        shareDesc = intent.getStringExtra("content");
        shareUrl = intent.getStringExtra("url");
        dataId = intent.getLongExtra(KEY_DRUG_ID, 0);
        String drugUrl = intent.getStringExtra(KEY_DRUG_URL);
        // The page address is the API host followed by the relative path from KEY_DRUG_URL.
        mWebView.loadUrl(HostManager.getApiHost() + drugUrl);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sollaza.mzyxy.action.LOGIN");
        broadcastReceiver = new UserBroadcastReceiver();
        // Registered before the login check so a login finished from the prompt triggers the
        // status fetches. It is unregistered in onDestroy.
        registerReceiver(broadcastReceiver, filter);

        if (!UserManager.getInstance().isLogin(this)) {
            //显示登录框
            dialog = new CommonDialog(this, getString(R.string.login_hint), "去登录", new CommonDialog.DialogClickListener() {
                @Override
                public void onClick(CommonDialog dialog) {
                    // Login opens on top of this screen. The page is refreshed later by the login
                    // broadcast, not by returning here.
                    Intent intent = new Intent(DrugDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }, "取消", new CommonDialog.DialogClickListener() {
                @Override
                public void onClick(CommonDialog dialog) {
                    dialog.dismiss();
                    // Cancel closes the prompt and also leaves the detail page.
                    finish();
                }
            });
            dialog.setShouldUserProcess(true);
            dialog.show();
        } else {
            getCollectStatus();
            getInterreation();
        }
    }

    @Override
    protected void setListener() {
        commentLayout.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.drug_detail_comment_layout:
                showCommentView();
                break;
        }
    }

    private void showCommentView() {
        // Any earlier comment dialog under the same tag is removed first, so two are never
        // stacked.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("recovery_dialog");
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        Bundle data = new Bundle();
        // The comment dialog receives the drug id under the same KEY_DRUG_ID key this activity
        // reads.
        data.putLong(KEY_DRUG_ID, dataId);
        dialogFragment = new CommentDialogFragment(this);
        dialogFragment.setArguments(data);
        dialogFragment.show(getSupportFragmentManager(), "recovery_dialog");
    }

    private void showInterrectView() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("interrect_dialog");
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        // This local variable shadows the field, so the field keeps referring to the comment
        // dialog only.
        InterrectDialogFragment dialogFragment = new InterrectDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "interrect_dialog");
    }

    private void getCollectStatus() {
        MineApi.getCollectStatus(this, type, dataId, new ResponseHandler() {
            @Override
            public void onSuccess(String result) {
                // Boolean.valueOf(String) gives true only for "true" in any letter case; any other
                // body, including null, gives false.
                isCollect = Boolean.valueOf(result);
                collectStatusFailed = false;
                if (isCollect) {
                    // Only the collected state changes the icon. False keeps the uncollected icon
                    // set in initView.
                    setRightImg2(R.mipmap.icon_collected);
                }
            }

            @Override
            public void onFailure(String msg) {
                collectStatusFailed = true;
                T.showMsgS(DrugDetailActivity.this, msg);
            }
        });
    }

    @Override
    protected void onRightClick(View rigthTv) {
        switch (rigthTv.getId()) {
            case R.id.title_right_img://分享
                share(shareTitle, shareUrl, shareDesc, shareImg);
                break;
            case R.id.title_right_img2://收藏、取消收藏
                collectDrug();
                break;
            case R.id.title_right_img3://互相作用
                if (hasInterrect) {
                    showInterrectView();
                } else {
                    T.showMsgS(this, "此药物暂时没有相互作用数据");
                }
                break;
        }
    }

    private void collectDrug() {
        // The same collectDrug call both adds and removes the favourite; which one happened is
        // inferred from the local isCollect. After a failed status query, a tap only retries the
        // query, and the user must tap again to toggle.
        if (collectStatusFailed) {
            getCollectStatus();
            return;
        }
        PharmacopeiaApi.collectDrug(this, dataId, new ResponseHandler() {
            @Override
            public void onStart() {
                if (!progress.isShowing()) {
                    progress.show();
                }
            }

            @Override
            public void onSuccess(String result) {
                // Example: with isCollect false, a success shows the filled icon and sets
                // isCollect true; the next successful tap reverts both.
                if (!isCollect) {
                    T.showMsgS(DrugDetailActivity.this, "收藏成功");
                    setRightImg2(R.mipmap.icon_collected);
                    isCollect = true;
                } else {
                    T.showMsgS(DrugDetailActivity.this, "取消收藏");
                    setRightImg2(R.mipmap.icon_collection);
                    isCollect = false;
                }
            }

            @Override
            public void onFailure(String msg) {
                T.showMsgS(DrugDetailActivity.this, msg);
            }

            @Override
            public void onFinish() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }

    private void getInterreation() {
        PharmacopeiaApi.getInterrection(this, dataId, new ResponseHandler() {
            @Override
            public void onSuccess(String result) {
                // A null parse leaves hasInterrect unchanged. An empty list clears it. A non-empty
                // list sets it and stores the raw JSON through UserManager instead of passing it
                // to the dialog.
                List<DrugInterrectVO> data = JSON.parseArray(result, DrugInterrectVO.class);
                if (null != data) {
                    if (data.isEmpty()) {
                        hasInterrect = false;
                    } else {
                        hasInterrect = true;
                        UserManager.getInstance().setInterrectData(DrugDetailActivity.this, result);
                    }
                }
            }

            // Failure is silent, and hasInterrect keeps its previous value.
            @Override
            public void onFailure(String msg) {

            }
        });
    }

    public void share(String title, String url, String desc, String img) {
        // Any earlier share dialog under this tag is removed before a new one is shown.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("drug_share_dialog");
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("content", desc);
        data.putString("image", img);
        data.putString("url", url);
        data.putLong("share_id_key", dataId);
        // Along with the text fields, the arguments carry dataId and a fixed share_from value of
        // 3.
        data.putInt("share_from", 3);

        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        shareDialogFragment.setArguments(data);
        shareDialogFragment.show(getSupportFragmentManager(), "drug_share_dialog");
    }


    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Mirrors page load progress, 0 to 100, into the progress bar.
            mProgressBar.setProgress(newProgress);
        }
    }

    private class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link opens inside this WebView. Returning true tells the WebView the
            // navigation was handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar is visible only between page start and page finish.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and nulled before super.onDestroy. The null check also guards
        // against a WebView that was never created.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    private class UserBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            // Both fetches run again with the new session, the same calls a logged-in user gets in
            // initData.
            if ("com.sollaza.mzyxy.action.LOGIN".equals(data.getAction())) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                getCollectStatus();
                getInterreation();
            }
        }
    }

}
