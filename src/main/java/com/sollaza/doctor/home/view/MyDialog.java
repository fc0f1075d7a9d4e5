/*
 * Dialog whose window size is given in dp: each value is multiplied by the screen density and
 * truncated, so 300 dp at density 2.0 gives 600 pixels. The window is centred on screen.
 */
package com.sollaza.doctor.home.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 以给定布局为内容、宽高为 dp 的居中对话框
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int width, int height, View layout, int style) {
		super(context, style);
		setContentView(layout);
		float density = context.getResources().getDisplayMetrics().density;
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = (int) (width * density);
		params.height = (int) (height * density);
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
	}
}
