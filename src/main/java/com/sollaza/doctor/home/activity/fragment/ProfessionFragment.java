/*
 * Category page that shows one ProContextPageView per entry of Constant.mDepartments in a
 * ViewPager with a sliding tab strip. Each page is built with the category read from the fragment
 * arguments under ProContextFragment.TYPE_TAG. initViews reads the arguments, looks up the views
 * that have no annotation and calls initFragment, which builds the pages and loads the first one.
 * Other pages load when the strip reports them selected. A "more" popup hides the strip while open
 * and jumps the pager to the chosen index.
 */
package com.sollaza.doctor.home.activity.fragment;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.doctor.home.AnnotationFragment;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.adapter.ProContextViewPagerAdapter;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.utils.Constant;
import com.sollaza.doctor.home.view.MorePopuwindow;
import com.sollaza.doctor.home.view.PagerSlidingTabStrip;
import com.sollaza.doctor.home.view.ProContextPageView;

import java.util.ArrayList;

public class ProfessionFragment extends AnnotationFragment implements
		ViewPager.OnPageChangeListener {
	@ViewInject(id = R.id.pagerSlidingTabStrip1)
	private PagerSlidingTabStrip mPageStrip;
	/**
	 * Screen height in pixels, taken from the default display in initViews.
	 */
	int height;

	// 滚动线条
	@ViewInject(id = R.id.relt)
	private RelativeLayout relt;

	TranslateAnimation animation;
	boolean amin = true;
	@ViewInject(id = R.id.mRadioGroup_content)
	private LinearLayout navigation;

	@ViewInject(id = R.id.classification)
	private ImageView classification;

	public ProfessionFragment() {
	}

	public ImageView shade_left;
	public ImageView shade_right;
	// 科室
	public static final String EXTRA_DATA_TYPE = "data_type";
	public static final int CHANNELREQUEST = 1;
	public static final int CHANNELRESULT = 10;
	private static final int MENU_MOVE_DOWN = 0;
	private static final int MENU_MOVE_UP = 1;

	private TextView tv;
	private LinearLayout toptitle;
	View textEntryView;
	// 科室名
	private ImageView department01;
	private ImageView department02;
	private ImageView department03;
	private ImageView department04;
	private ImageView department05;
	private ImageView department06;
	private ImageView department07;
	private ImageView department08;

	/**
	 * Category from the arguments (1 to 3 in ProContextFragment), passed unchanged to every page.
	 */
	int classType;
	@ViewInject(id = R.id.tv_more, click = "onMoveClick")
	private LinearLayout mTvMore;
	@ViewInject(id = R.id.mRadioGroup_content)
	LinearLayout mRadioGroup_content;
	private ViewPager mViewPager;
	/**
	 * A single list instance: initFragment clears and refills it, and the same list is handed to
	 * the adapter.
	 */
	private ArrayList<ProContextPageView> mPageres = new ArrayList<ProContextPageView>();
	private ProContextViewPagerAdapter mAdapter = null;
	private MorePopuwindow mPopuwindow;

	@Override
	public void initLayout() {
		layoutId = R.layout.doctor_guide;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initViews(View view) {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Point outSize = new Point();
		// 获取屏幕大小
		wm.getDefaultDisplay().getSize(outSize);
		// 得到高度
		height = outSize.y;

		// 获取传递过来的type值
		classType = getArguments().getInt(ProContextFragment.TYPE_TAG);

		// Reassigns navigation to the R.id.navigation view, replacing the value bound through its
		// annotation.
		navigation = (LinearLayout) mRootView.findViewById(R.id.navigation);
		// mViewPager has no annotation, so it is looked up here, before initFragment uses it.
		mViewPager = (ViewPager) mRootView.findViewById(R.id.mViewPager);
		shade_left = (ImageView) mRootView.findViewById(R.id.shade_left);
		shade_right = (ImageView) mRootView.findViewById(R.id.shade_right);
		initFragment();
	}

	public void onMoveClick(View v) {
		mPageStrip.setVisibility(View.GONE);
		mPopuwindow = new MorePopuwindow(getActivity());
		mPopuwindow
				.setOnItemClickListener(new MorePopuwindow.OnItemClickListener() {
					@Override
					public void onItemClickLisetner(View v, int arg) {
						// The popup's item position is used directly as the pager index, matching
						// department order.
						mViewPager.setCurrentItem(arg);
					}
				});
		mPopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Skips restoring the strip while the activity is finishing.
				if (!getActivity().isFinishing()) {
					if (mPageStrip != null)
						mPageStrip.setVisibility(View.VISIBLE);
				}
			}
		});
		mPopuwindow.show(v);
	}

	private void initFragment() {
		// 初始化各科室页面的数据
		mPageres.clear();
		int count = Constant.mDepartments.size();
		for (int i = 0; i < count; i++) {
			ProContextPageView mPageView = new ProContextPageView(getActivity(),
					Constant.mDepartments.get(i).department_id, classType);
			mPageres.add(mPageView);
		}
		// An existing adapter is reused and given the refilled list through setViews instead of
		// being replaced.
		if (null == mAdapter) {
			mAdapter = new ProContextViewPagerAdapter(mPageres);
		} else {
			mAdapter.setViews(mPageres);
		}
		mViewPager.setAdapter(mAdapter);
		// 4dp in pixels for the current density; at density 3.0 this gives 12px.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		mViewPager.setPageMargin(pageMargin);
		mViewPager.setOffscreenPageLimit(0);
		mPageStrip.setOnPageChangeListener(this);
		mPageStrip.setViewPager(mViewPager);

		// Only the first page loads eagerly; with no departments the list is empty and nothing
		// loads.
		if (mPageres != null && mPageres.size() > 0) {
			mPageres.get(0).onReLoaderPager();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Reloads the selected page only when its professionListVO is non-null; the size check
		// guards an empty page list.
		if (mPageres != null && mPageres.size() > 0
				&& mPageres.get(position) != null
				&& mPageres.get(position).professionListVO != null) {
			mPageres.get(position).onReLoaderPager();
		}
	}

	@Override
	public void onDestroyView() {
		// Closes an open popup so it does not stay attached after this fragment's view is
		// destroyed.
		if (mPopuwindow != null && mPopuwindow.isShowing()) {
			mPopuwindow.dismiss();
		}
		super.onDestroyView();
	}
}
