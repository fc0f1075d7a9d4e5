/*
 * Sends debug and error lines to android.util.Log only while deBug is true. The one-argument forms
 * use the DoctorHome tag.
 */
package com.sollaza.doctor.home.utils;

import android.util.Log;

/**
 * 调试日志，getDeBug 为 false 时不输出
 */
public class DLog {

	private static final String TAG = "DoctorHome";

	private static boolean deBug = true;

	public static boolean getDeBug() {
		return deBug;
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (deBug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		if (deBug) {
			Log.e(TAG, String.valueOf(msg));
		}
	}
}
