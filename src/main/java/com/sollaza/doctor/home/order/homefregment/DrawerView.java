/*
 * Builds a left sliding menu for an activity and wires each menu entry to open another screen with
 * a slide-in-from-right transition. initSlidingMenu configures the SlidingMenu, attaches it to the
 * activity, sets the menu layout, and then calls initView. initView looks up views inside that
 * layout, so the layout must be set first. It also fills the header with the logged-in doctor's
 * name, grade, points and avatar from DoctorDataPersistence.mDoctorLoginBean, and the course entry
 * writes a flag to the "button" preferences before starting Homefregment.
 */
package com.sollaza.doctor.home.order.homefregment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sollaza.airclass.cache.AnimateFirstDisplayListener;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.order.activity.Doctor_CommentActivity;
import com.sollaza.doctor.home.order.activity.Doctor_ExchangeGiftActivity;
import com.sollaza.doctor.home.order.activity.Doctor_InvestigationActivity;
import com.sollaza.doctor.home.order.activity.Doctor_MyCollectionActivity;
import com.sollaza.doctor.home.order.activity.Doctor_MyDepartmentActivity;
import com.sollaza.doctor.home.order.activity.Doctor_MyPointActivity;
import com.sollaza.doctor.home.order.activity.Doctor_MygiftActivity;
import com.sollaza.doctor.home.order.activity.Doctor_SetupActivity;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DrawerView {
	/**
	 * Static, so other code can reach the name view of the most recently built menu; each initView
	 * call overwrites it.
	 */
	public static TextView name;
	/**
	 * Host activity used for preferences, intents and transitions; the avatar click also casts it
	 * to Homefregment.
	 */
	private final Activity activity;
	SlidingMenu localSlidingMenu;
	/**
	 * Static target for the avatar image loaded at the end of initView; it is also the button that
	 * opens the picture dialog.
	 */
	static ImageView qzone_btn;
	SharedPreferences Curriculum;
	/**
	 * Obtained anew from Curriculum on each course-entry click.
	 */
	SharedPreferences.Editor mcrriculum;
	

	public DrawerView(Activity activity) {
		this.activity = activity;
	}

	public SlidingMenu initSlidingMenu() {
		localSlidingMenu = new SlidingMenu(activity);
		// The menu sits on the left, and TOUCHMODE_MARGIN lets a drag open it only when the drag
		// starts at the screen edge.
		localSlidingMenu.setMode(SlidingMenu.LEFT);
		localSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		localSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		localSlidingMenu.setShadowDrawable(R.drawable.shadow);
		localSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// Together with setFadeEnabled(true), the menu fades while it slides, to a degree of 0.35
		// on a 0 to 1 scale.
		localSlidingMenu.setFadeDegree(0.35f);
		// SLIDING_CONTENT slides only the content view and leaves the window decor in place.
		localSlidingMenu.attachToActivity(activity,
				SlidingMenu.SLIDING_CONTENT);
		localSlidingMenu.setFadeEnabled(true);
		// Must come before initView, because every findViewById there searches this layout.
		localSlidingMenu.setMenu(R.layout.left_drawer_fragment);
		localSlidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);
		localSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {

			}
		});
		localSlidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {

			}
		});
		initView();
		return localSlidingMenu;
	}
	private void initView() {
		// Private preferences file "button", shared with any code that opens the same name.
		Curriculum=activity.getSharedPreferences("button", Context.MODE_PRIVATE);
		
		// 课程
		LinearLayout home = (LinearLayout) localSlidingMenu
				.findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mcrriculum=Curriculum.edit();
				// commit writes synchronously, so the "0" value is stored before startActivity
				// runs.
				mcrriculum.putString("crriculum", "0");
				mcrriculum.commit();
				activity.startActivity(new Intent(activity,
						Homefregment.class));
				// Called right after startActivity so the slide animation applies to that
				// transition; every entry below repeats this pair.
				activity.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		//我的收藏
		LinearLayout app_activity_btn = (LinearLayout) localSlidingMenu
				.findViewById(R.id.app_activity_btn);
		app_activity_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				activity.startActivity(new Intent(activity,
						Doctor_MyCollectionActivity.class));
				activity.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});

		// 课程评价
		LinearLayout appstore_btn = (LinearLayout) localSlidingMenu
				.findViewById(R.id.appstore_btn);
		appstore_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				activity.startActivity(new Intent(activity,
						Doctor_CommentActivity.class));
				activity.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		
		//切换科室
		LinearLayout feedback_btn = (LinearLayout) localSlidingMenu
				.findViewById(R.id.feedback_btn);
		feedback_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				activity.startActivity(new Intent(activity,
						Doctor_MyDepartmentActivity.class));
				activity.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		
		//用户头像修改
		qzone_btn = (ImageView) localSlidingMenu.findViewById(R.id.qzone_btn);
		qzone_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The host must be a Homefregment or this cast throws ClassCastException. Setting
				// the window layout after show makes the dialog full width with content height.
				Homefregment fregment = (Homefregment) activity;
				fregment.pictureDialog.show(); 
				fregment.pictureDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		
				
			}
		});
		//系统设置
		ImageView setup = (ImageView) localSlidingMenu.findViewById(R.id.setup);
		setup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				activity.startActivity(new Intent(activity,
						Doctor_SetupActivity.class));
				activity.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		
		//我的积分 
		LinearLayout favorite_btn = (LinearLayout) localSlidingMenu
				.findViewById(R.id.favorite_btn);
		favorite_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				activity.startActivity(new Intent(activity,
						Doctor_MyPointActivity.class));
				activity.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		//兑换礼品
		LinearLayout offline_layout = (LinearLayout) localSlidingMenu
				.findViewById(R.id.offline_layout);
		offline_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				activity.startActivity(new Intent(activity,
						Doctor_ExchangeGiftActivity.class));
				activity.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		//我兑换的礼品
		LinearLayout message_btn = (LinearLayout) localSlidingMenu
				.findViewById(R.id.message_btn);
		message_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				activity.startActivity(new Intent(activity,
						Doctor_MygiftActivity.class));
				activity.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		
		//名字
		name = (TextView) localSlidingMenu.findViewById(R.id.name);
		//等级
		TextView grade = (TextView) localSlidingMenu.findViewById(R.id.grade);
		//积分
		TextView integral = (TextView) localSlidingMenu.findViewById(R.id.integral);
		// mDoctorLoginBean must be set before the menu is built, or these calls throw
		// NullPointerException.
		name.setText(DoctorDataPersistence.mDoctorLoginBean.getName());
		grade.setText(DoctorDataPersistence.mDoctorLoginBean.getGrade());
		integral.setText(DoctorDataPersistence.mDoctorLoginBean.getIntegral());
		// The image URL is the API host, a slash and the stored path, so host H and path img/a.png
		// give H/img/a.png. The image is cached in memory and on disk.
		ImageLoader.getInstance().displayImage(HostManager.getApiHost() + "/"+DoctorDataPersistence.mDoctorLoginBean.getImgUrl(),  qzone_btn ,
				new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisk(true).build(),
				new AnimateFirstDisplayListener());
		
		
		//调查问券
		LinearLayout investigation = (LinearLayout) localSlidingMenu
				.findViewById(R.id.investigation);
		// Last entry: opens the questionnaire screen with the same slide transition.
		investigation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				activity.startActivity(new Intent(activity,
						Doctor_InvestigationActivity.class));
				activity.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		
	}
}
