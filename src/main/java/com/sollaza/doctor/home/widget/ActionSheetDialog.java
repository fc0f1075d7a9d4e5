/*
 * Builds one bottom-anchored Dialog in the constructor from view_actionsheet. Callers then chain
 * setCancelable, setCanceledOnTouchOutside and addSheetItem before show. Each added item is a
 * TextView appended to layout_content, and its click handler reports the item's fixed number
 * before closing the dialog, just as the cancel view closes it.
 */
package com.sollaza.doctor.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.doctor.home.R;

/**
 * 底部选项菜单: items stacked above a cancel button at the bottom of the screen. Items are numbered
 * from 1 in the order they are added; a tap on one closes the sheet and tells its listener.
 */
public class ActionSheetDialog {

    private final Context context;
    private final Dialog dialog;
    private final LinearLayout contentLayout;

    public ActionSheetDialog(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
        // The listener reads the dialog field only when a click happens, and by then the
        // constructor has assigned it further down.
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.mydialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Full width lets the sheet span the screen, and wrap-content keeps the window only as
        // tall as the cancel button and the items.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialogAnim);
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, final OnSheetItemClickListener listener) {
        // The number comes from the child count before this add and is captured as final. With two
        // items already present, the new one reports 3 no matter when it is tapped.
        final int which = contentLayout.getChildCount() + 1;
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(18);
        item.setTextColor(Color.parseColor("#037BFF"));
        item.setGravity(Gravity.CENTER);
        item.setBackgroundResource(R.drawable.actionsheet_middle_selector);
        // This is a 45 dp row converted to pixels: at density 2.0 the row is 90 px high.
        int height = (int) (45 * context.getResources().getDisplayMetrics().density);
        contentLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and the tap then only closes the sheet.
                if (listener != null) {
                    listener.onClick(which);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
