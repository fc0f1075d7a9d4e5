/*
 * Shows a half-screen-wide drop-down list of four content categories. Choosing one retitles the
 * anchor view and reports a numeric category to an OnPopClickListener. showPopupWindow toggles the
 * panel and records the anchor as titile; the radio group listener then writes the chosen label
 * into that anchor, notifies the listener and dismisses. The anchor must be a TextView, and
 * showPopupWindow must run before any choice is made, because the listener casts titile.
 */
package com.sollaza.doctor.home.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sollaza.doctor.home.R;

public class MyPopWindow extends PopupWindow{
	
	private View convertView;
	
	private OnPopClickListener onPopClickListener;
	
	public void setOnPopClickListener(OnPopClickListener onPopClickListener){
		this.onPopClickListener = onPopClickListener;
	}
	private View titile;
	
    int w;
	
	public MyPopWindow(Activity context){
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.item_popwindows, null);
		
		context.getWindowManager().getDefaultDisplay().getHeight();
		w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的宽和高
		setContentView(convertView);
		// Half the display width, for example 540 px on a 1080 px wide screen.
		this.setWidth(w / 2);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();

		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		
		RadioGroup popGroup = (RadioGroup) convertView.findViewById(R.id.pop_group);
		
		popGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// RadioGroup reports only a change of checked button, so picking the already
				// checked category again fires nothing and leaves the panel open.
				switch (checkedId) {
				case R.id.guide_tv:
					((TextView)MyPopWindow.this.titile).setText("专业指南");
					if (onPopClickListener!=null) {
						onPopClickListener.notifyClassType(1);
					}
					MyPopWindow.this.dismiss();
					break;
				case R.id.case_tv:
					((TextView)MyPopWindow.this.titile).setText("临床病例");
					if (onPopClickListener!=null) {
						onPopClickListener.notifyClassType(3);
					}
					MyPopWindow.this.dismiss();
					break;
				case R.id.document_tv:
					((TextView)MyPopWindow.this.titile).setText("专业文献");
					if (onPopClickListener!=null) {
						onPopClickListener.notifyClassType(2);
					}
					MyPopWindow.this.dismiss();
					break;
				case R.id.pharmacopoeia_tv:
					((TextView)MyPopWindow.this.titile).setText("药典");
					if (onPopClickListener!=null) {
						onPopClickListener.notifyClassType(4);
					}
					MyPopWindow.this.dismiss();
					break;

				default:
					break;
				}
				
			}
			
		});
	}
	
	public void showPopupWindow(View parent,View maskView) {
		if (!this.isShowing()) {
			titile = parent;
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, -parent.getWidth() / 2 + 20, 0);
			// The mask is only made visible here; nothing in this class hides it again.
			maskView.setVisibility(View.VISIBLE);
		} else {
			// A second call while the panel is showing closes it instead of reopening it.
			this.dismiss();
		}
	}
	/**
	 * type is 1 for guide_tv, 2 for document_tv, 3 for case_tv, 4 for pharmacopoeia_tv.
	 */
	public interface OnPopClickListener{
		public void notifyClassType(int type);
	}
}
