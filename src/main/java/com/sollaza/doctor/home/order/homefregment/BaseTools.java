/*
 * Returns the width in pixels of the activity's default display, read into a fresh DisplayMetrics
 * through the window manager.
 */
package com.sollaza.doctor.home.order.homefregment;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具。
 */
public class BaseTools {

	/** 屏幕宽度（像素）。 */
	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
