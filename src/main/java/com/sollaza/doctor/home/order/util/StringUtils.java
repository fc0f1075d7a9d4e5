/*
 * Static string checks and null-to-empty helpers. The email and password checks return false for
 * null or empty input before any pattern runs, and the phone check is handed to StringVerify.
 */
package com.sollaza.doctor.home.order.util;

import android.text.TextUtils;

import com.sollaza.doctor.home.util.StringVerify;

/**
 * 字符串检查与处理
 */
public class StringUtils {

	/**
	 * null、空串或只有空白时为 true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEmail(String email) {
		return !TextUtils.isEmpty(email) && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * 手机号：1 开头的 11 位数字
	 */
	public static boolean isTelPhoneNumber(String tel) {
		return StringVerify.isMobileNum(tel);
	}

	/**
	 * 密码：6-20 位字母或数字
	 */
	public static boolean isPasswordValid(String pwd) {
		return !TextUtils.isEmpty(pwd) && pwd.matches("[A-Za-z0-9]{6,20}");
	}

	public static String getShareMsg(String title, String url) {
		// Title and URL are joined by one space, and a null side becomes empty, so a null title
		// gives a leading space.
		return getNonNull(title) + " " + getNonNull(url);
	}

	/**
	 * null 时为空串
	 */
	public static String getNonNull(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 空值（null 或 "null"）时为空串
	 */
	public static String onGetNotNullDate(String str) {
		return str == null || "null".equals(str) ? "" : str;
	}
}
