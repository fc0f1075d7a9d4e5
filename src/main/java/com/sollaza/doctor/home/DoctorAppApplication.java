/*
 * Keeps a static reference to the running Application, set in onCreate, and forwards activity
 * tracking to the ActivityManager singleton; exit only finishes the tracked activities.
 */
package com.sollaza.doctor.home;

import android.app.Activity;
import android.app.Application;

import com.sollaza.doctor.home.util.ActivityManager;

/**
 * 应用的旧名：取得运行中的应用，打开的 Activity 记在 {@link ActivityManager} 的栈上
 */
public class DoctorAppApplication extends Application {

	private static DoctorAppApplication instance;

	/**
	 * Returns null until the framework has run this Application's onCreate.
	 */
	public static DoctorAppApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void addActivity(Activity activity) {
		ActivityManager.getInstance().addActivity(activity);
	}

	public void removeActivity(Activity activity) {
		ActivityManager.getInstance().removeActivity(activity);
	}

	/**
	 * 关闭所有 Activity
	 */
	public void clearActivity() {
		ActivityManager.getInstance().finishAllActivity();
	}

	/**
	 * 退出应用：关闭所有 Activity
	 */
	public void exit() {
		clearActivity();
	}
}
