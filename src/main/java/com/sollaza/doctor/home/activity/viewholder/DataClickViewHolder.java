/*
 * Base for row holders that recolour their text on press: selectColor is the shared press colour,
 * and each subclass applies or restores it in isClick.
 */
package com.sollaza.doctor.home.activity.viewholder;

import android.graphics.Color;
import android.view.View;

import com.sollaza.doctor.home.activity.adapter.ViewHolder;

public abstract class DataClickViewHolder extends ViewHolder {
    protected int selectColor = Color.parseColor("#bcbcbc");

    public DataClickViewHolder(View view) {
        super(view);
    }

    public abstract void isClick(boolean click) ;
}
