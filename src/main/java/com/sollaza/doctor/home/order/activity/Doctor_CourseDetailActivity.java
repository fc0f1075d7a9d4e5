/*
 * Shows one course's detail page. The course id, title, image and summary come from the launching
 * intent, and init then starts three independent requests: course detail, related news and related
 * literature. Their callbacks fill the page and the static DoctorDataPersistence fields.
 * onBtnClick handles collecting, the video, the image-text material, the questionnaire and
 * comments, while onClick handles back and the share popup. A collect is confirmed by the server
 * before it is written to the local table through CollectDao, and that table also decides the
 * collect icon when the page opens. Share results come back through onResp and onResponse, and
 * Weibo sign-in results come back through onActivityResult.
 */
package com.sollaza.doctor.home.order.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sollaza.airclass.application.AirclassApp;
import com.sollaza.airclass.cache.AnimateFirstDisplayListener;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.network.HttpCode;
import com.sollaza.doctor.home.util.MD5Utils;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.bean.Collect;
import com.sollaza.doctor.home.bean.NetworkBean;
import com.sollaza.doctor.home.bean.NetworkCurriculumDeatil;
import com.sollaza.doctor.home.dao.CollectDao;
import com.sollaza.doctor.home.dao.impl.CollectDaoImpl;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.adapter.CourseDetail_information;
import com.sollaza.doctor.home.order.adapter.Literature_listviewadapter;
import com.sollaza.doctor.home.order.bean.InformationBean;
import com.sollaza.doctor.home.order.bean.LiteratureBean;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;
import com.sollaza.doctor.home.order.url.Doctor_Url;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.BitmapUtils;
import com.sollaza.doctor.home.utils.DLog;
import com.sollaza.doctor.home.utils.SystemUtils;
import com.sollaza.doctor.home.utils.UserUtils;
import com.sollaza.doctor.home.utils.WBShare;
import com.sollaza.doctor.home.utils.WeixinShareUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 课程详情
 */
public class Doctor_CourseDetailActivity extends BaseActivity implements
		OnClickListener, IWXAPIEventHandler, IWeiboHandler.Response{
	/**
	 * Related-news list, filled by queryCourseInformationList once the response holds at least one
	 * item.
	 */
	@ViewInject(id = R.id.informationlist)
	ListView informationlist;
	@ViewInject(click = "onBtnClick", id = R.id.imgtext)
	private TextView imgtext;
	@ViewInject(click = "onBtnClick", id = R.id.video)
	private TextView video;
	@ViewInject(click = "onBtnClick", id = R.id.questionnaire)
	private TextView questionnaire;
	@ViewInject(click = "onClick", id = R.id.drawer)
	private ImageButton drawer;
	@ViewInject(id = R.id.arbitrarily)
	private TextView arbitrarily;
	/**
	 * Related-literature list. init gives it zero height, and taps on ll_related_literature switch
	 * its visibility.
	 */
	@ViewInject(id = R.id.related_literature)
	ListView related_literature;
	/**
	 * videoLink, tilet and data_id are set only by a successful course detail response in
	 * onGetCurriculumDetailsAction.
	 */
	private String videoLink;
	private String tilet;
	String data_id;
	/**
	 * Holds "true" while the speaker info shows its collapsed form. Each tap on title_speakersinfo
	 * flips it.
	 */
	String booelan = "true";
	/**
	 * Holds "true" while the related-literature list is hidden, so the first tap on its header
	 * shows the list.
	 */
	String courseboolean = "true";
	/**
	 * Created only in init, so it exists only when the launching intent carried a course id.
	 */
	private PopupWindow sharepop;
	private View popview;
	@ViewInject(id = R.id.tv_heard_title)
	private TextView tv_heard_title;
	private View information_view;
	@ViewInject(click = "onBtnClick", id = R.id.ll_comment)
	private LinearLayout ll_comment;
	@ViewInject(id = R.id.courseinformation)
	private LinearLayout courseinformation;
	@ViewInject(id=R.id.text_related_literature)
	private LinearLayout ll_related_literature;

	@ViewInject(click = "onBtnClick",id = R.id.collection)
	private LinearLayout collection;
	@ViewInject(id=R.id.img_collect_view)
	ImageView icoCollectView;
	@ViewInject(click = "onClick",id=R.id.airclass_share)
	private LinearLayout airclass_share;
	private IWXAPI wxApi;

	@ViewInject(click = "onClick", id = R.id.share_weibo_button)
	private TextView share_weibo_button;
	@ViewInject(click = "onClick", id = R.id.share_weixin_button)
	private TextView share_weixin_button;
	@ViewInject(click = "onClick", id = R.id.share_weixin_py_button)
	private TextView share_weixin_py_button;
	@ViewInject(click = "onClick",id = R.id.share_cancel)
	private TextView share_cancel;
	
	/**
	 * The WeChat shares use these intent extras. The Weibo share uses shareImg and builds its text
	 * from tilet and the signed link.
	 */
	private String shareTitle;
	private String shareContent;
	private String shareImg; 
	
	/**
	 * Backs the local collect table. onAddCollectInfo also uses it as the lock for its lookup and
	 * insert.
	 */
	private CollectDao dao;
	/**
	 * The row found at startup for type 1 and this course. Its only job is to choose the initial
	 * collect icon.
	 */
	private Collect mCollect;
	@ViewInject(click = "onBtnClick", id = R.id.play)
	private ImageView play;
    
	/**
	 * Cover image size in pixels, set in onCreate: the full display width, and a height at a
	 * 380:640 ratio to it.
	 */
	int w;
	int h;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_coursedetail);
		dao = new CollectDaoImpl(this);
		WindowManager wm = getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// Converting px to dp and back returns roughly the same width, up to the rounding in the
		// conversion helpers.
		w = AirclassApp.Dp2Px(this, AirclassApp.Px2Dp(this, width));
		// Worked example: a 1080-pixel-wide display gives 1080*380/640 = 641.25 before the
		// conversions round it.
		h = AirclassApp.Dp2Px(this, AirclassApp.Px2Dp(this, (w*380)/640.0f));
		wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
		wxApi.registerApp("WX_APP_ID_PLACEHOLDER");

		// Passes the launching intent to the WeChat SDK, so a result that arrives with it is
		// delivered to onReq or onResp here.
		wxApi.handleIntent(getIntent(), this);
		
		// This course id drives every request and the local collect record. It must be a decimal
		// integer, because init and onAddCollectInfo parse it with Integer.parseInt.
		cId = getIntent().getStringExtra("id");
		shareTitle = getIntent().getStringExtra("title");
		shareImg = getIntent().getStringExtra("imgurl");
		shareContent = getIntent().getStringExtra("summary");
		
		// With an empty id the page only shows a toast. init never runs, so the requests, lists
		// and share popup are not set up.
		if(StringUtils.isEmpty(cId)){
			Prompt.Toast(this, "课程ID不能为空");
		}else{
			init();
		}
	}

	private String cId = "";
	/**
	 * 处理按钮点击：收藏、视频、图文资料、问卷、评论
	 */
	public void onBtnClick(View v) {
		// An empty user md5 means nobody is logged in. Collect, video and comment then open the
		// login screen, while the questionnaire shows only a toast.
		String uMd5 = UserUtils.getUserMd5(this);
		switch (v.getId()) {
		case R.id.collection:
			if (SystemUtils.isEmpty(uMd5)) {
				Intent intent = new Intent(Doctor_CourseDetailActivity.this,
						Doctor_LoginActivity.class);
				startActivity(intent);
			} else {
				if (SystemUtils.isNetworkError(Doctor_CourseDetailActivity.this)) {
					Prompt.Toast(Doctor_CourseDetailActivity.this, "网络异常!");
					return;
				}
				// Sends collect type "1", which matches the typeId 1 stored locally. The user id
				// here comes from the login bean, not from uMd5.
				NetworkClient.createDoctorHomeApi().onCollectionAction(
						DoctorDataPersistence.mDoctorLoginBean.getUser_md5(),
						cId, "1", new Callback<NetworkBean>() {

							@Override
							public void success(NetworkBean result,
									Response response) {
								// A null body is reported the same way as a network failure.
								if (result == null) {
									Prompt.Toast(
											Doctor_CourseDetailActivity.this,
											"网络异常!");
								} else if (result.status == HttpCode.SUCCESS) {
									onAddCollectInfo();
									Prompt.Toast(
											Doctor_CourseDetailActivity.this,
											"收藏成功!");
								} else {
									String s;
									if (SystemUtils.isEmpty(result.msg)) {
										s = "网络异常!";
									} else {
										s = result.msg;
									}
									// A server reply containing "已经收藏" still marks the course as
									// collected locally, so the icon and the table agree with the
									// server.
									if (s.indexOf("已经收藏") > -1) {
										onAddCollectInfo();
									}
									Prompt.Toast(
											Doctor_CourseDetailActivity.this,
											s);
								}
							}

							@Override
							public void failure(RetrofitError error) {
								Prompt.Toast(Doctor_CourseDetailActivity.this,
										"网络异常!");
							}
						});
			}
			break;
		// The cover's play button and the video tab open the same signed link.
		case R.id.play:
		case R.id.video:
			if (SystemUtils.isEmpty(uMd5)) {
				Intent intent = new Intent(Doctor_CourseDetailActivity.this,
						Doctor_LoginActivity.class);
				startActivity(intent);
			} else {
				String tel = DoctorDataPersistence.mDoctorLoginBean.getTel();
				String nickName = DoctorDataPersistence.mDoctorLoginBean
						.getName();
				// Phone and name both go into the link, so if either is empty the user is asked to
				// complete their profile and nothing opens.
				if (!StringUtils.isEmpty(tel) && !StringUtils.isEmpty(nickName)) {
					DLog.d(" tel = " + tel + " nickName = " + nickName);

					SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss",
							Locale.CHINA);// 设置日期格式
					System.out.println(df.format(new Date()));

					System.out.println("牛逼的md5:"
							+ MD5Utils.encode("1412825393" + "SIGN_SALT_PLACEHOLDER")
							+ "\n时间搓：" + df.format(new Date()));
					// t has 12 digits (yyMMddHHmmss), and k is the MD5 of t plus a fixed suffix,
					// computed the same way as in onClick. Uri.encode escapes the name and phone,
					// so a space or an "&" in them stays inside its own parameter.
					String t = df.format(new Date());
					String URL = videoLink
							+ "?name="
							+ Uri.encode(nickName)
							+ "&mobile="
							+ Uri.encode(tel)
							+ "&t="
							+ t
							+ "&k="
							+ MD5Utils.encode(t
									+ "SIGN_SALT_PLACEHOLDER");
					System.out.println("看看视频播放>>>" + URL);
					Intent intent = new Intent(Doctor_CourseDetailActivity.this,
							Doctor_WebviewActivity.class);
					intent.putExtra("url", URL);
					intent.putExtra("tilet", tilet);
					startActivity(intent);
				}else{
					Prompt.Toast(this, "请完善个人资料！");
				}
			}
			break;
		case R.id.imgtext:
			// Material and questionnaire both read the shared course bean, so they refuse until it
			// belongs to this course.
			if (!isCourseLoaded()) {
				Prompt.Toast(this, "网络异常!");
				break;
			}

			System.out
					.println("图文资料："
							+ DoctorDataPersistence.mCoursedetailCourseBean
									.getData_url());
			if (StringUtils
					.isEmpty(DoctorDataPersistence.mCoursedetailCourseBean
							.getData_url())) {
				Prompt.Toast(this, "暂无图文资料!");
			} else {
				Intent intent = new Intent(this,Doctor_HomeinformationActivity.class);
				// This questionnaire id is only logged. The "id" extra is the course id.
				String id = DoctorDataPersistence.mCoursedetailCourseBean.getQuestionnaire_id();
				DLog.d("getQuestionnaire_id --- >" + id);
				intent.putExtra("id",DoctorDataPersistence.mCoursedetailCourseBean.getCourse_id()+"");
				intent.putExtra("title",DoctorDataPersistence.mCoursedetailCourseBean.getTitle());
				intent.putExtra("url",DoctorDataPersistence.mCoursedetailCourseBean.getData_url());
				intent.putExtra("pdf_name", DoctorDataPersistence.mCoursedetailCourseBean.getTitle());
				// Type "4" and category 2 differ from the "2" and 1 sent for news items in
				// queryCourseInformationList.
				intent.putExtra("type", "4");
				intent.putExtra("category", 2);
				startActivity(intent);
			}
			break;
		case R.id.questionnaire:
			if (!isCourseLoaded()) {
				Prompt.Toast(this, "网络异常!");
				break;
			}
			// Unlike the other buttons, the questionnaire only shows a toast when the user is not
			// logged in.
			if(SystemUtils.isEmpty(uMd5)) {
				Prompt.Toast(Doctor_CourseDetailActivity.this,"请先登录账户！");
			} else {
				if (StringUtils.isEmpty(DoctorDataPersistence.mCoursedetailCourseBean
						.getQuestionnaire_id())) {
					Prompt.Toast(this, "暂无问卷！");
				} else {
					Intent intent = new Intent(this,Doctor_Questionnaire_detailsActivity.class);
					intent.putExtra("id",DoctorDataPersistence.mCoursedetailCourseBean.getQuestionnaire_id());
					intent.putExtra("title",DoctorDataPersistence.mCoursedetailCourseBean.getTitle());
					intent.putExtra("time", DoctorDataPersistence.mCoursedetailCourseBean.getAddTime());
					startActivity(intent);
				}
			}
			break;
		case R.id.ll_comment:
			DLog.d("评论--------");
			if (SystemUtils.isEmpty(uMd5)) {
				Intent intent = new Intent(Doctor_CourseDetailActivity.this,
						Doctor_LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(Doctor_CourseDetailActivity.this,
						Doctor_MyCommentActivity.class);
				// The comment screen gets the raw intent id, the same value as cId, with type 1.
				intent.putExtra("id", getIntent().getStringExtra("id"));
				intent.putExtra("type", 1);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Returns true only after a detail response has set data_id and the static shared bean still
	 * carries that course id. The null checks cover the time before any response, and the equality
	 * check stops this page from opening data that a later load of another course wrote into the
	 * static field.
	 */
	private boolean isCourseLoaded() {
		return data_id != null && DoctorDataPersistence.mCoursedetailCourseBean != null
				&& data_id.equals(DoctorDataPersistence.mCoursedetailCourseBean.getCourse_id());
	}

	/**
	 * 保存数据 到收藏表中
	 */
	private void onAddCollectInfo(){
		// The icon changes at once on the UI thread, and the database work runs on a new thread.
		icoCollectView.setImageResource(R.drawable.img_collect_hl);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Collect c = new Collect();
				// parseInt throws on a non-numeric id, which ends this thread before anything is
				// written.
				c.contextId = Integer.parseInt(cId);
				c.typeId = 1;
				// Locking on dao makes the lookup and insert one step for these threads. Two
				// success callbacks in a row, for example from a double tap, therefore add at most
				// one row for type 1 and this course.
				synchronized (dao) {
					Collect temp = dao.findByTypeAndCID(c.typeId, c.contextId);
					if(temp == null){
						dao.addCollect(c);
					}
				}
			}
		}).start();
	}
	
	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		// Every click, back included, builds a signed link with the same t and k scheme as the
		// video link but without name and mobile. The three share buttons send this link.
		SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss", Locale.CHINA);// 设置日期格式
		System.out.println(df.format(new Date()));

		System.out.println("牛逼的md5:"
				+ MD5Utils.encode("1412825393" + "SIGN_SALT_PLACEHOLDER") + "\n时间搓："
				+ df.format(new Date()));
		String t = df.format(new Date());
		String URL = videoLink
				+ "?t="
				+ t
				+ "&k="
				+ MD5Utils.encode(t + "SIGN_SALT_PLACEHOLDER");
		System.out.println("看看视频播放>>>" + URL);

		// Text for the Weibo post, built from the course title and the signed link.
		String msg = StringUtils.getShareMsg(tilet,URL);
		switch (v.getId()) {
		case R.id.drawer:
			DLog.d("back is touch ....");
			finish();
			break;
		case R.id.share_weibo_button://微博分享
			// Each share button first closes the popup if it is open, then hands off to the share
			// helper.
			if (sharepop.isShowing()) {
				sharepop.dismiss();
			}
			// Created lazily and kept in the field, so onActivityResult can pass the Weibo sign-in
			// result to its SSO handler.
			if(mWbShare == null){
				mWbShare = WBShare.getWBShareInstance(this);
			}
			mWbShare.shareToWeibo(this, "", URL, msg, shareImg);
			break;
		case R.id.share_weixin_button:// 微信好友分享
			if (sharepop.isShowing()) {
				sharepop.dismiss();
			}
			DLog.d("wx 好友分享 -- 点击");
			// WXSceneSession sends to a single chat and WXSceneTimeline posts to Moments. Both use
			// the same link, title, summary and image.
			WeixinShareUtil.wechatShare(this, wxApi,SendMessageToWX.Req.WXSceneSession, URL, shareTitle, shareContent, shareImg);
			break;
		case R.id.share_weixin_py_button: // 微信朋友圈分享
			if (sharepop.isShowing()) {
				sharepop.dismiss();
			}
			DLog.d("wx 朋友圈分享 -- 点击");
			WeixinShareUtil.wechatShare(this, wxApi,SendMessageToWX.Req.WXSceneTimeline, URL, shareTitle, shareContent, shareImg);
			break;
		case R.id.share_cancel:
			sharepop.dismiss();
			break;
		case R.id.airclass_share :
			// Opens the full-screen share popup anchored to the bottom of the whole window.
			sharepop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}

	}
	
	@SuppressLint("InflateParams")
	private void init() {
		arbitrarily.setVisibility(View.INVISIBLE);
		tv_heard_title.setText("课程详情");
		information_view=findViewById(R.id.information_view);
		// Inflated with no parent, which is why the InflateParams warning is suppressed. Its four
		// buttons live in popview, so they get this activity as their listener here.
		popview = LayoutInflater.from(this).inflate(R.layout.share_layout, null);
		sharepop = new PopupWindow(popview,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, false);
		// 设置popuwindow可以得到焦点
		sharepop.setFocusable(true);
		sharepop.setAnimationStyle(R.style.AlterDialogAnima);
		sharepop.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));
		popview.findViewById(R.id.share_weixin_button).setOnClickListener(this);
		popview.findViewById(R.id.share_weixin_py_button).setOnClickListener(this);
		popview.findViewById(R.id.share_weibo_button).setOnClickListener(this);
		popview.findViewById(R.id.share_cancel).setOnClickListener(this);
		informationlist.setDividerHeight(0);
		related_literature.setDividerHeight(0);
		// The literature list starts with zero height.
		related_literature.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,0));
		// Local lookup on the UI thread. A row with _id > 0 means the course was collected
		// earlier, so the highlighted icon replaces the normal one.
		mCollect = dao.findByTypeAndCID(1, Integer.parseInt(cId));
		icoCollectView.setImageResource(R.drawable.img_collect_normal);
		if(mCollect != null && mCollect._id > 0){
			DLog.d(" mCollect._id = " + mCollect._id + " mCollect.typeId = "
								+ mCollect.typeId + " mCollect.cId = " + mCollect.contextId);
			icoCollectView.setImageResource(R.drawable.img_collect_hl);
		}
		// All three requests start together and may finish in any order. Each callback fills only
		// its own section.
		onGetCurriculumDetailsAction();
		queryCourseInformationList();// 相关资讯
		related_literature();
	}
	
	/**
	 * 课程详情
	 */
	private void onGetCurriculumDetailsAction() {
		NetworkClient.createDoctorHomeApi().onGetCurriculumDetailsAction(cId,
				new Callback<NetworkCurriculumDeatil>() {

					@Override
					public void success(NetworkCurriculumDeatil result,
							Response response) {
						// On success the static shared bean is replaced first, and the video link,
						// course id and title are then copied from it.
						if (result != null && !result.isError()) {

							DoctorDataPersistence.mCoursedetailCourseBean = result.mCoursedetailCourseBean;
//							通过课程id获取数据
							videoLink = DoctorDataPersistence.mCoursedetailCourseBean
									.getVideoLink();
							data_id = DoctorDataPersistence.mCoursedetailCourseBean
									.getCourse_id();
							tilet = DoctorDataPersistence.mCoursedetailCourseBean
									.getTitle();
//							课程封面图片
							ImageView imageview = (ImageView) findViewById(R.id.imageview);
							imageview.setLayoutParams(new LayoutParams(w,h));
							// The cover URL is the API host, a slash, then the relative path from
							// the response. R.drawable.play is the default image.
							ImageLoader.getInstance().displayImage(
									HostManager.getApiHost() + "/"
											+ DoctorDataPersistence.mCoursedetailCourseBean
													.getImgUrl(), imageview,BitmapUtils.getDefaultDisplayImageOptions(R.drawable.play),
									new AnimateFirstDisplayListener());
//							课程分类
							TextView type = (TextView) findViewById(R.id.type);
							type.setText(DoctorDataPersistence.mCoursedetailCourseBean
									.getType());
//							课程名称
							TextView title = (TextView) findViewById(R.id.title);
							title.setText(DoctorDataPersistence.mCoursedetailCourseBean
									.getTitle());
//							课程讲者
							TextView name = (TextView) findViewById(R.id.name);
							name.setText("讲者:"
									+ DoctorDataPersistence.mCoursedetailCourseBean
											.getSpeakers());
//							课程时间
							TextView time = (TextView) findViewById(R.id.time);
							time.setText(DoctorDataPersistence.mCoursedetailCourseBean
									.getCourseTime());
//							课程目录
							final TextView speakersinfo = (TextView) findViewById(R.id.speakersinfo);
							
							// Collapsed rule: null shows empty text, up to 80 characters show in
							// full, and anything longer shows its first 60 characters plus "...".
							// For example, 100 characters show as 60 plus "..." and exactly 80
							// show whole.
							speakersinfo
									.setText(DoctorDataPersistence.mCoursedetailCourseBean
											.getSpeakersInfo() == null ? ""
											: DoctorDataPersistence.mCoursedetailCourseBean
													.getSpeakersInfo()
													.length() > 80 ? DoctorDataPersistence.mCoursedetailCourseBean
													.getSpeakersInfo()
													.substring(0, 60)
													+ "..."
													: DoctorDataPersistence.mCoursedetailCourseBean
															.getSpeakersInfo());
//							课程的目录
							LinearLayout title_speakersinfo = (LinearLayout) findViewById(R.id.title_speakersinfo);
								title_speakersinfo
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// The first tap shows the full text, and the next tap
											// collapses it again.
											if (booelan.equals("true")) {
												speakersinfo
														.setText(DoctorDataPersistence.mCoursedetailCourseBean
																.getSpeakersInfo());
												booelan = "false";
											} else {
												// 收起时与初始显示一致，短文本不截取
												String info = DoctorDataPersistence.mCoursedetailCourseBean
														.getSpeakersInfo();
												speakersinfo
														.setText(info == null ? ""
																: info.length() > 80 ? info
																		.substring(0,
																				60)
																		+ "..."
																		: info);
												booelan = "true";
											}

										}
									});
						} else if (result != null && result.msg != null) {
							SystemUtils.showToaskMsg(
									Doctor_CourseDetailActivity.this, result.msg);
						}
					}

					@Override
					public void failure(RetrofitError error) {
					}

				});
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		System.out.println("分享"+resp.errCode);
		// Maps the WeChat result codes to toasts. Other codes show nothing.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			SystemUtils.showToaskMsg(this,"分享成功");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			SystemUtils.showToaskMsg(this,"取消分享");
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			SystemUtils.showToaskMsg(this,"分享失败");
			break;

		default:
			break;
		}
	}
	
	private WBShare mWbShare = null;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        
        // Forwards only after a Weibo share has created mWbShare and its SSO handler exists.
        if(mWbShare != null && mWbShare.mSsoHandler != null){  
        	// SSO 授权回调  
        	// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults  
        	mWbShare.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);  
        }
    } 

	/***************************************************************
	 * 以下是相关资讯的程序
	 * **************************************************************/
	/**
	 * 咨询列表
	 */
	private void queryCourseInformationList() {
		// A new client for each call, with a 60-second timeout.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(60 * 1000);
		RequestParams params = new RequestParams();
		// The URL is the base address with the raw intent id appended.
		final String url = Doctor_Url.queryCourseInformationList+getIntent().getStringExtra("id");
		System.out.println("相关资讯请求:"+url);
		client.get(url, params,new DoctorJsonHttpResponseHandler(this, url) {
			@Override
			public void onSuccess(String jsonData) {
				System.out.println("相关资讯获得:"+jsonData);
				Gson g = new Gson();
				try {
					// An empty list leaves the section unchanged. Bad JSON or a missing list
					// throws, the exception is printed, and the UI is left as it was.
					final InformationBean bean = g.fromJson(jsonData,InformationBean.class);
					if (bean.getInformation().size()>0){
						courseinformation.setVisibility(View.VISIBLE);
						CourseDetail_information listViewAdapter = new CourseDetail_information(Doctor_CourseDetailActivity.this,bean.getInformation());	
						information_view.setVisibility(View.VISIBLE);
						informationlist.setAdapter(listViewAdapter);
						informationlist.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Reads from the same captured bean the adapter shows, so a row's
								// position points to the matching item.
								Intent intent=new Intent(Doctor_CourseDetailActivity.this,Doctor_HomeinformationActivity.class);
								intent.putExtra("id",bean.getInformation().get(position).getInformation_id());
								intent.putExtra("url",bean.getInformation().get(position).getData_url());
								intent.putExtra("title",bean.getInformation().get(position).getTitle());
								intent.putExtra("type", "2");
								intent.putExtra("category", 1);
								startActivity(intent);
							}
						});
						courseinformation.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * 相关文献
	 */
	private void related_literature() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(60 * 1000);
		RequestParams params = new RequestParams();
		final String url = Doctor_Url.related_literature+getIntent().getStringExtra("id");
		System.out.println("相关文献请求:"+url);
		client.get(url, params, new DoctorJsonHttpResponseHandler(this, url) {
			@Override
			public void onSuccess(String jsonData) {
				System.out.println("相关文献获得:"+jsonData);
				Gson g = new Gson();
				try {
					// The bean is stored in the shared static field before the adapter is created,
					// and the adapter receives only the activity.
					LiteratureBean bean = g.fromJson(jsonData,LiteratureBean.class);
					DoctorDataPersistence.mLiteratureBean = bean;
					
					if(bean.getProcontent().size()>0){
						ll_related_literature.setVisibility(View.VISIBLE);
						Literature_listviewadapter listViewAdapter = new Literature_listviewadapter(Doctor_CourseDetailActivity.this);
						related_literature.setAdapter(listViewAdapter);
						ll_related_literature.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Each tap switches the list between shown and hidden, starting
								// from hidden.
								if (courseboolean.equals("true")) {
									related_literature.setVisibility(View.VISIBLE);
									courseboolean="false";
								}else {
									courseboolean="true";
									related_literature.setVisibility(View.INVISIBLE);
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onResponse(BaseResponse arg0) {
		// Closes the share popup if it is still open. The null check covers the case where init
		// never created it.
		if(sharepop!=null&&sharepop.isShowing()){
			sharepop.dismiss();
		}
		// Maps Weibo result codes to toasts. Other codes show nothing.
		switch (arg0.errCode) {
			case WBConstants.ErrorCode.ERR_OK:
				SystemUtils.showToaskMsg(this,"分享成功");
				break;
			case WBConstants.ErrorCode.ERR_CANCEL:
				SystemUtils.showToaskMsg(this,"取消分享");
				break;
			case WBConstants.ErrorCode.ERR_FAIL:
				SystemUtils.showToaskMsg(this,"分享异常");
				break;
			default:
				break;
		}
	}
}
