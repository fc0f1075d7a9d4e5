/*
 * Home tab screen that keeps two child fragments in one container, a recommend page and a theme
 * page, and switches between them with a radio group. The top-bar icons open login or the personal
 * page, and search. initViews first looks each child up by tag. It adds the recommend page only if
 * none was found, and hides the theme page if one exists. The theme page is created only when its
 * radio button is first checked. After that, each switch is a hide/show pair in a new child
 * transaction.
 */
package com.sollaza.doctor.home.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.sollaza.doctor.home.AnnotationFragment;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.PersonalActivity;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.order.activity.Doctor_LoginActivity;
import com.sollaza.doctor.home.order.activity.Doctor_SearchActivity;
import com.sollaza.doctor.home.utils.DLog;
import com.sollaza.doctor.home.utils.SystemUtils;
import com.sollaza.doctor.home.utils.UserUtils;

@SuppressLint("ValidFragment")
public class HomeFragment_1 extends AnnotationFragment implements
		RadioGroup.OnCheckedChangeListener {
	@ViewInject(id = R.id.home_radio_group)
	private RadioGroup home_radio_group;
	/**
	 * The click attribute names the public onClick method below, so a rename on either side must
	 * be made on both.
	 */
	@ViewInject(id = R.id.img_top_login, click = "onClick")
	private ImageView iconLogin;
	@ViewInject(id = R.id.img_query, click = "onClick")
	private ImageView iconQuery;

	/**
	 * Both children sit in R.id.container. themeFragment stays null until it is restored by tag in
	 * initViews or created on first theme selection.
	 */
	private RecommendFragment recommendFragment;
	private ThemeFragment themeFragment;

	@Override
	public void initLayout() {
		layoutId = R.layout.fragment_home_view_1;
	}

	@Override
	public void initViews(View view) {
		// Looking up by tag first lets a child manager that restored its fragments, for example
		// after rotation, return the existing instances, so no second copy is added to the
		// container.
		recommendFragment = (RecommendFragment) getChildFragmentManager()
				.findFragmentByTag("recommendFragment");
		themeFragment = (ThemeFragment) getChildFragmentManager()
				.findFragmentByTag("themeFragment");
		// 开启一个Fragment事务
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		if (recommendFragment == null) {
			// 如果未被创建，则创建一个并显示
			recommendFragment = new RecommendFragment();
			// The tag must match the one used in findFragmentByTag above, or a restored instance
			// would not be found and a duplicate would be added.
			transaction.add(R.id.container, recommendFragment,
					"recommendFragment");
		} else {
			// 否则直接显示
			transaction.show(recommendFragment);
		}
		// 隐藏其他Fragment（如果存在）
		if (themeFragment != null)
			transaction.hide(themeFragment);
		// 最后一定不要忘记提交事务
		transaction.commit();
		home_radio_group.setOnCheckedChangeListener(this);
	}

	public void onClick(View v) {
		Intent mIntent = null;
		switch (v.getId()) {
		case R.id.img_top_login:
			DLog.d("登陆");
			// An empty stored user MD5 counts as logged out and leads to the login screen. Any
			// other value opens the personal page instead.
			if (SystemUtils.isEmpty(UserUtils.getUserMd5(getActivity()))) {
				DLog.d("登陆");
				mIntent = new Intent(getActivity(), Doctor_LoginActivity.class);
			} else {
				mIntent = new Intent(getActivity(), PersonalActivity.class);
				DLog.d("已经登陆了");
			}
			break;
		case R.id.img_query:
			DLog.d("查询");
			mIntent = new Intent(getActivity(), Doctor_SearchActivity.class);
			// TAB_INDEX selects the tab the search screen opens on. This page passes 1, the
			// information page 2 and the professional page 3.
			mIntent.putExtra("TAB_INDEX", 1);
			break;
		}
		// A tap on any other id leaves mIntent null, so no activity is started.
		if (mIntent != null) {
			startActivity(mIntent);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.home_tuijian_btn) {
			getChildFragmentManager().beginTransaction().hide(themeFragment)
					.show(recommendFragment).commit();
		} else if (checkedId == R.id.home_zhuti_btn) {
			// The theme page is created lazily and added with the same tag initViews searches for,
			// so it can be found again after a restore.
			if (themeFragment == null) {
				// 如果未被创建，则创建一个并显示
				themeFragment = new ThemeFragment();
				getChildFragmentManager().beginTransaction()
						.add(R.id.container, themeFragment, "themeFragment")
						.hide(recommendFragment).commit();
			} else {
				// 否则直接显示
				getChildFragmentManager().beginTransaction().hide(recommendFragment)
						.show(themeFragment).commit();
			}
		}
	}

}
