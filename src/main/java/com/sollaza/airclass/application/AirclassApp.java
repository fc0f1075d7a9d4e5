/*
 * Converts between dp and pixels using the screen density, adding 0.5 before truncating so the
 * result rounds; at density 2.0, 10dp becomes 20px.
 */
package com.sollaza.airclass.application;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class AirclassApp {

	public static int Dp2Px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	public static int Px2Dp(Context context, float px) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}
}
