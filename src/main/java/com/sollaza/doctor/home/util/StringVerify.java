/*
 * Checks input formats with whole-string regular expressions, each after an empty check.
 */
package com.sollaza.doctor.home.util;

import android.text.TextUtils;

public class StringVerify {

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isMobileNum(String tel) {
        // Requires eleven digits, with a first digit of 1 and a second from 3 to 9, e.g.
        // "13900000000".
        return !TextUtils.isEmpty(tel) && tel.matches("1[3-9]\\d{9}");
    }

    /**
     * 密码：6-16 位字母或数字
     */
    public static boolean isPassword(String pwd) {
        return !TextUtils.isEmpty(pwd) && pwd.matches("[A-Za-z0-9]{6,16}");
    }
}
