/*
 * Shows literature grouped by department: a horizontally scrolling strip of tab labels and a
 * ViewPager hold one NewsFragment per entry of the shared Constant.mDepartments list, index for
 * index. Tapping a label or swiping a page keeps the two in step; pageListener calls selectTab to
 * highlight the label and center it. A classification button toggles an overlay of eight fixed
 * department shortcuts that slides in from above, and picking one removes the overlay and jumps to
 * the page whose department name matches. The header's more button opens the search screen, and a
 * CHANNELRESULT returned for CHANNELREQUEST rebuilds both tabs and pages.
 */
package com.sollaza.doctor.home.order.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sollaza.doctor.home.BaseFragmentActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.order.homefregment.BaseTools;
import com.sollaza.doctor.home.order.homefregment.ColumnHorizontalScrollView;
import com.sollaza.doctor.home.order.homefregment.NewsFragment;
import com.sollaza.doctor.home.order.homefregment.NewsFragmentPagerAdapter;
import com.sollaza.doctor.home.utils.Constant;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class Doctor_LiteratureActivity extends BaseFragmentActivity {
	/** 自定义HorizontalScrollView */
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	/**
	 * Holds the tab TextViews; child i is the label for department i and for ViewPager page i, an
	 * index match that every lookup in this class relies on.
	 */
	LinearLayout mRadioGroup_content;
	LinearLayout navigation;
	/** 当前选中的栏目 */
	private int columnSelectIndex = 0;
	/** 左阴影部分 */
	public ImageView shade_left;
	/** 右阴影部分 */
	public ImageView shade_right;
	/** 屏幕宽度 */
	private int mScreenWidth = 0;
	protected SlidingMenu side_drawer;
	private ViewPager mViewPager;
	/**
	 * Rebuilt by initFragment and cleared there first, so a rebuild keeps no earlier fragments.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	RelativeLayout rl_column;
	/**
	 * Request and result codes compared in onActivityResult; only this pair rebuilds the tabs and
	 * pages.
	 */
	public static final int CHANNELREQUEST = 1;
	public static final int CHANNELRESULT = 10;
	/**
	 * The overlay inflated from R.layout.animation on each opening; moveMenu animates whichever
	 * view this field holds at the time.
	 */
	View textEntryView;
	TranslateAnimation animation;
	/**
	 * Direction codes accepted by moveMenu; any other value does nothing there.
	 */
	private static final int MENU_MOVE_DOWN = 0;
	private static final int MENU_MOVE_UP = 1;
	private TextView tv;
	/**
	 * Display height in pixels, used by moveMenu as the slide distance so the overlay starts or
	 * ends one screen height above its resting place.
	 */
	int height;
	/**
	 * True while the overlay is closed: the classification button opens it when true and closes it
	 * when false, and a shortcut resets it to true only when its department name is found.
	 */
	boolean amin = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_guide);
		WindowManager wm = (WindowManager) this
		        .getSystemService(Context.WINDOW_SERVICE);
		// Both sizes are read before initView because initTabColumn hands mScreenWidth to the
		// scroll view and selectTab centers labels with it.
		height = wm.getDefaultDisplay().getHeight();
		mScreenWidth = BaseTools.getWindowsWidth(this);
		init();
		initView();
	}
	private void init(){
		TextView tv = (TextView) findViewById(R.id.tv_heard_title);
		tv.setText("专业文献");
		Button btn = (Button) findViewById(R.id.arbitrarily);
		btn.setVisibility(View.INVISIBLE);
		// The top_more image is made visible and opens Doctor_SearchActivity; the text button
		// fetched just above stays hidden.
		final ImageView rightbutton = (ImageView) findViewById(R.id.top_more);
		rightbutton.setVisibility(View.VISIBLE);
		rightbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(
						Doctor_LiteratureActivity.this,
						Doctor_SearchActivity.class);
				startActivity(intent);
			}
		});
		final ImageButton ib = (ImageButton) findViewById(R.id.drawer);
		ib.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed so the drawer button gets the same slide-out
				// transition as the system back key.
				onBackPressed();
			}
		});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so the left-in and right-out animations replace the default
		// transition of the finishing activity.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	/**
	 *  初始化布局
	 */
	private void initView() {
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		final LinearLayout toptitle = (LinearLayout) findViewById(R.id.toptitle);
		final RelativeLayout relt = (RelativeLayout) findViewById(R.id.relt);
		ImageView classification = (ImageView) findViewById(R.id.classification);
		classification.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("InflateParams")
			public void onClick(View v) {
				// Opening branch: adds an empty 1000 by 80 px TextView to the title bar, inflates
				// and attaches the overlay, slides it in, then wires the eight shortcuts.
				if(amin){
					LayoutInflater factorys = LayoutInflater.from(Doctor_LiteratureActivity.this);
					tv = new TextView(Doctor_LiteratureActivity.this);
					tv.setGravity(Gravity.CENTER_VERTICAL);
					ViewGroup.LayoutParams clp = new ViewGroup.LayoutParams(1000, 80);
					tv.setLayoutParams(clp);
					toptitle.addView(tv);
					// Inflated without a parent so relt becomes its parent on the next line; every
					// opening creates a fresh overlay and replaces textEntryView.
					textEntryView = factorys.inflate(R.layout.animation, null);
					relt.addView(textEntryView);
					moveMenu(Doctor_LiteratureActivity.MENU_MOVE_UP);
					amin = false;
					//科室
					ImageView department01 = (ImageView) textEntryView.findViewById(R.id.department01);
					department01.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							relt.removeView(textEntryView);
							toptitle.removeView(tv);
							// Scans every department for a name equal to this shortcut's fixed
							// label and selects label i and page i. If no name matches, the
							// overlay is still removed but amin stays false, so the next
							// classification click takes the closing branch.
							for (int i = 0; i < Constant.mDepartments.size(); i++) {
								if (Constant.mDepartments.get(i).dep_name
										.equals("心血管科")) {
									View localView = mRadioGroup_content
											.getChildAt(i);
									localView.setSelected(true);
									mViewPager.setCurrentItem(i);
									amin=true;
								}
							}
						}
					});
					// Each remaining shortcut repeats the same steps with its own fixed department
					// label.
					ImageView department02 = (ImageView) textEntryView.findViewById(R.id.department02);
					department02.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							relt.removeView(textEntryView);
							toptitle.removeView(tv);
							for (int i = 0; i < Constant.mDepartments.size(); i++) {
								if (Constant.mDepartments.get(i).dep_name
										.equals("消化科")) {
									View localView = mRadioGroup_content
											.getChildAt(i);
									localView.setSelected(true);
									mViewPager.setCurrentItem(i);
									amin=true;
								}
							}
						}
					});
					ImageView department03 = (ImageView) textEntryView.findViewById(R.id.department03);
					department03.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							relt.removeView(textEntryView);
							toptitle.removeView(tv);
							for (int i = 0; i < Constant.mDepartments.size(); i++) {
								if (Constant.mDepartments.get(i).dep_name
										.equals("呼吸科")) {
									View localView = mRadioGroup_content
											.getChildAt(i);
									localView.setSelected(true);
									mViewPager.setCurrentItem(i);
									amin=true;
								}
							}
						}
					});
					ImageView department04 = (ImageView) textEntryView.findViewById(R.id.department04);
					department04.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							relt.removeView(textEntryView);
							toptitle.removeView(tv);
							for (int i = 0; i < Constant.mDepartments.size(); i++) {
								if (Constant.mDepartments.get(i).dep_name
										.equals("内分泌科")) {
									View localView = mRadioGroup_content
											.getChildAt(i);
									localView.setSelected(true);
									mViewPager.setCurrentItem(i);
									amin=true;
								}
							}
						}
					});
					ImageView department05 = (ImageView) textEntryView.findViewById(R.id.department05);
					department05.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							relt.removeView(textEntryView);
							toptitle.removeView(tv);
							for (int i = 0; i < Constant.mDepartments.size(); i++) {
								if (Constant.mDepartments.get(i).dep_name
										.equals("骨科")) {
									View localView = mRadioGroup_content
											.getChildAt(i);
									localView.setSelected(true);
									mViewPager.setCurrentItem(i);
									amin=true;
								}
							}
						}
					});
					ImageView department06 = (ImageView) textEntryView.findViewById(R.id.department06);
					department06.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							relt.removeView(textEntryView);
							toptitle.removeView(tv);
							for (int i = 0; i < Constant.mDepartments.size(); i++) {
								if (Constant.mDepartments.get(i).dep_name
										.equals("普通外科")) {
									View localView = mRadioGroup_content
											.getChildAt(i);
									localView.setSelected(true);
									mViewPager.setCurrentItem(i);
									amin=true;
								}
							}
						}
					});
					ImageView department07 = (ImageView) textEntryView.findViewById(R.id.department07);
					department07.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							relt.removeView(textEntryView);
							toptitle.removeView(tv);
							for (int i = 0; i < Constant.mDepartments.size(); i++) {
								if (Constant.mDepartments.get(i).dep_name
										.equals("肿瘤科")) {
									View localView = mRadioGroup_content
											.getChildAt(i);
									localView.setSelected(true);
									mViewPager.setCurrentItem(i);
									amin=true;
								}
							}
						}
					});
					ImageView department08 = (ImageView) textEntryView.findViewById(R.id.department08);
					department08.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							relt.removeView(textEntryView);
							toptitle.removeView(tv);
							for (int i = 0; i < Constant.mDepartments.size(); i++) {
								if (Constant.mDepartments.get(i).dep_name
										.equals("急诊")) {
									View localView = mRadioGroup_content
											.getChildAt(i);
									localView.setSelected(true);
									mViewPager.setCurrentItem(i);
									amin=true;
								}
							}
						}
					});
				}else{
					// Closing branch: starts the upward slide and then removes the overlay and
					// spacer right away, not in onAnimationEnd.
					moveMenu(Doctor_LiteratureActivity.MENU_MOVE_DOWN);
					relt.removeView(textEntryView);
					toptitle.removeView(tv);
					amin = true;
				}
			}
		});
		navigation = (LinearLayout) findViewById(R.id.navigation);
		mViewPager = (ViewPager)findViewById(R.id.mViewPager);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		// Runs last because initTabColumn and initFragment use mViewPager and the shade views
		// assigned just above.
		setChangelView();
	}

	/**
	 *  当栏目项发生变化时候调用
	 */
	private void setChangelView() {
		// Tabs are built before pages, both from Constant.mDepartments, so they stay index-aligned
		// as long as that list does not change between the two calls.
		initTabColumn();
		initFragment();
	}
	/**
	 * Both directions use a 600 ms TranslateAnimation with setFillAfter(true), so the view keeps
	 * its end offset once the animation stops.
	 */
	private void moveMenu(int delta) {
		if (delta == MENU_MOVE_UP) {
			// Y runs from -height to 0: the overlay starts one screen height above and slides down
			// into place, e.g. with height 1920 it travels 1920 px downward.
			animation = new TranslateAnimation(0, 0, -height, 0);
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
		} else if (delta == MENU_MOVE_DOWN) {
			// +-height equals -height, so Y runs from 0 to -height and the overlay slides up out
			// of view.
			animation = new TranslateAnimation(0, 0, 0, +-height);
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
	/***
	 * 初始化栏目数据，并且的把数据填充进去
	 *
	 */
	private void initTabColumn() {  
        // Cleared first so a rebuild after the channel result does not duplicate labels.
        mRadioGroup_content.removeAllViews();  
        int count = Constant.mDepartments.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, null,rl_column);  
        for (int i = 0; i < count; i++) {  
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 15;
			params.rightMargin = 15;
			TextView localTextView = new TextView(this);
			localTextView.setGravity(Gravity.CENTER);
			localTextView.setPadding(5, 5, 5, 5);
			// The id equals the index i, but the click handler below finds the position by
			// scanning the children rather than by reading this id.
			localTextView.setId(i);
			localTextView.setTextSize(16);
			localTextView.setText(Constant.mDepartments.get(i).dep_name);
			localTextView.setTextColor(getResources().getColorStateList(
					R.color.top_category_scroll_text_color_day));
			// Only the label at columnSelectIndex starts selected with the xian background; the
			// index is 0 on the first build and the last selected tab on a rebuild.
			if (columnSelectIndex == i) {
				localTextView.setSelected(true);
				localTextView.setBackgroundResource(R.drawable.xian);
			}
			localTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finds the clicked view by identity and switches the pager to index i; when
					// the page changes, onPageSelected then repaints the backgrounds through
					// selectTab.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v)
							localView.setSelected(false);
						else {
							localView.setSelected(true);
							mViewPager.setCurrentItem(i);
						}
					}
				}
			});
			// Inserted at index i, keeping child order equal to department order.
			mRadioGroup_content.addView(localTextView, i, params);
        }  
    }  
	/**
	 *  选择的Column里面的Tab
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		// Centers the chosen label: scroll x is its left edge plus half its width minus half the
		// screen, e.g. left 600, width 120 and screen 1080 give 600 + 60 - 540 = 120. The loop
		// repeats that same scroll once per child.
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			int i2 = l + k / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
		}
		//判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
				checkView.setBackgroundResource(R.drawable.xian);
			} else {
				ischeck = false;
				checkView.setBackgroundResource(R.drawable.wuxian);
			}
			checkView.setSelected(ischeck);
		}
	}

	/**
	 *  初始化Fragment
	 */
	private void initFragment() {
		fragments.clear();
		int count = Constant.mDepartments.size();
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			data.putString("text", Constant.mDepartments.get(i).dep_name);
			// The department id is turned into text by string concatenation, so fragments receive
			// both the name and the id as strings.
			data.putString("id", Constant.mDepartments.get(i).department_id+"");
			NewsFragment newfragment = new NewsFragment();
			newfragment.setArguments(data);
			fragments.add(newfragment);
		}
		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		// A limit of 0 is below the ViewPager minimum of 1, so the pager keeps one page on each
		// side of the current one.
		mViewPager.setOffscreenPageLimit(0);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
	}
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener(){

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// The pager is already on this page, so setting it again leaves it in place; selectTab
			// then updates the strip.
			mViewPager.setCurrentItem(arg0);
			selectTab(arg0);
		}	
	};
	/**
	 *  用户栏目的排序结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 判断是否是"REQUEST"的请求 */
		switch (requestCode) {
		// Only CHANNELREQUEST answered with CHANNELRESULT rebuilds tabs and pages from
		// Constant.mDepartments; other codes change nothing here before reaching super.
		case CHANNELREQUEST:
			if (resultCode == CHANNELRESULT){
				setChangelView();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
