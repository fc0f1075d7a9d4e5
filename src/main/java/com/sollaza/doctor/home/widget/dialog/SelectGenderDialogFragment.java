/*
 * Offers male, female and cancel buttons in a bottom dialog. The fragment itself is the click
 * listener for all three, and onViewClick branches on the clicked view's id. A gender tap passes
 * the button's trimmed label text to the host activity, when it implements OnSelectGenderListener,
 * then closes; cancel only closes.
 */
package com.sollaza.doctor.home.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sollaza.doctor.home.R;

public class SelectGenderDialogFragment extends BottomDialogFragment {

    private Button maleBtn;
    private Button femaleBtn;
    private Button cancelBtn;

    @Override
    protected int getLayoutResId() {
        return R.layout.view_select_gender_dialog;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        maleBtn = findView(R.id.select_sex_male);
        femaleBtn = findView(R.id.select_sex_female);
        cancelBtn = findView(R.id.select_sex_cancel);
    }

    private OnSelectGenderListener selectGenderListener;

    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
        if (getActivity() instanceof OnSelectGenderListener) {
            selectGenderListener = (OnSelectGenderListener) getActivity();
        }
    }

    @Override
    protected void setListener() {
        maleBtn.setOnClickListener(this);
        femaleBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.select_sex_male:
                if (selectGenderListener != null) {
                    // The reported value is the label text itself, so changing the button's string
                    // changes what listeners receive.
                    selectGenderListener.onSelectGender(maleBtn.getText().toString().trim());
                }
                dismiss();
                break;
            case R.id.select_sex_female:
                if (selectGenderListener != null) {
                    selectGenderListener.onSelectGender(femaleBtn.getText().toString().trim());
                }
                dismiss();
                break;
            // Cancel closes without any callback.
            case R.id.select_sex_cancel:
                dismiss();
                break;
        }
    }

    public interface OnSelectGenderListener {
        void onSelectGender(String str);
    }
}
