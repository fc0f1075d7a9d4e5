/*
 * Information tab that builds one InformationPageView per entry of Constant.mDepartments and shows
 * them in a ViewPager with a sliding tab strip. initViews registers a receiver for the user-change
 * broadcast and then builds the pages. Each matching broadcast rebuilds every page and the adapter
 * from the current department list. Page data is loaded lazily: the first page when the UI is
 * built, and any other page when the strip reports it selected. A "more" popup hides the strip
 * while open and jumps the pager to the chosen index.
 */
package com.sollaza.doctor.home.activity.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sollaza.doctor.home.AnnotationFragment;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.PersonalActivity;
import com.sollaza.doctor.home.activity.adapter.InformationViewPagerAdapter;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.order.activity.Doctor_LoginActivity;
import com.sollaza.doctor.home.order.activity.Doctor_NotificationActivity;
import com.sollaza.doctor.home.order.activity.Doctor_SearchActivity;
import com.sollaza.doctor.home.utils.Constant;
import com.sollaza.doctor.home.utils.DLog;
import com.sollaza.doctor.home.utils.SystemUtils;
import com.sollaza.doctor.home.utils.UserUtils;
import com.sollaza.doctor.home.view.InformationPageView;
import com.sollaza.doctor.home.view.MorePopuwindow;
import com.sollaza.doctor.home.view.PagerSlidingTabStrip;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class InformationFragment extends AnnotationFragment implements
		ViewPager.OnPageChangeListener {
	@ViewInject(id = R.id.pagerSlidingTabStrip1)
	private PagerSlidingTabStrip mPageStrip;
	@ViewInject(id = R.id.informaction_pager)
	private ViewPager mViewPager;
	/**
	 * The click attribute names onMoveClick, and the two icons below name onClick; these strings
	 * must match the public method names.
	 */
	@ViewInject(id = R.id.tv_more, click = "onMoveClick")
	private LinearLayout mTvMore;
	@ViewInject(id = R.id.img_top_login, click = "onClick")
	private ImageView iconLogin;

	@ViewInject(id = R.id.img_query, click = "onClick")
	private ImageView iconQuery;

	/**
	 * adapter and mPageres are replaced together on each createUi, so page index i in the adapter
	 * is always element i of mPageres.
	 */
	private InformationViewPagerAdapter adapter;
	private ArrayList<InformationPageView> mPageres;
	private MorePopuwindow mPopuwindow;

	@Override
	public void initLayout() {
		layoutId = R.layout.fragment_information_view;
	}

	/**
	 * Created and registered in initViews and unregistered in onDestroyView. It is kept in a field
	 * so the same instance that was registered is the one removed.
	 */
	private OnUserChangeBroadcastReceiver mBroadcastReceiver;

	@Override
	public void initViews(View view) {
		// 注册广播
		mBroadcastReceiver = new OnUserChangeBroadcastReceiver();
		IntentFilter itFilter = new IntentFilter();
		// Only the user-change action is added to this filter, and the receiver is registered
		// against the hosting activity.
		itFilter.addAction("COM.SOLLAZA.DOCTOR.HOME.USER.CHANGE.ACTION");
		getActivity().registerReceiver(mBroadcastReceiver, itFilter);
		createUi();
	}

	/**
	 * Only logs the current Constant.HAS_USER_NOTIFACTION value. createUi calls it at the start of
	 * every rebuild.
	 */
	public void setUserNotifaction() {
		DLog.e("setUserNotifaction  + " + Constant.HAS_USER_NOTIFACTION
				+ "    is run  .....");
	}

	/**
	 * An inner class, so it can call createUi on the owning fragment. A receiver registered
	 * without a handler gets onReceive on the main thread, which lets it touch views directly.
	 */
	class OnUserChangeBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"COM.SOLLAZA.DOCTOR.HOME.USER.CHANGE.ACTION")) {
				// 绑定信息改变时
				DLog.e("科室发生变化。。 重新更新UI");
				// The department set may have changed, so the pages are rebuilt from scratch
				// rather than updated in place.
				createUi();
			} else if (intent.getAction().equals(
					"COM.SOLLAZA.DOCTOR.HOME.USER.NOTIFACTION.CHANGE.ACTION")) {
				// 接受通知消息时
			}
		}

	}

	private void createUi() {
		setUserNotifaction();
		// A new list is made each time, so pages from an earlier build are dropped together with
		// the old adapter.
		mPageres = new ArrayList<InformationPageView>();
		int count = Constant.mDepartments.size();
		// One page per department in list order, so pager index i shows department i. With zero
		// departments the pager is empty and no page is loaded.
		for (int i = 0; i < count; i++) {
			InformationPageView mPageView = new InformationPageView(
					getActivity(), Constant.mDepartments.get(i).department_id);
			mPageres.add(mPageView);
		}
		adapter = new InformationViewPagerAdapter(mPageres);
		mViewPager.setAdapter(adapter);
		// Converts 4dp to pixels for the current screen density; at density 2.0 this gives 8px.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		mViewPager.setPageMargin(pageMargin);
		mPageStrip.setViewPager(mViewPager);
		// Page changes reach onPageSelected through the strip's listener, which is this fragment.
		mPageStrip.setOnPageChangeListener(this);
		// Only the first page loads eagerly; the others load in onPageSelected.
		if (mPageres != null && mPageres.size() > 0) {
			mPageres.get(0).onReLoaderPager();
		}
	}

	public void onClick(View v) {
		Intent mIntent = null;
		switch (v.getId()) {
		case R.id.img_top_login:
			if (SystemUtils.isEmpty(UserUtils.getUserMd5(getActivity()))) {
				mIntent = new Intent(getActivity(), Doctor_LoginActivity.class);
				DLog.d("登陆");
			} else {
				mIntent = new Intent(getActivity(), PersonalActivity.class);
				DLog.d("已经登陆了");
			}
			break;
		case R.id.img_query:
			DLog.d("查询");
			mIntent = new Intent(getActivity(), Doctor_SearchActivity.class);
			// Opens search on tab 2, this screen's tab index.
			mIntent.putExtra("TAB_INDEX", 2);
			break;
		case R.id.img_pull_msg:
			DLog.d("推送通知");
			// Notifications open only for a logged-in user; otherwise the tap does nothing.
			if (!SystemUtils.isEmpty(UserUtils.getUserMd5(getActivity()))) {
				mIntent = new Intent(getActivity(),
						Doctor_NotificationActivity.class);
			}
			break;
		default:
			break;
		}
		if (mIntent != null) {
			startActivity(mIntent);
		}

	}

	public void onMoveClick(View v) {
		// The strip is hidden while the popup is open and shown again in onDismiss.
		mPageStrip.setVisibility(View.GONE);
		mPopuwindow = new MorePopuwindow(getActivity());
		mPopuwindow
				.setOnItemClickListener(new MorePopuwindow.OnItemClickListener() {
					@Override
					public void onItemClickLisetner(View v, int arg) {
						// The popup's item position is used directly as the pager index, so the
						// popup's order must match the department order.
						mViewPager.setCurrentItem(arg);
					}
				});
		mPopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Skips restoring the strip while the activity is finishing, when the views are
				// being torn down.
				if (!getActivity().isFinishing()) {
					if (mPageStrip != null)
						mPageStrip.setVisibility(View.VISIBLE);
				}
			}
		});
		mPopuwindow.show(v);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		DLog.d("----------" + adapter.getCount() + "  arg0 === " + arg0);
		// Reloads the selected page only when its mInformations is non-null. arg0 comes from the
		// pager, so it is within the current page list.
		if (mPageres != null && mPageres.get(arg0) != null
				&& mPageres.get(arg0).mInformations != null) {
			mPageres.get(arg0).onReLoaderPager();
		}
		if (adapter != null && adapter.getCount() > 1) {
		}
	}

	@Override
	public void onDestroyView() {
		// Closes an open popup and removes the receiver before the view goes away; otherwise a
		// later broadcast would call createUi on a destroyed view.
		if (mPopuwindow != null && mPopuwindow.isShowing()) {
			mPopuwindow.dismiss();
		}
		if (mBroadcastReceiver != null) {
			getActivity().unregisterReceiver(mBroadcastReceiver);
		}
		super.onDestroyView();
	}
}
