package com.sollaza.doctor.home.widget.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.sollaza.doctor.home.R;

/**
 * Dialog fragment that spans the width of the screen at its bottom and slides in and out from
 * there. Subclasses may set another size after super.onActivityCreated.
 */
public abstract class BottomDialogFragment extends BaseDialogFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialogAnim);
    }
}
