/*
 * Main screen activity that shows one of several content fragments at a time. A TabHost tracks
 * which tab is current, and a row of custom buttons drives it. A button click goes to onClick,
 * then showPageView, then setCurrentTabByTag. The tab-change listener then hides every fragment it
 * finds by tag and either adds or shows the chosen one. The activity also reports page timing to
 * analytics, needs two back presses within two seconds to exit, and can write a bitmap to external
 * storage and pass that file's path to an upload helper through the shared photoPath field.
 */
package com.sollaza.doctor.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.sollaza.airclass.util.UploadUtil;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.DoctorAppApplication;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.fragment.CurriculumFragment;
import com.sollaza.doctor.home.activity.fragment.HomeFragment_1;
import com.sollaza.doctor.home.activity.fragment.InformationFragment;
import com.sollaza.doctor.home.activity.fragment.ProContextFragment;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.order.url.Doctor_Url;
import com.sollaza.doctor.home.utils.SystemUtils;
import com.sollaza.doctor.home.view.ActionButton;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MainActity extends BaseActivity implements
		View.OnClickListener,UploadUtil.OnUploadProcessListener {

	/**
	 * Each ordinal plus one gives the index that showPageView takes: HOME has ordinal 0, so
	 * HOME.ordinal() + 1 = 1 selects "tab1".
	 */
	public static enum PagerTag {
		HOME, INFORMATION, PROCONTEXT, TOOL, CURRICULUM
	}

	/**
	 * Time of the last back press that showed the exit toast. Because it starts at 0, the first
	 * back press always shows the toast.
	 */
	Long mExitTime = 0l;

	@ViewInject(id = android.R.id.tabhost)
	private TabHost mTabHost;

	@ViewInject(id = R.id.actionButton1, click = "onClick")
	private ActionButton btnHome;

	@ViewInject(id = R.id.actionButton2, click = "onClick")
	private ActionButton btnInformation;

	@ViewInject(id = R.id.actionButton3, click = "onClick")
	private ActionButton btnProcontent;

	@ViewInject(id = R.id.actionButton5, click = "onClick")
	private ActionButton btnCurriculum;

	/**
	 * These fields are re-read from the FragmentManager on every tab change, so they hold whatever
	 * fragments are attached at that moment.
	 */
	private HomeFragment_1 mHomeFragment;
	private InformationFragment mInformationFragment;
	private ProContextFragment mProContextFragment;
	private CurriculumFragment mCurriculumFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_main);
		
		MobclickAgent.setDebugMode(true);
		// Turns off the library's per-activity duration tracking, so timing comes from the
		// onPageStart/onPageEnd pair in onResume and onPause.
		MobclickAgent.openActivityDurationTrack(false);
		/**
		 * 初始化自定义的TabHost
		 */
		mTabHost.setup();
		// Every existing tab fragment is hidden first, then one is added or shown, so at most one
		// is visible after the commit. "tab4" matches no branch, so switching to it leaves all
		// fragments hidden.
		TabHost.OnTabChangeListener l = new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tag) {
				FragmentManager fm = getSupportFragmentManager();

				// The lookups use the same tags that the add calls below give, which is how a
				// fragment created on an earlier switch is found again.
				mHomeFragment = (HomeFragment_1) fm.findFragmentByTag("tab1");
				mInformationFragment = (InformationFragment) fm
						.findFragmentByTag("tab2");
				mProContextFragment = (ProContextFragment) fm
						.findFragmentByTag("tab3");
				mCurriculumFragment = (CurriculumFragment) fm.findFragmentByTag("tab5");

				FragmentTransaction ft = fm.beginTransaction();
				if (mHomeFragment != null) {
					ft.hide(mHomeFragment);
				}
				if (mInformationFragment != null) {
					ft.hide(mInformationFragment);
				}
				if (mProContextFragment != null) {
					ft.hide(mProContextFragment);
				}
				if (mCurriculumFragment != null)
					ft.hide(mCurriculumFragment);

				if (tag.equalsIgnoreCase("tab1")) {
					if (mHomeFragment == null) {
						ft.add(com.sollaza.doctor.home.R.id.content_frame,
								new HomeFragment_1(), "tab1");
					} else {
						ft.show(mHomeFragment);
					}
				} else if (tag.equalsIgnoreCase("tab2")) {
					if (mInformationFragment == null) {
						ft.add(com.sollaza.doctor.home.R.id.content_frame,
								new InformationFragment(), "tab2");
					} else {
						// Called only when an existing fragment is shown again, not when the
						// fragment is first added.
						mInformationFragment.setUserNotifaction();
						ft.show(mInformationFragment);
					}
				} else if (tag.equalsIgnoreCase("tab3")) {
					if (mProContextFragment == null) {
						ft.add(com.sollaza.doctor.home.R.id.content_frame,
								new ProContextFragment(), "tab3");
					} else {
						ft.show(mProContextFragment);
					}
				} 
				else if (tag.equalsIgnoreCase("tab5")) {
					if (mCurriculumFragment == null) {
						ft.add(com.sollaza.doctor.home.R.id.content_frame, new CurriculumFragment(), "tab5");
					} else {
						ft.show(mCurriculumFragment);
					}
				}
				
				// Lets the switch commit even after the activity state has been saved, though such
				// a change may not survive a restore.
				ft.commitAllowingStateLoss();
			}
		};
		// The listener must be in place before showPageView runs, so the first selection creates
		// the home fragment.
		mTabHost.setOnTabChangedListener(l);
		initTabButton();

		showPageView(PagerTag.HOME.ordinal() + 1);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("mainActivity"); // 统计页面
		MobclickAgent.onResume(this);          //统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("mainActivity"); 
		MobclickAgent.onPause(this);
	}

	/**
	 * The tag strings given here must match the ones used in the listener and in showPageView,
	 * because tabs are only ever selected by tag.
	 */
	private void initTabButton() {
		mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator("tab1")
				.setContent(new DummyTabContent(getBaseContext()))
				);

		mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator("tab2")
				.setContent(new DummyTabContent(getBaseContext())));

		mTabHost.addTab(mTabHost.newTabSpec("tab3").setIndicator("tab3")
				.setContent(new DummyTabContent(getBaseContext())));

		mTabHost.addTab(mTabHost.newTabSpec("tab4").setIndicator("tab4")
				.setContent(new DummyTabContent(getBaseContext())));

		mTabHost.addTab(mTabHost.newTabSpec("tab5").setIndicator("tab5")
				.setContent(new DummyTabContent(getBaseContext())));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionButton1:
			showPageView(1);
			break;
		case R.id.actionButton2:
			showPageView(2);
			break;
		case R.id.actionButton3:
			showPageView(3);
			break;
		case R.id.actionButton5:
			showPageView(5);
			break;
		case R.id.actionButton4:
			showPageView(4);
			break;
		}
	}
	// 公开切换内容页接口
	public void showPageView(int index) {
		// Each case marks at most one button selected and clears the other three before changing
		// tab. Case 4 clears all four, since no button field is bound to it. Any index outside 1
		// to 5 changes nothing.
		switch (index) {
		case 1:
			btnHome.setSelected();
			btnInformation.clearSelect();
			btnProcontent.clearSelect();
			btnCurriculum.clearSelect();
			mTabHost.setCurrentTabByTag("tab1");
			break;
		case 2:
			btnHome.clearSelect();
			btnInformation.setSelected();
			btnProcontent.clearSelect();
			btnCurriculum.clearSelect();
			mTabHost.setCurrentTabByTag("tab2");
			break;
		case 3:
			btnHome.clearSelect();
			btnInformation.clearSelect();
			btnProcontent.setSelected();
			btnCurriculum.clearSelect();
			mTabHost.setCurrentTabByTag("tab3");
			break;
		case 4:
			btnHome.clearSelect();
			btnInformation.clearSelect();
			btnProcontent.clearSelect();
			btnCurriculum.clearSelect();
			mTabHost.setCurrentTabByTag("tab4");
			break;
		case 5:
			btnHome.clearSelect();
			btnInformation.clearSelect();
			btnProcontent.clearSelect();
			btnCurriculum.setSelected();
			mTabHost.setCurrentTabByTag("tab5");
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Example: with mExitTime at 9000 ms, a press at 10000 ms gives 1000, which is not
			// over 2000, so the app exits. A press at 12000 ms gives 3000, so the toast shows
			// again and the timer resets.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				SystemUtils.showToaskMsg(this, "再按一次退出");
				mExitTime = System.currentTimeMillis();
			} else {
				DoctorAppApplication.getInstance().exit();
				MainActity.this.finish();
			}
			return true;
		// The menu key is swallowed by returning true without any action.
		case KeyEvent.KEYCODE_MENU:
			// menu key is consumed
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/***
	 * 用户上传头像部分 -start
	 */
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void startPhotoZoom(Uri uri) {
	}

	/**
	 * Empty until SavePicInLocal succeeds; uploadFile reads it to build both the upload source and
	 * the request URL.
	 */
	String photoPath = "";
	public void uploadFile() {
		System.out.println("这里执行了么？");
		Map<String, String> params = new HashMap<String, String>();
		
		UploadUtil uploadUtil = UploadUtil.getInstance();
		// This activity is the listener, so progress and result go to the callbacks at the end of
		// the class.
		uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态
		String requestURL = Doctor_Url.URL_ROOT+"myinfo_uploadImg.action?file="+photoPath;
		uploadUtil.uploadFile(photoPath, "file", requestURL,params);
	}

	/**
	 * Returns "IMG_" followed by the current date and time as yyyyMMdd_HHmmss, then ".jpg". The
	 * quotes in the pattern keep IMG literal.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
 		SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return format.format(date) + ".jpg";
	}
	/**
	 * The name is fixed when the activity is constructed, so every save during one activity's life
	 * overwrites this same file.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());

	/**
	 * The upload starts only after the write succeeds. Any exception shows a toast and skips the
	 * upload.
	 */
	public void SavePicInLocal(Bitmap bitmap) {
		 Bitmap mBitmap = bitmap;
		ByteArrayOutputStream baos = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {
			baos = new ByteArrayOutputStream();
			// PNG is lossless, so Android ignores the quality argument of 100.
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] byteArray = baos.toByteArray();
			 fos = new FileOutputStream(tempFile);
			 bos = new BufferedOutputStream(fos);
			bos.write(byteArray);
			// Flushing before uploadFile makes sure the buffered bytes are in the file before the
			// uploader reads it by path.
			bos.flush();
			//传递数据给服务器
			photoPath = tempFile.getAbsolutePath();
			uploadFile();
			System.out.println("photoPath======================="+photoPath);
		} catch (Exception e) {
			e.printStackTrace();
			SystemUtils.showToaskMsg(this, "头像保存失败，无法上传");
		} finally {
			// Each stream is closed in its own try, so one failing close does not stop the others
			// from closing.
			if (baos != null)

			{
				try {
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (bos != null)

			{
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (fos != null)

			{
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/***
	 * 用户上传头像部分 -end
	 */
	@Override
	public void onUploadDone(int responseCode, String message) {
	}
	/**
	 * The upload listener callbacks have empty bodies, so upload progress and results cause no
	 * visible change in this activity.
	 */
	@Override
	public void onUploadProcess(int uploadSize) {
	}
	@Override
	public void initUpload(int fileSize) {
	}
}
