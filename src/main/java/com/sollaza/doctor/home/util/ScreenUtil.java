/*
 * Fills a fresh DisplayMetrics from the activity's default display and returns its height in
 * pixels.
 */
package com.sollaza.doctor.home.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtil {

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenH(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
