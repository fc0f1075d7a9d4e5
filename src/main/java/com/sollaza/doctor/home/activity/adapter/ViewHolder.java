/*
 * Wraps one row view and casts findViewById results to the caller's type, searching either the
 * held view or a view passed in.
 */
package com.sollaza.doctor.home.activity.adapter;

import android.view.View;

public class ViewHolder {
    private View v;

    public ViewHolder(View v) {
        this.v = v;
    }

    public void setView(View v) {
        this.v = v;
    }

    public View getView() {
        return v;
    }

    public <T> T findViewById(View v, int redId) {
        return (T) v.findViewById(redId);
    }

    public <T> T findViewById(int redId) {
        return (T) v.findViewById(redId);
    }
}
