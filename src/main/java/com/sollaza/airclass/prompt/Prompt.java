/*
 * Shows modal messages and one loading dialog. Toast builds a non-cancelable AlertDialog with a
 * single confirm button, whose default listener only dismisses it. jiazai inflates the loading
 * layout into a MyDialog, puts the given text into it and keeps the dialog in the static builder;
 * cloase dismisses that dialog.
 */
package com.sollaza.airclass.prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.sollaza.doctor.home.view.MyDialog;
import com.sollaza.doctor.home.R;

/**
 * 提示信息
 * */
public class Prompt {
/**
 * Only one loading dialog is tracked; a second jiazai call dismisses the earlier one before
 * replacing it, so cloase dismisses the latest.
 */
private static MyDialog builder;
	public static void Toast(Context context, String msg) {
		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}
		};
		Toast(context, msg, clickListener);
	}

	public static void Toast(Context context, String msg,
			DialogInterface.OnClickListener onClickListener) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage(msg).setPositiveButton("确定", onClickListener);
		dialog.setCancelable(false);
		dialog.create().show();
	}
	public static void jiazai(Context context,String str){
		// The context must be an Activity; any other Context fails this cast with
		// ClassCastException.
		View diaView = ((Activity) context).getLayoutInflater().inflate(R.layout.myjindukuang,null);
		cloase();
		builder = new MyDialog(context, 300, 250, diaView,R.style.MyDialog);
		builder.show();

		builder .setCanceledOnTouchOutside(true);
		builder.setCancelable(true);
		
		TextView t=(TextView)diaView.findViewById(R.id.genghuan);
		t.setText(str);
	}
	
	public static void cloase(){
		if(builder!=null){
		// Exceptions from dismiss are caught and printed. builder is not cleared, so a later call
		// dismisses the same dialog again.
		try {
			builder.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}
}
