/*
 * Shows a splash screen for two seconds, then opens either the guide or the main screen, and in
 * the meantime refreshes reference data cached through BaseInfoManager. initData schedules the
 * navigation message on the handler and starts the update check; handleMessage performs the
 * navigation, and onDestroy drops any message still pending. The update check compares the server
 * version with the version of the cached update info, then fires up to six requests that each save
 * one data set. refreshPending and refreshedUpdateInfo let the last successful refresh store the
 * new version info.
 */
package com.sollaza.doctor.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.BaseApi;
import com.sollaza.doctor.home.ui.base.BaseActivity;
import com.sollaza.doctor.home.util.BaseInfoManager;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.util.VersionUtil;
import com.sollaza.doctor.home.vo.AppVersionVO;
import com.sollaza.doctor.home.vo.DiscoverIndexVO;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements Handler.Callback {
	private final int MSG_GO_HOME = 0x100;
	private final int MSG_SHOW_GUIDE = 0x101;
	private final int LAUNCH_DELAY_TIME = 2000;
	private Handler handler = new Handler(this);
	private BaseInfoManager infoManager;
	/**
	 * Version code of the cached update info; it stays 0 when nothing is cached, so any positive
	 * server version counts as newer.
	 */
	private int infoVersion;
	/**
	 * Number of refresh responses still to be saved; onRefreshSaved counts it down.
	 */
	private int refreshPending;
	/**
	 * Server version response to store once refreshPending reaches zero; it stays null outside a
	 * full refresh, which keeps onRefreshSaved from storing anything.
	 */
	private String refreshedUpdateInfo;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_splash;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		infoManager = BaseInfoManager.getInstance();
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		int currentVersion = UserManager.getInstance().getCurrentVersion(this);
		int installVersion = VersionUtil.getVersionCode(this);

		// A higher installed build than the one UserManager recorded opens the guide, for example
		// recorded 3 and installed 4; an equal or lower build goes straight to the main screen.
		if (installVersion > currentVersion) {
			handler.sendEmptyMessageDelayed(MSG_SHOW_GUIDE, LAUNCH_DELAY_TIME);
		} else {
			handler.sendEmptyMessageDelayed(MSG_GO_HOME, LAUNCH_DELAY_TIME);
		}
		if (infoManager.getUpdateInfo(this) != null) {
			infoVersion = infoManager.getUpdateInfo(this).getVersionCode();
		}
		isUpdate();
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void onViewClick(View v) {
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean result = true;
		// Both branches finish the splash, so pressing Back on the next screen does not return
		// here; any other message code is reported as unhandled.
		if (msg.what == MSG_GO_HOME) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			this.startActivity(intent);
			finish();
		} else if (msg.what == MSG_SHOW_GUIDE) {
			Intent intent = new Intent();
			intent.setClass(this, GuideActivity.class);
			this.startActivity(intent);
			finish();
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Back does nothing here, so the user waits for the delayed navigation.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onDestroy() {
		// Removing pending messages keeps a destroyed splash from starting the next screen when
		// its delay runs out.
		if (handler.hasMessages(MSG_GO_HOME)) {
			handler.removeMessages(MSG_GO_HOME);
		}
		if (handler.hasMessages(MSG_SHOW_GUIDE)) {
			handler.removeMessages(MSG_SHOW_GUIDE);
		}
		handler = null;
		super.onDestroy();
	}

	// 是否更新
	private void isUpdate() {
		BaseApi.isUpdate(this, new ResponseHandler() {

			@Override
			public void onSuccess(String responseString) {
				if (!TextUtils.isEmpty(responseString)) {
					AppVersionVO appVersionVO = JSON.parseObject(responseString,
							AppVersionVO.class);
					if (appVersionVO != null) {
						int versionCode = appVersionVO.getVersionCode();
						// A newer server version refreshes all six sets and holds back the
						// response until they are saved; otherwise only sets missing from the
						// cache are requested, and the response is stored at once.
						if (versionCode > infoVersion) {
							// Six matches the six requests below, and each one calls
							// onRefreshSaved once after a successful save.
							refreshPending = 6;
							refreshedUpdateInfo = responseString;
							requestHomeTag();
							requestFilter();
							requestDiscover();
							requestDiseases();
							requestBaseUserInfo();
							requestUserDept();
						} else {
							if (infoManager.getHomeTagList(SplashActivity.this) == null) {
								requestHomeTag();
							}
							if (infoManager.getFilterList(SplashActivity.this) == null) {
								requestFilter();
							}
							if (infoManager.getDeptList(SplashActivity.this) == null || infoManager.getSectionList(SplashActivity.this) == null|| infoManager.getCategoryList(SplashActivity.this) == null) {
								requestDiscover();
							}
							if (infoManager.getDeptsMaps(SplashActivity.this) == null || infoManager.getSectionsMap(SplashActivity.this) == null) {
								requestDiseases();
							}
							if (infoManager.getGenderList(SplashActivity.this) == null || infoManager.getPositionList(SplashActivity.this) == null){
								requestBaseUserInfo();
							}
							if (infoManager.getUserDept(SplashActivity.this) == null){
								requestUserDept();
							}
							infoManager.setUpdateInfo(SplashActivity.this, responseString);
						}
						// A newer version is cached only once every refresh request has saved its
						// data, so a set that failed to load is requested again on a later launch.
					}
				}
			}

			@Override
			public void onFailure(String errorMessage) {
			}
		});
	}

	private void onRefreshSaved() {
		// The pre-decrement makes only the sixth successful save store the response (6, 5, … 0); a
		// request that fails or returns an empty body never decrements the count.
		if (refreshedUpdateInfo != null && --refreshPending == 0) {
			infoManager.setUpdateInfo(this, refreshedUpdateInfo);
		}
	}

	// 各种请求
	private void requestHomeTag() {
		BaseApi.getHomeTag(this, new ResponseHandler() {

			@Override
			public void onSuccess(String responseString) {
				if (!TextUtils.isEmpty(responseString)) {
					infoManager.setHomeTagList(SplashActivity.this,	responseString);
					onRefreshSaved();
				}
			}

			@Override
			public void onFailure(String errorMessage) {
			}
		});
	}

	private void requestFilter() {
		BaseApi.getFilter(this, new ResponseHandler() {

			@Override
			public void onSuccess(String responseString) {
				if (!TextUtils.isEmpty(responseString)) {
					infoManager.setFilterList(SplashActivity.this,	responseString);
					onRefreshSaved();
				}
			}

			@Override
			public void onFailure(String errorMessage) {
			}
		});
	}

	private void requestDiscover() {
		BaseApi.getDiscover(this, new ResponseHandler() {

			@Override
			public void onSuccess(String responseString) {
				if (!TextUtils.isEmpty(responseString)) {
					// One response fills three caches, each list serialized back to its own JSON
					// string; a response that parses to null is not counted.
					DiscoverIndexVO discoverIndexVO = JSON.parseObject(
							responseString, DiscoverIndexVO.class);
					if (discoverIndexVO != null) {
						infoManager.setDeptList(SplashActivity.this,
								JSON.toJSONString(discoverIndexVO.getDepts()));
						infoManager.setSectionList(
								SplashActivity.this,
								JSON.toJSONString(discoverIndexVO.getSections()));
						infoManager.setCategoryList(
								SplashActivity.this,
								JSON.toJSONString(discoverIndexVO.getCategorys()));
						onRefreshSaved();
					}
				}
			}

			@Override
			public void onFailure(String errorMessage) {
			}
		});
	}

	private void requestDiseases() {
		BaseApi.getDiseases(this, new ResponseHandler() {

			@Override
			public void onSuccess(String responseString) {
				if (!TextUtils.isEmpty(responseString)) {
					infoManager.setDiseasesList(SplashActivity.this, responseString);
					onRefreshSaved();
				}
			}

			@Override
			public void onFailure(String errorMessage) {
			}
		});
	}

	private void requestBaseUserInfo() {
		BaseApi.getBaseUserInfo(this, new ResponseHandler() {
			@Override
			public void onSuccess(String responseString) {
				try {
					// org.json getString throws JSONException when a key is missing, so a response
					// without gender or position stores neither list and does not count toward
					// refreshPending.
					JSONObject jsonStr = new JSONObject(responseString);
						String gender = jsonStr.getString("gender");
						String position = jsonStr.getString("position");
						if (gender != null) {
							infoManager.setGenderList(SplashActivity.this,gender);
						}
						if (position != null) {
							infoManager.setPositionList(SplashActivity.this,position);
						}
						onRefreshSaved();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String errorMessage) {
			}
		});
	}
	
	private void requestUserDept() {
		BaseApi.getUserDept(this, new ResponseHandler() {
			
			@Override
			public void onSuccess(String responseString) {
				// An empty response is neither stored nor counted.
				if (!TextUtils.isEmpty(responseString)) {
					infoManager.setUserDept(SplashActivity.this,responseString);
					onRefreshSaved();
				}
			}
			
			@Override
			public void onFailure(String errorMessage) {
			}
		});
	}

}
