/*
 * Thin wrappers over android.util.Log. String.valueOf prints a null message as "null", and the
 * Class variants use the simple class name as the tag.
 */
package com.sollaza.doctor.home.util;

import android.util.Log;

/**
 * 日志
 */
public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(Class<?> cls, String msg) {
        d(cls.getSimpleName(), msg);
    }

    public static void v(Class<?> cls, String msg) {
        Log.v(cls.getSimpleName(), String.valueOf(msg));
    }
}
