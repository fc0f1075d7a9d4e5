/*
 * Shows one course as a web page inside a WebView, with a title bar that offers share and collect
 * (bookmark) actions and a comment bar. initView must run before initData, because initData loads
 * the page into mWebView. initData then either asks a logged-out user to log in or fetches the
 * collect status. A login broadcast registered in initData later dismisses that dialog and fetches
 * the status. getCollectStatus sets the isCollect and collectStatusFailed flags, and collect reads
 * them. onDestroy destroys the WebView and unregisters the receiver.
 */
package com.sollaza.doctor.home.ui.course;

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
import com.sollaza.doctor.home.http.api.CourseApi;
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

public class CourseDetailActivity extends TitleActivity implements
		CommentPopWindow.OnCommentListener {

	/**
	 * Relative page path, read in initData and appended to the API host to form the address the
	 * WebView loads.
	 */
	public static final String KEY_COURSE_URL = "course_detail_url";
	/**
	 * Course id used for the collect, comment and share requests; it becomes 0 when the extra is
	 * absent.
	 */
	public static final String KEY_COURSE_DATAID = "course_detail_dataId";
	private final int type = 5;
	private WebView mWebView;
	private LinearLayout commentLayout;
	private ProgressBar mProgressBar;
	private CommentPopWindow popupWindow;
	private long dataId;
	private String url;
	private String shareImg, shareTitle, shareDesc, shareUrl;
	private boolean isCollect;
	/**
	 * Set after a failed status request, so that the next collect tap fetches the status again
	 * instead of toggling from an unknown state.
	 */
	private boolean collectStatusFailed;
	private UserBroadcastReceiver broadcastReceiver;
	private CommonDialog dialog;

	@Override
	protected int getContentResId() {
		return R.layout.activity_webview;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setTitleText("课程详情");
		setLeftIcon(R.mipmap.icon_back);
		setRightImg(R.mipmap.icon_share);
		setRightImg2(R.mipmap.icon_collection);
		mWebView = (WebView) findView(R.id.web_view);
		mProgressBar = (ProgressBar) findView(R.id.webview_progressbar);
		commentLayout = (LinearLayout) findView(R.id.detail_comment_layout);
		
		// Dismissing the comment pop-up when the keyboard hides means closing the keyboard also
		// closes the comment entry.
		SoftKeyBoardListener.setListener(this,new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
					@Override
					public void keyBoardShow(int height) {
						
					}
					
					@Override
					public void keyBoardHide(int height) {
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
					}
				});

		mWebView.setWebChromeClient(new ChromeClient());
		mWebView.setWebViewClient(new WebClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.getSettings().setUserAgentString(
				UserManager.getInstance().getUserAgent(this));
		// Scripts in the loaded page can call the CourseDetailJs methods under the name held in
		// COURSE_DETAILJ_S.
		mWebView.addJavascriptInterface(new CourseDetailJs(this),
				CourseDetailJs.COURSE_DETAILJ_S);
		L.d("msg",
				"UA = " + mWebView.getSettings().getUserAgentString());
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		shareImg = intent.getStringExtra("image");
		shareTitle = intent.getStringExtra("title");
		shareDesc = intent.getStringExtra("content");
		shareUrl = intent.getStringExtra("url");
		dataId = intent.getLongExtra(KEY_COURSE_DATAID, 0);
		url = intent.getStringExtra(KEY_COURSE_URL);
		// The address is a plain string join, so the host should end where the path begins; a
		// missing path extra appends the text "null".
		mWebView.loadUrl(HostManager.getApiHost() + url);

		// Logged-out users see a dialog, and collect status is fetched only once the user is
		// logged in.
		if (!UserManager.getInstance().isLogin(this)) {
			dialog = new CommonDialog(this, getString(R.string.login_hint),
					"去登录", new CommonDialog.DialogClickListener() {
						@Override
						public void onClick(CommonDialog dialog) {
							// Opening the login screen leaves this dialog up; the login broadcast
							// handled by UserBroadcastReceiver dismisses it and fetches the
							// collect status.
							Intent intent = new Intent(CourseDetailActivity.this,
									LoginActivity.class);
							startActivity(intent);
						}
					}, "取消", new CommonDialog.DialogClickListener() {
						@Override
						public void onClick(CommonDialog dialog) {
							dialog.dismiss();
							finish();
						}
					});
			dialog.setShouldUserProcess(true);
			dialog.show();
		} else {
			getCollectStatus();
		}

		// The receiver is registered on both branches and is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sollaza.mzyxy.action.LOGIN");
		broadcastReceiver = new UserBroadcastReceiver();
		registerReceiver(broadcastReceiver, filter);

	}

	@Override
	protected void setListener() {
		commentLayout.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		// Each tap builds a fresh pop-up; the field keeps only the newest one, which is the one
		// the keyboard listener dismisses.
		if (v.getId() == commentLayout.getId()) {
			popupWindow = new CommentPopWindow(this);
			popupWindow.setOnCommentListener(this);
		}
	}

	@Override
	protected void onRightClick(View rigthTv) {
		switch (rigthTv.getId()) {
		case R.id.title_right_img:
			// The share data comes from the launching intent's extras, not from the loaded page.
			share(shareTitle, shareUrl, shareDesc, shareImg);
			break;
		case R.id.title_right_img2:
			collect();
			break;
		default:
			break;
		}
	}

	private void getCollectStatus() {
		// Boolean.valueOf yields true only for the text "true", in any letter case, so any other
		// body counts as not collected. The icon changes only in the collected case and otherwise
		// keeps the uncollected icon set in initView.
		MineApi.getCollectStatus(this, 5, dataId,
				new ResponseHandler() {
					@Override
					public void onSuccess(String responseString) {
						isCollect = Boolean.valueOf(responseString);
						collectStatusFailed = false;
						if (isCollect) {
							setRightImg2(R.mipmap.icon_collected);
						}
					};

					@Override
					public void onFailure(String errorMessage) {
						collectStatusFailed = true;
						T.showMsgS(CourseDetailActivity.this, errorMessage);
					}
				});
	}

	/**
	 * The same call both collects and uncollects. The toast and icon are chosen from isCollect as
	 * it was before the call, and the flag flips only on success. After a failed status request a
	 * tap asks for the status again instead.
	 */
	private void collect() {
		if (collectStatusFailed) {
			getCollectStatus();
			return;
		}
		CourseApi.collectCourse(this, dataId, new ResponseHandler() {

			@Override
			public void onStart() {
				if (!progress.isShowing()) {
					progress.show();
				}
			}

			@Override
			public void onSuccess(String responseString) {
				if (!isCollect) {
					T.showMsgS(CourseDetailActivity.this, "收藏成功");
					setRightImg2(R.mipmap.icon_collected);
					isCollect = true;
				} else {
					T.showMsgS(CourseDetailActivity.this, "取消收藏");
					setRightImg2(R.mipmap.icon_collection);
					isCollect = false;
				}
			}

			@Override
			public void onFailure(String errorMessage) {
				T.showMsgS(CourseDetailActivity.this, errorMessage);
			}

			@Override
			public void onFinish() {
				if (progress.isShowing()) {
					progress.dismiss();
				}
			}

		});
	}

	public void share(String title, String url, String description,
			String imageUrl) {
		// Any share dialog already attached under this tag is removed first, so only one is
		// attached at a time.
		final String TAG = "course_share_dialog";
		Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);
		if (prev != null) {
			getSupportFragmentManager().beginTransaction().remove(prev)
					.commit();
		}

		Bundle datas = new Bundle();
		datas.putString("title", title);
		datas.putString("content", description);
		datas.putString("image", imageUrl);
		datas.putString("url", url);
		datas.putLong("share_id_key", dataId);
		datas.putInt("share_from", 2);
		ShareDialogFragment shareDialogFrameLayout = new ShareDialogFragment();
		shareDialogFrameLayout.setArguments(datas);
		shareDialogFrameLayout.show(getSupportFragmentManager(), TAG);
	}

	@Override
	public void onComment(String commentString) {
		// Called by CommentPopWindow with the typed text. On success the page's own loadMore
		// function is run with 0, so the page can refresh its comment list.
		CourseApi.postComment(this, dataId, commentString,
				new ResponseHandler() {

					@Override
					public void onStart() {
						if (!progress.isShowing()) {
							progress.show();
						}
					}

					@Override
					public void onSuccess(String responseString) {
						mWebView.loadUrl("javascript:loadMore(0)");
					}

					@Override
					public void onFailure(String errorMessage) {
						T.showMsgS(CourseDetailActivity.this,
								errorMessage);
					}

					@Override
					public void onFinish() {
						if (progress.isShowing()) {
							progress.dismiss();
						}
					}
				});

	}

	@Override
	public void onDestroy() {
		// The WebView is destroyed and the field cleared before super.onDestroy; the null check
		// lets this block run at most once.
		if (mWebView != null) {
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}

		// The receiver is non-null only if initData ran, which avoids unregistering a receiver
		// that was never registered.
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		super.onDestroy();
	}

	private class ChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// newProgress runs from 0 to 100 and feeds the bar directly.
			mProgressBar.setProgress(newProgress);
		}
	}

	private class WebClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links on the API host load inside this WebView, and all other links go to the system
			// through ACTION_VIEW. When no app can open a link it is only logged. Returning true
			// in every case means the WebView never navigates by itself.
			if (isApiHostUrl(url)) {
				view.loadUrl(url);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					L.d("msg", "no activity for " + url);
				}
			}
			return true;
		}

		private boolean isApiHostUrl(String link) {
			if (link == null) {
				return false;
			}
			Uri target = Uri.parse(link);
			Uri api = Uri.parse(HostManager.getApiHost());
			String scheme = target.getScheme();
			String host = target.getHost();
			return host != null && api.getHost() != null
					&& host.equalsIgnoreCase(api.getHost())
					&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The bar is visible only while a page loads, and onPageFinished hides it again.
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	private class UserBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Matches the action string registered in initData.
			if ("com.sollaza.mzyxy.action.LOGIN".equals(action)) {
				if (dialog != null) {
					dialog.dismiss();
				}
				getCollectStatus();
			}
		}
	}
}
