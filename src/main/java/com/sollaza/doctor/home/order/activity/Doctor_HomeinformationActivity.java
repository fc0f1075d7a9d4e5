/*
 * Shows one article chosen by intent extras, either as a page in a WebView or, for category-2
 * items whose path ends in ".pdf", by downloading the file and handing it to the MuPDF viewer
 * activity. onCreate reads id, type, category, url and share fields and checks the local collect
 * table to pick the star icon. init then wires the header, comment, share popup, font-size popup
 * and collect buttons and chooses which view to load. Font size is kept as a 0–3 seek-bar step in
 * private preferences and mapped to WebView text zoom. The activity also receives WeChat and Weibo
 * share callbacks, closing the share popup and toasting the result code.
 */
package com.sollaza.doctor.home.order.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.SearchTask;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.bean.Collect;
import com.sollaza.doctor.home.bean.NetworkBean;
import com.sollaza.doctor.home.dao.CollectDao;
import com.sollaza.doctor.home.dao.impl.CollectDaoImpl;
import com.sollaza.doctor.home.downloader.DownLoaderManager;
import com.sollaza.doctor.home.downloader.DownLoaderTask;
import com.sollaza.doctor.home.downloader.OnDownLoaderListener;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.network.HttpCode;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.DLog;
import com.sollaza.doctor.home.utils.SystemUtils;
import com.sollaza.doctor.home.utils.UserUtils;
import com.sollaza.doctor.home.utils.WBShare;
import com.sollaza.doctor.home.utils.WeixinShareUtil;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.net.URLEncoder;

import retrofit.Callback;
import retrofit.RetrofitError;

public class Doctor_HomeinformationActivity extends BaseActivity implements
		OnClickListener, IWXAPIEventHandler, IWeiboHandler.Response {
	/**
	 * Preference file read by initWebView and by the font popup, and written when that popup is
	 * dismissed, always under the WEBVIEW_FONT_ZOOM key.
	 */
	private static final String APP_PREFERENCE = "preference";
	@ViewInject(id = R.id.web_content)
	private WebView mWebView;

	@ViewInject(id = R.id.layout_pdf_view)
	RelativeLayout mPdfView;

	@ViewInject(id = R.id.progressBar1)
	private ProgressBar progressBar;

	@ViewInject(id = R.id.pdf_text_view)
	private TextView mTvPdfLoaderView;

	@ViewInject(id = R.id.viewFlipper1)
	private ViewFlipper mViewFlipper;

	@ViewInject(id = R.id.img_collect_view)
	ImageView icoCollectView;

	private PopupWindow fontSizePopwin;
	private static final String WEBVIEW_FONT_ZOOM = "webview_font_zoom";

	/**
	 * Last seek-bar step chosen in the font popup; -1 means the bar has not moved since the
	 * activity started, so dismissing the popup then leaves the stored step unchanged.
	 */
	private int pro = -1;

	private WBShare mWbShare = null;

	private View popview;

	private PopupWindow sharepop;
	private TextView share_weibo_button;
	private TextView share_weixin_button;
	private TextView share_weixin_py_button;
	private TextView share_cancel;

	private TextView tv_heard_title;
	private String url;
	/**
	 * Set from the "category" extra: 1 always loads in the WebView, 2 loads either a PDF or a
	 * page, and any other value (including the -1 default) starts no load at all while the rest of
	 * init still runs.
	 */
	private int category;

	String type;
	String id;
	private LinearLayout share_button;
	private LinearLayout ll_comment;
	TextView pdf;
	TextView pdftitle;

	private String pdfUrl;

	CollectDao dao;
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	File file; // 文件对象
	Collect mCollect = null;
	/**
	 * Percent-encoded download address built in initPdfView; it is also passed to the MuPDF viewer
	 * as the "URL" extra.
	 */
	String downUrl = "";
	private IWXAPI wxApi;
	private String shareTitle;
	private String shareImg;
	private String shareContent;
	/**
	 * titleName is the header-length form of the title; fielTitleName keeps the full title for the
	 * share message and the PDF viewer's "TITLE_NAME" extra.
	 */
	String titleName = "";
	String fielTitleName = "";
	/**
	 * Compared with the type extra when opening comments: "2" maps to comment type 2, and any
	 * other value, null included, maps to 3.
	 */
	public static final String COMMENT_ZIXUN = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//初始化微信分享
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		//将该app注册到微信
		wxApi.registerApp("YOUR_WEIXIN_APP_ID");
		// Lets the WeChat SDK deliver a callback to onReq/onResp if this activity was started with
		// a WeChat intent.
		wxApi.handleIntent(getIntent(), this);

		dao = new CollectDaoImpl(this);
		setContentView(R.layout.doctor_homeinformationmation);
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		category = getIntent().getIntExtra("category", -1);// 区分医学资讯与专业参考//1是咨询
															// //2是专业参考
		url = getIntent().getStringExtra("url");
		shareTitle = getIntent().getStringExtra("title");
		shareImg = getIntent().getStringExtra("imgurl");
		shareContent = getIntent().getStringExtra("summary");

		Log.d("msg","path  = http://content.example/"+shareImg);

		// The lookup runs only when both extras are non-empty and the id is positive; otherwise
		// mCollect stays null and the icon stays in its normal state. Both extras must be decimal
		// integers, or parseInt throws.
		if (!StringUtils.isEmpty(id) && !StringUtils.isEmpty(type)) {
			int cId = Integer.parseInt(id);
			int typeId = Integer.parseInt(type);
			if (cId > 0) {
				mCollect = dao.findByTypeAndCID(typeId, cId);
			}
		}
		icoCollectView.setImageResource(R.drawable.img_collect_normal);

		// A row counts as collected only if its local key is positive.
		if (mCollect != null && mCollect._id > 0) {
			DLog.d(" mCollect._id = " + mCollect._id + " mCollect.typeId = "
					+ mCollect.typeId + " mCollect.cId = " + mCollect.contextId);
			icoCollectView.setImageResource(R.drawable.img_collect_hl);
		}
		DLog.d("看看url " + getIntent().getStringExtra("url"));
		DLog.d("id --> " + id);
		DLog.d("type --> " + type);

		init();
	}

	private void showLoaderPDFview() {
		// Flipper child 0 holds the download progress views, and showWebview switches to child 2
		// for the page.
		mViewFlipper.setDisplayedChild(0);
	}

	private void showPDFview(File file) {
		// Parsing a plain file path gives a Uri with no scheme; the viewer gets it as the intent
		// data together with the id, type, title and image extras.
		Uri uri = Uri.parse(file.getPath());
		Intent intent = new Intent(Doctor_HomeinformationActivity.this,
				MuPDFActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra("URL", downUrl);
		intent.putExtra("DATA_ID", id);
		intent.putExtra("TYPE_ID", type);
		intent.putExtra("TITLE_NAME", fielTitleName);
		intent.putExtra("IMAGE_URL", shareImg);
		intent.setData(uri);
		startActivity(intent);
		// Finishing here means Back from the viewer returns to the previous screen rather than to
		// the progress view.
		finish();
	}

	private void showWebview() {
		mViewFlipper.setDisplayedChild(2);
		DLog.d("加载网站地址为： " + url);
		mWebView.loadUrl(url);
	}

	/**
	 * 初始化加载 PDF 文件的布局
	 * */

	private void initPdfView() {
		pdfUrl = HostManager.getApiHost() + "/"
				+ getIntent().getStringExtra("url");
		final DownLoaderManager manager = new DownLoaderManager(this);

		manager.setFileDirPath(Environment.getExternalStorageDirectory()
				.getPath() + "/doctorhome/pdf");

		final DownLoaderTask task = new DownLoaderTask();

		try {
			downUrl = URLEncoder.encode(pdfUrl, "utf-8").replaceAll("\\+",
					"%20");
			downUrl = downUrl.replaceAll("%3A", ":").replaceAll("%2F", "/");
			DLog.d("PDF下载地址 " + downUrl);
			task.setUrl(downUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}

		final OnDownLoaderListener listener = new OnDownLoaderListener() {
			@Override
			public void onStart(int totalFileLength) {
				progressBar.setMax(totalFileLength);
				mTvPdfLoaderView.setText("PDF文件加载中...0%");
			}

			@Override
			public void onProgress(int downLoaderLength, int totalFileLength) {
				progressBar.setProgress(downLoaderLength);
				// The cast to long keeps downLoaderLength * 100 from overflowing int on large
				// files; 15,000,000 of 30,000,000 bytes gives 1,500,000,000 / 30,000,000 = 50%.
				mTvPdfLoaderView.setText("PDF文件加载中..."
						+ (long) downLoaderLength * 100 / totalFileLength + "%");
				if (downLoaderLength == totalFileLength) {
					mTvPdfLoaderView.setText("PDF文件加载中..."
							+ (long) downLoaderLength * 100 / totalFileLength + "%");
				}
			}

			@Override
			public void onFinish(File file) {
				// A null file is how the listener learns the download failed; otherwise the viewer
				// is opened and this activity finishes.
				if (file == null) {
					mTvPdfLoaderView.setText("PDF文件加载出了问题，暂时无法浏览。");
				} else {
					showPDFview(file);
				}
			}

			@Override
			public void onUrlError(int code) {
				mTvPdfLoaderView.setText("PDF地址不存在，无法观看此内容。");
			}
		};
		// The download is started off the calling thread through DownLoaderManager.onStart with
		// the task and the listener above.
		new Thread(new Runnable() {
			@Override
			public void run() {
				showLoaderPDFview();
				manager.onStart(task, listener);
			}
		}).start();
	}

	@SuppressLint("InflateParams")
	private void init() {
		tv_heard_title = (TextView) findViewById(R.id.tv_heard_title);
		share_button = (LinearLayout) findViewById(R.id.share_button);
		share_button.setOnClickListener(this);

		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		ll_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty user md5 means no one is logged in, so the login screen opens instead
				// of the comment screen.
				String uMd5 = UserUtils.getUserMd5(Doctor_HomeinformationActivity.this);
				if(SystemUtils.isEmpty(uMd5)){
					Intent intent = new Intent(Doctor_HomeinformationActivity.this, Doctor_LoginActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(Doctor_HomeinformationActivity.this, Doctor_MyCommentActivity.class);
					intent.putExtra("id", id);
					if(COMMENT_ZIXUN.equals(type)){
						intent.putExtra("type",2);
					}else{
						intent.putExtra("type",3);
					}
					startActivity(intent);
				}
			}
		});

		popview = LayoutInflater.from(this).inflate(
				R.layout.share_layout, null);
		// The share popup fills the screen and is focusable and outside-touchable. The second
		// setBackgroundDrawable call replaces the first with an empty bitmap drawable, giving the
		// window a background while drawing nothing.
		sharepop = new PopupWindow(popview, LayoutParams.FILL_PARENT,
				LayoutParams.MATCH_PARENT, false);
		sharepop.setFocusable(true);
		sharepop.setOutsideTouchable(true);
		sharepop.setBackgroundDrawable(new BitmapDrawable());
		sharepop.setAnimationStyle(R.style.AlterDialogAnima);
		sharepop.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));

		share_cancel = (TextView) popview.findViewById(R.id.share_cancel);
		share_cancel.setOnClickListener(this);

		share_weibo_button = (TextView) popview
				.findViewById(R.id.share_weibo_button);
		share_weibo_button.setOnClickListener(this);

		share_weixin_button = (TextView) popview
				.findViewById(R.id.share_weixin_button);
		share_weixin_button.setOnClickListener(this);

		share_weixin_py_button = (TextView) popview
				.findViewById(R.id.share_weixin_py_button);
		share_weixin_py_button.setOnClickListener(this);

		ImageButton drawer = (ImageButton) findViewById(R.id.drawer);
		drawer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		DLog.d("category = " + category);
		// In both branches a null "url" extra returns early, which skips the title, the font
		// button, WebView setup and the collect button wiring.
		if (category == 1) {
			tv_heard_title.setText("医学资讯");

			if (getIntent().getStringExtra("url") == null) {
				return;
			}
			url = HostManager.getApiHost() + "/"
					+ getIntent().getStringExtra("url");
			showWebview();
		} else if (category == 2) {
			tv_heard_title.setText("专业内容");

			if (getIntent().getStringExtra("url") == null) {
				return;
			}
			// Only category 2 can open a PDF; in category 1 a ".pdf" path is loaded in the WebView
			// like any page.
			if (getIntent().getStringExtra("url").endsWith(".pdf"))
				initPdfView();
			else
				showWebview();

		}
		fielTitleName = titleName = getIntent().getStringExtra("title");

		// Titles over six characters are cut and marked, e.g. "abcdefgh" becomes "abcdef...",
		// while fielTitleName keeps the full text.
		titleName = titleName.length() > 6 ? titleName.substring(0, 6) + "..."
				: titleName;

		Button arbitrarily = (Button) findViewById(R.id.arbitrarily);
		// The font-size button is hidden whenever the path ends in ".pdf", whatever the category,
		// because text zoom applies only to the WebView.
		if (getIntent().getStringExtra("url").endsWith(".pdf")) {
			arbitrarily.setVisibility(View.INVISIBLE);
		} else {
			arbitrarily.setVisibility(View.VISIBLE);
			arbitrarily.setText("Aa");
			arbitrarily.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showFontSizePopwin();
				}
			});
		}

		initWebView();

		LinearLayout collection = (LinearLayout) findViewById(R.id.collection);
		collection.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

                // Collecting needs a logged-in user and a working network; only a server reply
                // with HttpCode.SUCCESS writes the local row and lights the icon.
                if (StringUtils.isEmpty(UserUtils.getUserMd5(Doctor_HomeinformationActivity.this))) {
                    Intent intent = new Intent(Doctor_HomeinformationActivity.this, Doctor_LoginActivity.class);
                    startActivity(intent);
                } else {

                    if (SystemUtils.isNetworkError(Doctor_HomeinformationActivity.this)) {
                        Prompt.Toast(Doctor_HomeinformationActivity.this, "网络异常!");
                    } else {
                        NetworkClient
                                .createDoctorHomeApi()
                                .onCollectionAction(
                                        DoctorDataPersistence.mDoctorLoginBean
                                                .getUser_md5(), id, type,
                                        new Callback<NetworkBean>() {
                                            @Override
                                            public void success(NetworkBean result, retrofit.client.Response response) {
                                                if (result == null) {
                                                    Prompt.Toast(Doctor_HomeinformationActivity.this, "网络异常!");
                                                } else if (result.status == HttpCode.SUCCESS) {
                                                    Prompt.Toast(Doctor_HomeinformationActivity.this,
                                                            "收藏成功!");
                                                    onAddCollectInfo();
                                                } else {
                                                    String s;
                                                    // The server's own message is shown when present,
                                                    // otherwise the generic network-error text.
                                                    s = SystemUtils.isEmpty(result.msg) ? "网络异常!"
                                                            : result.msg;
                                                    Prompt.Toast(Doctor_HomeinformationActivity.this, s);
                                                }
                                            }

                                            @Override
                                            public void failure(
                                                    RetrofitError error) {
                                                // Transport or conversion failures from Retrofit end
                                                // here and show the same network-error toast.
                                                Prompt.Toast(Doctor_HomeinformationActivity.this, "网络异常!");
                                            }
                                        });
                    }
                }
			}
		});

	}

	@SuppressLint("InflateParams")
	private void showFontSizePopwin() {
		// The popup and its listeners are built once, on the first tap, and the same window is
		// shown again on later taps.
		if (fontSizePopwin == null) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.popupwindow_font_size_setting, null);
			fontSizePopwin = new PopupWindow(contentView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			fontSizePopwin.setAnimationStyle(R.style.AlterDialogAnima);
			fontSizePopwin.setBackgroundDrawable(new ColorDrawable());
			fontSizePopwin.setOutsideTouchable(true);

			contentView.findViewById(R.id.font_size_mask).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (null != fontSizePopwin
									&& fontSizePopwin.isShowing()) {
								fontSizePopwin.dismiss();
							}
						}
					});

			SeekBar seekBar = (SeekBar) contentView
					.findViewById(R.id.font_size_seekbar);
			SharedPreferences sp = this.getSharedPreferences(APP_PREFERENCE,
					Context.MODE_PRIVATE);
			// Step 1 is the default, which zoomSize maps to 100%.
			int zoomRecord = sp.getInt(WEBVIEW_FONT_ZOOM, 1);

			// The saved step is set before the listener is attached, so restoring it neither calls
			// zoomSize nor changes pro.
			seekBar.setProgress(zoomRecord);

			seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					pro = progress;
					// Zoom is applied live while the bar moves; the step is written to preferences
					// only when the popup is dismissed.
					zoomSize(progress);
				}
			});

			fontSizePopwin.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					SharedPreferences sp = getSharedPreferences(APP_PREFERENCE,
							Context.MODE_PRIVATE);
					if (pro != -1)
						sp.edit().putInt(WEBVIEW_FONT_ZOOM, pro).commit();
				}
			});
		}

		fontSizePopwin.showAtLocation((View) findViewById(android.R.id.content),
				Gravity.BOTTOM, 0, 0);
	}

	/***
	 * 收藏操作的逻辑
	 */

	private void onAddCollectInfo() {
		// The icon changes at once while the database write runs on a background thread.
		icoCollectView.setImageResource(R.drawable.img_collect_hl);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Collect c = new Collect();
				c.contextId = Integer.parseInt(id);
				c.typeId = Integer.parseInt(type);

				// Finding and inserting under one lock on dao stops two of these threads, started
				// by repeated taps, from both seeing no row and inserting the same item twice.
				synchronized (dao) {
					Collect temp = dao.findByTypeAndCID(c.typeId, c.contextId);
					if (temp == null) {
						dao.addCollect(c);
					}
				}
			}
		}).start();
	}

	private void zoomSize(int zoomRecord) {
		WebSettings settings = mWebView.getSettings();
		// Steps map to text zoom as 0→75%, 1→100%, 2→150%, 3→200%; any other value leaves the
		// current zoom unchanged.
		switch (zoomRecord) {
		case 0:
			settings.setTextZoom(75);
			break;
		case 1:
			settings.setTextZoom(100);
			break;
		case 2:
			settings.setTextZoom(150);
			break;
		case 3:
			settings.setTextZoom(200);
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		SharedPreferences sp = this.getSharedPreferences(APP_PREFERENCE,
				Context.MODE_PRIVATE);
		int zoomRecord = sp.getInt(WEBVIEW_FONT_ZOOM, 1);
		// The saved font step is applied to the WebView settings here, so text zoom follows the
		// last value stored by the font popup.
		zoomSize(zoomRecord);

		mWebView.getSettings().setJavaScriptEnabled(true);// 设置支持Javascript
		mWebView.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.getSettings().setDomStorageEnabled(true);// 开启 DOM storage
															// API 功能
		mWebView.getSettings().setDatabaseEnabled(true);// 开启 database storage
														// API 功能

		String cacheDirPath = getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME;
		// Database and application caches share one directory under the app's files directory, the
		// same one clearWebViewCache removes.
		mWebView.getSettings().setDatabasePath(cacheDirPath);// 设置 database 缓存目录
		mWebView.getSettings().setAppCachePath(cacheDirPath);// 设置 Application
																// Caches 缓存目录
		mWebView.getSettings().setAppCacheEnabled(true);// 开启 Application Caches
														// 功能

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webview, String url) {
				// 在当前 WebView 中打开链接
				webview.loadUrl(url);
				// Loading the link here and returning true keeps every navigation inside this
				// WebView instead of handing it to another app.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The same Prompt.cloase call runs on both page finish and load error.
				Prompt.cloase();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Prompt.cloase();
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Alerts are confirmed without showing any dialog; returning true tells the
				// WebView the alert has been handled.
				result.confirm();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url,
					String message, String defaultValue, JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue,
						result);
			}
		});
	}

	/**
	 * 清除WebView缓存
	 */
	public void clearWebViewCache() {
		// 清理Webview缓存数据库
		try {
			// Failures while deleting the databases are printed and ignored so that the directory
			// cleanup below still runs.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		File appCacheDir = new File(getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME);
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
	}

	private MuPDFCore core;
	private MuPDFReaderView mDocView;
	private String mFileName;
	private SearchTask mSearchTask;

	@Override
	protected void onStop() {
		if (core != null)
			core.stopAlerts();

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (mDocView != null) {
			mDocView.destroyDrawingCache();
		}
		if (core != null)
			core.onDestroy();
		super.onDestroy();
	}

	/**
	 * Deletes recursively: each child is removed first, because a directory can be deleted only
	 * once it is empty. A path that does not exist is left alone.
	 */
	public void deleteFile(File file) {

		if (file.exists()) {// 判断文件是否存在

			if (file.isFile()) {// 判断是否是文件
				file.delete();// 删除文件

			} else if (file.isDirectory()) {// 否则如果它是一个目录

				File[] files = file.listFiles();// 声明目录下所有的文件 files[];

				for (int i = 0; i < files.length; i++) {// 遍历目录下所有的文件

					this.deleteFile(files[i]);// 把每个文件用这个方法进行迭代

				}

			}

			// Runs for both files and directories; for a file it repeats the earlier delete, which
			// then has nothing left to remove.
			file.delete();// 删除文件夹
		}
	}

	enum TopBarMode {
		Main, Search, Annot, Delete, More, Accept
	}

	@Override
	@SuppressLint("InflateParams")
	public void onClick(View v) {
		// The message combines the full title and the page URL; only the Weibo branch uses it,
		// while WeChat sends the title, summary and image extras.
		String msg = StringUtils.getShareMsg(fielTitleName, url);
		switch (v.getId()) {
		// 新浪微博分享
		case R.id.share_weibo_button:

			if (sharepop.isShowing()) {
				sharepop.dismiss();
			}

			//调用微博分享
			if(mWbShare == null){
				mWbShare = WBShare.getWBShareInstance(this);
			}
			mWbShare.shareToWeibo(this, "", url, msg, shareImg);
			
			break;

		// 微信分享好友
		case R.id.share_weixin_button:

			if (sharepop.isShowing()) {
				sharepop.dismiss();
			}

			DLog.d("wx 好友分享 -- 点击");
			// Scene 0 is passed for the friend button and 1 for the moments button; the result
			// returns through onResp.
			WeixinShareUtil.wechatShare(this, wxApi,
					0, url,
					shareTitle, shareContent, shareImg);
			break;

			// 微信分享朋友圈
		case R.id.share_weixin_py_button:

			if (sharepop.isShowing()) {
				sharepop.dismiss();
			}

			DLog.d("wx 朋友圈分享 -- 点击");
			WeixinShareUtil.wechatShare(this, wxApi,
					1, url,
					shareTitle, shareContent, shareImg);

			break;

		case R.id.share_cancel:
			sharepop.dismiss();
			break;
		case R.id.share_button:
			// The share popup is anchored to the bottom of the activity's content view.
			sharepop.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the Weibo SSO handler so an authorization started while sharing
		// can complete.
		if(mWbShare != null && mWbShare.mSsoHandler != null){
			mWbShare.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void closeShareView(){
		if (sharepop != null && sharepop.isShowing()) {
			sharepop.dismiss();
		}
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {

		closeShareView();

		System.out.println("分享"+baseResp.errCode);

		// WeChat codes: 0 is success, -2 user cancel, -4 denied; any other code only closes the
		// popup and logs.
		switch (baseResp.errCode) {
			case 0:
				// 展示成功页面
				Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
				break;
			case -2:
				// 展示取消页面
				Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
				break;
			case -4:
				// 展示失败页面
				Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
				break;
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {

		if (sharepop != null && sharepop.isShowing()){
			sharepop.dismiss();
		}

		// Weibo codes: 0 success, 1 cancel, 2 failure; other codes only close the popup.
		switch (baseResp.errCode) {
			case 0:
				SystemUtils.showToaskMsg(this, "分享成功");
				break;
			case 1:
				SystemUtils.showToaskMsg(this, "取消分享");
				break;
			case 2:
				SystemUtils.showToaskMsg(this, "分享异常");
				break;
		}

	}
	

}
