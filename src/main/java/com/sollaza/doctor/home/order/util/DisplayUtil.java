/*
 * Returns the width in pixels of the activity's default display, read into a fresh DisplayMetrics
 * through the window manager.
 */
package com.sollaza.doctor.home.order.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtil {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
}
