/*
 * Shows one content list per department in Constant.mDepartments, in a ViewPager bound to a
 * PagerSlidingTabStrip, for the content kind given by the EXTRA_DATA_TYPE extra, which sets the
 * title and is passed to every page. Tapping the title bar toggles a department panel inflated
 * from a separate layout. Opening the panel adds it to relt, slides it down from above the screen,
 * and requests the user's department data to repaint eight icons. Tapping an icon closes the panel
 * and moves the pager to that department's page. The amin flag tracks whether the panel is closed
 * and makes opening and closing each run once per state change.
 */
package com.sollaza.doctor.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.adapter.ProContextViewPagerAdapter;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.bean.NetworkDepartment;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.activity.Doctor_SearchActivity;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.Constant;
import com.sollaza.doctor.home.utils.DLog;
import com.sollaza.doctor.home.utils.UserUtils;
import com.sollaza.doctor.home.view.PagerSlidingTabStrip;
import com.sollaza.doctor.home.view.ProContextPageView;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProContextActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	private final static int MENU_MOVE_DOWN = 0; // 向下
	private final static int MENU_MOVE_UP = 1; // 向上

	@ViewInject(click = "onClick", id = R.id.drawer)
	private ImageButton drawer;
	@ViewInject(click = "onClick", id = R.id.top_more)
	private ImageView top_more;
	@ViewInject(id = R.id.tv_heard_title)
	private TextView mTvTitle;

	// 分类
	@ViewInject(id = R.id.classification)
	private ImageView classification;
	@ViewInject(id = R.id.mRadioGroup_content)
	LinearLayout mRadioGroup_content;
	/**
	 * Panel view inflated from R.layout.animation; it is attached to relt only while the panel is
	 * open.
	 */
	View textEntryView;
	/**
	 * Holds the most recent slide animation; each moveMenu call replaces it.
	 */
	TranslateAnimation animation;
	/**
	 * Display height in pixels, read in onCreate and used as the slide distance of the panel.
	 */
	int height;
	/**
	 * True while the panel is closed; openMoreView sets it to false and closeMoreView sets it back
	 * to true.
	 */
	boolean amin = true;

	@ViewInject(id = R.id.relt)
	private RelativeLayout relt;
	@ViewInject(id = R.id.arbitrarily)
	private Button arbitrarily;
	@ViewInject(id = R.id.rl_column)
	private RelativeLayout rl_column;
	public ImageView shade_left;
	public ImageView shade_right;
	private ImageView department01, department02, department03, department04,
			department05, department06, department07, department08;
	@ViewInject(id = R.id.pagerSlidingTabStrip1)
	private PagerSlidingTabStrip mPageStrip;
	private ViewPager mViewPager;
	/**
	 * Latest department response from the server; it stays null until the first successful
	 * request.
	 */
	private NetworkDepartment mDeps = null;
	/**
	 * initView reassigns this field to the view with id navigation, replacing the injected
	 * mRadioGroup_content view.
	 */
	@ViewInject(id = R.id.mRadioGroup_content)
	private LinearLayout navigation;
	/**
	 * Blank 1000 by 80 pixel view added to toptitle while the panel is open and removed when it
	 * closes.
	 */
	private TextView tv;
	private LinearLayout toptitle;

	/**
	 * Holds one page per entry of Constant.mDepartments, in list order, so pager position i is
	 * department i.
	 */
	private ArrayList<ProContextPageView> mPageres = new ArrayList<ProContextPageView>();
	private ProContextViewPagerAdapter mAdapter = null;
	
	/**
	 * Values 1, 2 and 3 pick the title; any other value leaves the title empty.
	 */
	int dataType;
	public final static String EXTRA_DATA_TYPE = "data_type";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.doctor_guide);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Point point = new Point();
		// getSize fills the point with the display size in pixels, and only the height is kept.
		wm.getDefaultDisplay().getSize(point);
		height = point.y;

		// Defaults to 1 when the extra is absent, which shows the first content kind.
		dataType = getIntent().getIntExtra(EXTRA_DATA_TYPE, 1);
		
		// Must run after setContentView, because initView looks up views in that layout.
		initView();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.drawer:// 返回
			onBackPressed();
			break;
		case R.id.top_more:// 搜索
			Intent intent = new Intent(this, Doctor_SearchActivity.class);
			intent.putExtra("TAB_INDEX", 3);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed so the slide transition applies to this activity as it
		// finishes.
		this.overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	@SuppressLint("InflateParams")
	private void initView() {
		top_more.setVisibility(View.VISIBLE);
		arbitrarily.setVisibility(View.INVISIBLE);
		
		String title = "";
		if (dataType == 1) {
			title = "专业指南";
		} else if (dataType == 2) {
			title = "专业文献";
		} else if (dataType == 3) {
			title = "临床病例";
		}
		mTvTitle.setText(title);
		LayoutInflater factorys = LayoutInflater.from(this);
		tv = new TextView(this);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setLayoutParams(new ViewGroup.LayoutParams(1000, 80));
		// Inflated with no parent, so the panel stays detached until openMoreView adds it to relt.
		textEntryView = factorys.inflate(R.layout.animation, null);

		// 科室图标
		department01 = (ImageView) findViewById(textEntryView,
				R.id.department01);
		department02 = (ImageView) findViewById(textEntryView,
				R.id.department02);
		department03 = (ImageView) findViewById(textEntryView,
				R.id.department03);
		department04 = (ImageView) findViewById(textEntryView,
				R.id.department04);
		department05 = (ImageView) findViewById(textEntryView,
				R.id.department05);
		department06 = (ImageView) findViewById(textEntryView,
				R.id.department06);
		department07 = (ImageView) findViewById(textEntryView,
				R.id.department07);
		department08 = (ImageView) findViewById(textEntryView,
				R.id.department08);

		// One listener serves all eight icons and uses each icon's tag to find its page.
		View.OnClickListener onDepartmentClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeMoreView();
				// Tags are assigned again on every click, so each icon gets the index of its
				// department by name in the current list. The clicked icon's old tag is cleared
				// first, so an icon whose department is no longer listed turns no page.
				v.setTag(null);
				for (int i = 0; i < Constant.mDepartments.size(); i++) {
					if (Constant.mDepartments.get(i).dep_name.equals("心血管科")) {
						department01.setTag(i);
					} else if (Constant.mDepartments.get(i).dep_name.equals("消化科")) {
						department02.setTag(i);
					} else if (Constant.mDepartments.get(i).dep_name.equals("呼吸科")) {
						department03.setTag(i);
					} else if (Constant.mDepartments.get(i).dep_name.equals("内分泌科")) {
						department04.setTag(i);
					} else if (Constant.mDepartments.get(i).dep_name.equals("骨科")) {
						department05.setTag(i);
					} else if (Constant.mDepartments.get(i).dep_name.equals("普通外科")) {
						department06.setTag(i);
					} else if (Constant.mDepartments.get(i).dep_name.equals("肿瘤科")) {
						department07.setTag(i);
					} else if (Constant.mDepartments.get(i).dep_name.equals("急诊")) {
						department08.setTag(i);
					}
				}
				// With a department list of 骨科 then 心血管科, tapping department01 sets its tag to 1
				// and shows page 1, which matches because initFragment built the pages in this
				// same list order.
				if (v.getTag() != null) {
					int index = (Integer) v.getTag();
					mViewPager.setCurrentItem(index);
				}
			}
		};
		department01.setOnClickListener(onDepartmentClick);
		department02.setOnClickListener(onDepartmentClick);
		department03.setOnClickListener(onDepartmentClick);
		department04.setOnClickListener(onDepartmentClick);
		department05.setOnClickListener(onDepartmentClick);
		department06.setOnClickListener(onDepartmentClick);
		department07.setOnClickListener(onDepartmentClick);
		department08.setOnClickListener(onDepartmentClick);

		Button cancel = (Button) textEntryView.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeMoreView();
			}
		});
		toptitle = (LinearLayout) this.findViewById(R.id.toptitle);
		toptitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DLog.d(" 更多点击 ");
				// The same title bar tap opens a closed panel or closes an open one.
				if (amin) {
					openMoreView();
				} else {
					closeMoreView();
				}
			}
		});
		navigation = (LinearLayout) this.findViewById(R.id.navigation);
		mViewPager = (ViewPager) this.findViewById(R.id.mViewPager);
		shade_left = (ImageView) this.findViewById(R.id.shade_left);
		shade_right = (ImageView) this.findViewById(R.id.shade_right);
		// This call must come after mViewPager is looked up, because initFragment sets the adapter
		// on it.
		setChangelView();
	}

	private void closeMoreView() {
		if (!amin) {
			amin = true;
			toptitle.removeView(tv);
			relt.removeView(textEntryView);
			// The slide runs from 0 to minus the screen height, moving the panel back above the
			// screen.
			moveMenu(MENU_MOVE_DOWN);
		}
	}

	private void openMoreView() {
		if (amin) {
			// Icons are painted from any cached data first; the network call may then repaint
			// them.
			getUserDepInfo();
			amin = false;
			// The panel is added before moveMenu runs, so the slide plays on a view that is in the
			// layout.
			toptitle.addView(tv);
			relt.addView(textEntryView);
			moveMenu(MENU_MOVE_UP);
		}
	}

	private void getUserDepInfo() {
		if (mDeps != null) {
			if (mDeps.mDepartments != null && mDeps.mDepartments.size() > 0) {
				setUserDepInfoImage();
			}
		}
		// The request is attempted even when cached data exists; onGetHttpUserDepInfoAction
		// applies its own 30 second limit.
		onGetHttpUserDepInfoAction();
	}

	private void setUserDepInfoImage() {
		// Entries 0 to 7 map by position to icons department01 to department08, so a list of
		// fewer than eight entries leaves the icons as they are. Followed icons get the _n
		// background, the others the _y one.
		if (mDeps.mDepartments.size() >= 8) {
			if (mDeps.mDepartments.get(0).isGuanZhu == 1) {
				department01.setBackgroundResource(R.drawable.department01_n);
			} else {
				department01.setBackgroundResource(R.drawable.department01_y);
			}
			if (mDeps.mDepartments.get(1).isGuanZhu == 1) {
				department02.setBackgroundResource(R.drawable.department02_n);
			} else {
				department02.setBackgroundResource(R.drawable.department02_y);
			}
			if (mDeps.mDepartments.get(2).isGuanZhu == 1) {
				department03.setBackgroundResource(R.drawable.department03_n);
			} else {
				department03.setBackgroundResource(R.drawable.department03_y);
			}
			if (mDeps.mDepartments.get(3).isGuanZhu == 1) {
				department04.setBackgroundResource(R.drawable.department04_n);
			} else {
				department04.setBackgroundResource(R.drawable.department04_y);
			}
			if (mDeps.mDepartments.get(4).isGuanZhu == 1) {
				department05.setBackgroundResource(R.drawable.department05_n);
			} else {
				department05.setBackgroundResource(R.drawable.department05_y);
			}
			if (mDeps.mDepartments.get(5).isGuanZhu == 1) {
				department06.setBackgroundResource(R.drawable.department06_n);
			} else {
				department06.setBackgroundResource(R.drawable.department06_y);
			}
			if (mDeps.mDepartments.get(6).isGuanZhu == 1) {
				department07.setBackgroundResource(R.drawable.department07_n);
			} else {
				department07.setBackgroundResource(R.drawable.department07_y);
			}
			if (mDeps.mDepartments.get(7).isGuanZhu == 1) {
				department08.setBackgroundResource(R.drawable.department08_n);
			} else {
				department08.setBackgroundResource(R.drawable.department08_y);
			}
		}
	}

	/**
	 * Time of the last successful fetch in milliseconds; it stays 0 until the first success, which
	 * turns the limit off.
	 */
	long openTime = 0l;

	private void onGetHttpUserDepInfoAction() {
		// 先判断 是否 登录
		String user_md5 = UserUtils.getUserMd5(this);
		// When no user is logged in, no request is made and the icons keep their current
		// backgrounds.
		if (StringUtils.isEmpty(user_md5)) {
			DLog.d("onGetHttpUserDepInfoAction return 未登陆");
			return;
		}
		final int time = 30 * 1000;
		long curTime = System.currentTimeMillis();
		// If a fetch succeeds at t and the panel opens again at t+20000, the 20000 ms gap is under
		// 30000 and the request is skipped; at t+31000 it runs.
		if (openTime > 0 && curTime - openTime < time) {
			DLog.e("未满足条件，不能拉取用户关注数据");
			return;
		}
		// The request sends the md5 from DoctorDataPersistence.mDoctorLoginBean, while the login
		// check above read it through UserUtils.
		String md5 = DoctorDataPersistence.mDoctorLoginBean.getUser_md5();
		NetworkClient.createDoctorHomeApi().onGetUserDepAction(md5, new retrofit.Callback<NetworkDepartment>() {
			@Override
			public void success(NetworkDepartment department, Response response) {
				// openTime is set only on success, so after a failure the next panel opening
				// retries at once.
				openTime = System.currentTimeMillis();
				mDeps = department;
				setUserDepInfoImage();
			}

			@Override
			public void failure(RetrofitError error) {
			}
		});
	}

	/**
	 * Rebuilds the pages from the current department list; onCreate uses it, and so does a
	 * CHANNELRESULT reply.
	 */
	private void setChangelView() {
		initFragment();
	}

	/**
	 * MENU_MOVE_UP slides the panel from one screen height above (for example -1920 on a 1920
	 * pixel display) down to 0, and MENU_MOVE_DOWN reverses this. Each slide takes 600 ms and
	 * fillAfter keeps the end position. Any other value starts no animation.
	 */
	private void moveMenu(int move) {
		int y = height;
		if (move == MENU_MOVE_UP) {
			animation = new TranslateAnimation(0, 0, -y, 0);
			animation.setDuration(600);
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
				}
			});
			textEntryView.startAnimation(animation);
		} else if (move == MENU_MOVE_DOWN) {
			animation = new TranslateAnimation(0, 0, 0, -y);
			animation.setDuration(600);
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
				}
			});
			textEntryView.startAnimation(animation);
		}
	}
	
	private void initFragment() {
		// 1、数据
		mPageres.clear();
		int count = Constant.mDepartments.size();
		for (int i = 0; i < count; i++) {
			ProContextPageView mPageView = new ProContextPageView(
					this, Constant.mDepartments.get(i).department_id, dataType);
			mPageres.add(mPageView);
		}

		// 2、适配
		if (mAdapter == null) {
			mAdapter = new ProContextViewPagerAdapter(
					mPageres);
		} else {
			mAdapter.setViews(mPageres);
		}

		// 3、初始化
		mViewPager.setAdapter(mAdapter);
		// Converts 4 dp to pixels; at a density of 2 this gives 8.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		mViewPager.setPageMargin(pageMargin);
		// ViewPager treats any limit below 1 as 1, so one page on each side is still kept.
		mViewPager.setOffscreenPageLimit(0);
		mPageStrip.setOnPageChangeListener(this);
		mPageStrip.setViewPager(mViewPager);

		// 4、默认加载 第一个
		if (mPageres != null && mPageres.size() > 0) {
			mPageres.get(0).onReLoaderPager();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CHANNELREQUEST:
			// Only the pair CHANNELREQUEST with CHANNELRESULT rebuilds the pages; other results
			// fall through to the superclass.
			if (resultCode == CHANNELRESULT) {
				setChangelView();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public static final int CHANNELREQUEST = 1;
	public static final int CHANNELRESULT = 10;

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		if (mPageres != null) {
			if (mPageres != null && mPageres.size() > 0) {
				if (mPageres.get(position) != null) {
					// Only pages whose professionListVO is already set are reloaded on selection.
					if (mPageres.get(position).professionListVO != null) {
						mPageres.get(position).onReLoaderPager();
					}
				}
			}
		}
	}
}
