/*
 * Builds shared image-display options for Universal Image Loader.
 */
package com.sollaza.doctor.home.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class BitmapUtils {

	/**
	 * 加载中、地址为空和失败时都显示 drawableRes 的图片选项
	 */
	public static DisplayImageOptions getDefaultDisplayImageOptions(int drawableRes) {
		// RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, at the cost of
		// transparency.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(drawableRes)
				.showImageForEmptyUri(drawableRes)
				.showImageOnFail(drawableRes)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
