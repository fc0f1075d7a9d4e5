/*
 * Shows two kinds of modal dialogs. One is a message box closed only by its confirm button. The
 * other is a loading dialog with custom text, held in one static reference so that cloase can
 * dismiss it from anywhere.
 */
package com.sollaza.doctor.home.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.view.MyDialog;

public class Prompt{
	/**
	 * Only the most recent loading dialog is kept. A second showLoading dismisses the earlier
	 * dialog before replacing this reference, so cloase dismisses the latest one.
	 */
	private static MyDialog builder;
	/**弹框，确认按键消除*/
	public static void Toast(Context context,String st){
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage(st).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Not cancelable, so the back key and outside touches leave it open, and only the button
		// dismisses it.
		dialog.setCancelable(false);
		dialog.create().show();
	}
	@SuppressLint("InflateParams")
	public static void  showLoading(Context context,String s){
		// The context must be an Activity, or this cast throws ClassCastException.
		LayoutInflater factory = ((Activity) context).getLayoutInflater();
		View dialogview = factory.inflate(R.layout.myjindukuang, null);
		cloase();
		builder = new MyDialog(context, 300, 250, dialogview, R.style.MyDialog);
		builder.show();
		builder.setCancelable(false);
		TextView t= (TextView) dialogview.findViewById(R.id.genghuan);
		t.setText(s);
		
	}
	public static void cloase(){
		if(builder!=null){
			// Exceptions from dismiss are discarded and the reference is kept, so a later call
			// just dismisses the same dialog again.
			try{
				builder.dismiss();
			}catch (Exception e) {
		}
		
		}
           
	}
}
