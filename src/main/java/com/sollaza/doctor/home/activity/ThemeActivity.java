/*
 * Topic screen that loads a list of topic types from the server and shows one ThemePagerView page
 * per type in a swipeable pager with a tab strip. The callback builds the pages, the adapter and
 * the strip binding in one pass, then loads the first page. Later pages load when they are
 * selected. Titles and pages share index order, since both come from the same topic list.
 */
package com.sollaza.doctor.home.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;

import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.adapter.BaseDepPagerAdapter;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.bean.ThemeBean;
import com.sollaza.doctor.home.order.bean.Themetopictype;
import com.sollaza.doctor.home.view.PagerSlidingTabStrip;
import com.sollaza.doctor.home.view.ThemePagerView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ThemeActivity extends BaseActivity implements OnPageChangeListener {
	@ViewInject(click = "onClick", id = R.id.image_back)
	public ImageButton mBtnBack;

	/**
	 * 栏目数据
	 */
	private List<Themetopictype> topColums;
	@ViewInject(id = R.id.pagerSlidingTabStrip1)
	private PagerSlidingTabStrip mPageStrip;

	@ViewInject(id = R.id.pager)
	private ViewPager mViewPager;
	
	private ThemeViewPagerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme_view);
		initColumnData();
	}

	/**
	 * Finishes on any click; only the back button is wired to this handler.
	 */
	public void onClick(View v) {
		finish();
	}
	
	
	/**
	 * 初始化栏目
	 */
	private void initColumnData() {
		Prompt.jiazai(this, "加载中...");
		NetworkClient.createDoctorHomeApi().onGetThemeAction(mNetCb);
	}
	
	private List<ThemePagerView> mViews;
	
	Callback<ThemeBean> mNetCb = new Callback<ThemeBean>() {

		@Override
		public void failure(RetrofitError arg0){
			Prompt.cloase();
		}
		@Override
		public void success(ThemeBean bean, Response arg1) {
			Prompt.cloase();
			if(bean==null) {
				return;
			}
			// A null or empty topic list returns before anything is built, which leaves mViews
			// null.
			if(bean.getTopictype()==null || bean.getTopictype().size()<=0) {
				return;
			}
			topColums = bean.getTopictype();
			mViews=new ArrayList<ThemePagerView>();
			for (int i = 0; i < bean.getTopictype().size(); i++) {
				Themetopictype type = bean.getTopictype().get(i);
				// Each page is created with its topic id. Pages are added in the same order as
				// topColums, so position i on both sides refers to one topic.
				ThemePagerView v = new ThemePagerView(ThemeActivity.this,type.getTopictype_id());
				mViews.add(v);
			}
			mAdapter = new ThemeViewPagerAdapter(mViews);
			mViewPager.setAdapter(mAdapter);
			// Four density-independent pixels are converted for this display; at density 2.0 the
			// margin is 8 pixels.
			int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,4, getResources().getDisplayMetrics());
			mViewPager.setPageMargin(pageMargin);
			mPageStrip.setViewPager(mViewPager);
			mPageStrip.setOnPageChangeListener(ThemeActivity.this);
			// The first page is loaded directly, because the selection callback fires on later
			// page changes and not for the page shown at start.
			mViews.get(0).onReLoaderPager();
		}
	};

	@Override
	public void onPageScrollStateChanged(int position) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// A page is asked to load again each time it is selected, so returning to a tab reloads
		// it.
		mViews.get(position).onReLoaderPager();
	}

	class ThemeViewPagerAdapter extends BaseDepPagerAdapter<ThemePagerView> {
		
		public ThemeViewPagerAdapter(List<ThemePagerView> views) {
			super(views);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// Reads the title at the same index as the page, which relies on topColums and mViews
			// having the same order and length.
			return topColums.get(position).getTitle();
		}
	}
}
