/*
 * Hosts four tab fragments in one container and switches between them by hiding and showing
 * instead of replacing, and checks the server for a newer app build. On creation, initView starts
 * the push SDK and finds the tab group, and initData then builds or restores the fragments and
 * requests the version info; after that the RadioGroup listener drives tab switches.
 * current_moment_tag records which fragment is visible: initFragment and onCheckedChanged set it,
 * and onSaveInstanceState saves it for the restore path to read. The user must press Back twice
 * within three seconds to leave.
 */
package com.sollaza.doctor.home.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.MineApi;
import com.sollaza.doctor.home.ui.base.BaseActivity;
import com.sollaza.doctor.home.ui.course.CourseFragment;
import com.sollaza.doctor.home.ui.discovery.DiscoveryFragment;
import com.sollaza.doctor.home.ui.home.HomeFragment;
import com.sollaza.doctor.home.ui.mine.MineFragment;
import com.sollaza.doctor.home.util.ActivityManager;
import com.sollaza.doctor.home.util.VersionUtil;
import com.sollaza.doctor.home.vo.AppVersionVO;
import com.sollaza.doctor.home.widget.CommonDialog;

public class MainActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * These tags name the fragments in the FragmentManager and are also the values kept in
	 * current_moment_tag, so lookups on restore depend on them staying unchanged.
	 */
	private final String tag_home = "HOME_FRAGMENT";
	private final String tag_discovery = "DISCOVERY_FRAGMENT";
	private final String tag_course = "COURSE_FRAGMENT";
	private final String tag_mime = "MINE_FRAGMENT";
	private RadioGroup mainTabs;
	private HomeFragment mHomeFragment;
	private DiscoveryFragment mDiscoveryFragment;
	private CourseFragment mCourseFragment;
	private MineFragment mMineFragment;
	/**
	 * Tag of the fragment now shown; a tab switch hides the fragment found under this tag before
	 * it shows the new one.
	 */
	private String current_moment_tag;
	private final String current_moment_key = "currentMoment";
	/**
	 * Time in milliseconds of the last Back press that showed the exit toast; 0 means the first
	 * press always shows it.
	 */
	private long lastBackPressTime = 0;
	private Toast toast;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		PushManager.getInstance().initialize(getApplicationContext());
		mainTabs = (RadioGroup) findView(R.id.main_tabs);
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		initFragment(savedInstanceState);
		getAppVersion();
	}

	/**
	 * A fresh start creates only the home fragment; each other fragment is created the first time
	 * its tab is checked.
	 */
	private void initFragment(Bundle savedInstanceState) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		if (savedInstanceState == null) {
			mHomeFragment = new HomeFragment();
			ft.add(R.id.main_container, mHomeFragment, tag_home);
			current_moment_tag = tag_home;
		} else {
			// After a restore, the FragmentManager already holds the fragments that existed
			// before, so they are looked up by tag instead of being created; a tab never opened
			// stays null and is created on demand.
			mHomeFragment = (HomeFragment) getSupportFragmentManager()
					.findFragmentByTag(tag_home);
			mDiscoveryFragment = (DiscoveryFragment) getSupportFragmentManager()
					.findFragmentByTag(tag_discovery);
			mCourseFragment = (CourseFragment) getSupportFragmentManager()
					.findFragmentByTag(tag_course);
			mMineFragment = (MineFragment) getSupportFragmentManager()
					.findFragmentByTag(tag_mime);
			current_moment_tag = savedInstanceState
					.getString(current_moment_key);

			// Every restored fragment except the saved current one is hidden, so the container
			// shows only one fragment.
			if (mHomeFragment != null
					&& !mHomeFragment.getTag().equals(current_moment_tag)) {
				ft.hide(mHomeFragment);
			}
			if (mDiscoveryFragment != null
					&& !mDiscoveryFragment.getTag().equals(current_moment_tag)) {
				ft.hide(mDiscoveryFragment);
			}
			if (mCourseFragment != null
					&& !mCourseFragment.getTag().equals(current_moment_tag)) {
				ft.hide(mCourseFragment);
			}
			if (mMineFragment != null
					&& !mMineFragment.getTag().equals(current_moment_tag)) {
				ft.hide(mMineFragment);
			}
		}
		ft.commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// initFragment reads this back under current_moment_key when the activity is re-created.
		outState.putString(current_moment_key, current_moment_tag);
	}

	private void getAppVersion() {
		MineApi.getAppVersion(this, new ResponseHandler() {

			@Override
			public void onFailure(String errorMessage) {

			}

			@Override
			public void onSuccess(String responseString) {
				AppVersionVO appVersionVO = JSON.parseObject(responseString,
						AppVersionVO.class);
				// A dialog appears only when the server build number is greater than the installed
				// one; onFailure does nothing, so a failed check leaves the user undisturbed.
				if (appVersionVO != null) {
					final int netCode = appVersionVO.getVersionCode();
					final int versionCode = VersionUtil.getVersionCode(MainActivity.this);
					final boolean forceUpdate = appVersionVO.isForceUpdate();
					final String url = appVersionVO.getUpdateUrl();
					
					if (netCode > versionCode) {
						CommonDialog dialog = new CommonDialog(MainActivity.this,
								getString(R.string.update_hint_force), "更新",
								new CommonDialog.DialogClickListener() {

									@Override
									public void onClick(CommonDialog dialog) {
										try {
											Uri uri = Uri
													.parse(url);
											Intent intent = new Intent(
													Intent.ACTION_VIEW, uri);
											startActivity(intent);											
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}, "取消",
								new CommonDialog.DialogClickListener() {

									@Override
									public void onClick(CommonDialog dialog) {
										// Cancelling a forced update closes every activity through
										// ActivityManager; for an optional update the refusal is
										// stored together with the server build number that was
										// declined.
										if (forceUpdate) {
											dialog.dismiss();
											ActivityManager.getInstance()
													.finishAllActivity();
										} else {
											SharedPreferences sp = getSharedPreferences(
													"user_manager",
													MODE_PRIVATE);
											SharedPreferences.Editor editor = sp.edit();
											editor.putBoolean(TAG_NEVER_TOAST,
													true);
											editor.putInt(TAG_VERSION_CODE,
													netCode);
											editor.apply();
											dialog.dismiss();
										}
									}
								});
						// Only an optional update replaces the dialog text; a forced one keeps the
						// forced hint passed to the constructor.
						if (!forceUpdate) {
							dialog.setMessage(getString(R.string.update_hint));
						}
						dialog.setCancelable(false);
						dialog.setCanceledOnTouchOutside(false);
						dialog.setShouldUserProcess(true);
						// A forced update shows every time, while an optional one is skipped only
						// when the user declined this exact server build. For example, installed
						// is 5 and server is 7, and the user declines, so tag_toast becomes true
						// and tag_version_code becomes 7; a later check that returns 7 stays
						// quiet, but one that returns 8 gives 7 != 8 and shows the dialog again.
						if (forceUpdate) {
							dialog.show();
						} else {
							SharedPreferences sp = getSharedPreferences(
									"user_manager", MODE_PRIVATE);
							boolean never_toast = sp.getBoolean(
									TAG_NEVER_TOAST, false);
							if (!never_toast) {
								dialog.show();
							} else {
								int code = sp.getInt(TAG_VERSION_CODE,
										versionCode);
								if (code != netCode) {
									dialog.show();
								}
							}
						}
					}
				}
			}
		});;
	}

	public static final String TAG_NEVER_TOAST = "tag_toast";
	public static final String TAG_VERSION_CODE = "tag_version_code";

	@Override
	public void onBackPressed() {
		// Example: a first press at t=10000 ms passes 0 < 7000 and shows the toast; a press at
		// 12000 fails 10000 < 9000 and exits; a press at 14000 passes 10000 < 11000 and shows the
		// toast again.
		if (lastBackPressTime < System.currentTimeMillis() - 3000) {
			toast = Toast.makeText(this, "再按一次即可退出", Toast.LENGTH_SHORT);
			toast.show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			// The hint is cancelled so it does not stay on screen after the activity finishes.
			if (toast != null) {
				toast.cancel();
			}

			super.onBackPressed();
		}
	}

	@Override
	protected void setListener() {
		mainTabs.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onViewClick(View v) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// The previous fragment is hidden in the same transaction, so after commit exactly one
		// fragment is shown.
		ft.hide(getSupportFragmentManager().findFragmentByTag(
				current_moment_tag));

		switch (checkedId) {
		case R.id.main_home:
			// Each tab's fragment is created and added once, on its first selection, and after
			// that only shown again, so its state survives tab switches.
			if (mHomeFragment == null) {
				mHomeFragment = new HomeFragment();
				ft.add(R.id.main_container, mHomeFragment, tag_home);
			} else {
				ft.show(mHomeFragment);
			}
			current_moment_tag = tag_home;
			break;
		case R.id.main_discovery:
			if (mDiscoveryFragment == null) {
				mDiscoveryFragment = new DiscoveryFragment();
				ft.add(R.id.main_container, mDiscoveryFragment, tag_discovery);
			} else {
				ft.show(mDiscoveryFragment);
			}
			current_moment_tag = tag_discovery;
			break;
		case R.id.main_course:
			if (mCourseFragment == null) {
				mCourseFragment = new CourseFragment();
				ft.add(R.id.main_container, mCourseFragment, tag_course);
			} else {
				ft.show(mCourseFragment);
			}
			current_moment_tag = tag_course;
			break;
		case R.id.main_mime:
			if (mMineFragment == null) {
				mMineFragment = new MineFragment();
				ft.add(R.id.main_container, mMineFragment, tag_mime);
			} else {
				ft.show(mMineFragment);
			}
			current_moment_tag = tag_mime;
			break;

		// An unknown id re-shows the fragment that was just hidden, leaving the current tab as it
		// was.
		default:
			ft.show(getSupportFragmentManager().findFragmentByTag(
					current_moment_tag));
			break;
		}
		ft.commit();
	}
}
