/*
 * Fragment version of TitleActivity with the same fixed page_title layout, bar lookups, setters
 * and final click routing. It differs in a few ways. initView runs from onActivityCreated, so the
 * bar exists only after the fragment's view is created. The content is appended to the fragment's
 * inflated root itself rather than to a title_root child. The default onLeftClick does nothing
 * instead of finishing. The title bar and text fields are private, so subclasses reach them only
 * through the getters.
 */
package com.sollaza.doctor.home.ui.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.doctor.home.R;

public abstract class TitleFragment extends BaseFragment {

    private View mContentView;
    private RelativeLayout mTitleBar;
    private TextView mTitleTv;
    private TextView mLeftTv;
    private TextView mRightTv;
    protected ImageView mRightImg;
    protected ImageView mRightImg2;
    protected ImageView mRightImg3;

    @Override
    protected final int getLayoutResId() {
        return R.layout.page_title;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleBar = (RelativeLayout) findView(R.id.title_bar);
        mTitleTv = (TextView) findView(R.id.title_title_tv);
        mLeftTv = (TextView) findView(R.id.title_left_tv);
        mRightTv = (TextView) findView(R.id.title_right_tv);
        mRightImg = (ImageView) findView(R.id.title_right_img);
        mRightImg2 = (ImageView) findView(R.id.title_right_img2);
        mRightImg3 = (ImageView) findView(R.id.title_right_img3);
        int resId = getContentResId();
        // Casts the root inflated by BaseFragment, so page_title's top element must be a
        // LinearLayout or this throws ClassCastException.
        LinearLayout rootView = (LinearLayout) getRootView();
        // The content is inflated with the host activity's inflater, using rootView for layout
        // params only, then appended as its last child.
        mContentView = getActivity().getLayoutInflater().inflate(resId, rootView,false);
        rootView.addView(mContentView);
    }

    protected abstract int getContentResId();

    @Override
    public final void onClick(View v) {
        // The title text is not matched here, so clicks registered by setTitleText reach
        // onViewClick through super.onClick.
        if(v.getId() == R.id.title_left_tv){
            onLeftClick(v);
        } else if(v.getId() == R.id.title_right_tv){
            onRightClick(v);
        } else if(v.getId() == R.id.title_right_img){
            onRightClick(v);
        } else if(v.getId() == R.id.title_right_img2){
            onRightClick(v);
        } else if(v.getId() == R.id.title_right_img3){
            onRightClick(v);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Empty by default, so the left text does nothing until a subclass overrides this; it does not
     * pop or finish anything.
     */
    protected void onLeftClick(View v) {
    }

    protected void onRightClick(View v) {
    }

    public void setLeftIcon(int icon) {
        // Bounds must be set because setCompoundDrawables uses them; the minimum width and height
        // give the drawable its natural size.
        Drawable drawable = getResources().getDrawable(icon); //建议自己去综合控制Drawable宽高即可。
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // The nulls also clear any drawables previously placed on the other sides of the left
        // text.
        mLeftTv.setCompoundDrawables(drawable, null, null, null);
        mLeftTv.setVisibility(View.VISIBLE);
        mLeftTv.setOnClickListener(this);

    }

    public void setRigthIcon(int rigth) {
        Drawable drawable = getResources().getDrawable(rigth); //建议自己去综合控制Drawable宽高即可。
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // Places the icon after the right text and clears its other compound drawables.
        mRightTv.setCompoundDrawables(null, null, drawable, null);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setOnClickListener(this);
    }

    /**
     * Calling this registers the fragment as the image's listener, which onClick then routes to
     * onRightClick.
     */
    public void setRightImg(int resId){
        mRightImg.setImageResource(resId);
        mRightImg.setVisibility(View.VISIBLE);
        mRightImg.setOnClickListener(this);
    }
    public void setRightImg2(int resId){
        mRightImg2.setImageResource(resId);
        mRightImg2.setVisibility(View.VISIBLE);
        mRightImg2.setOnClickListener(this);
    }
    public void setRightImg3(int resId){
        mRightImg3.setImageResource(resId);
        mRightImg3.setVisibility(View.VISIBLE);
        mRightImg3.setOnClickListener(this);
    }

    public void setTitleText(int title) {
        // getString needs the fragment attached, so the resource overloads work only between
        // attach and detach.
        setTitleText(getString(title));
    }

    public void setTitleText(String title) {
        mTitleTv.setText(title);
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setOnClickListener(this);
    }

    public void setLeftText(int left) {
        setLeftText(getString(left));
    }

    public void setLeftText(String left) {
        mLeftTv.setText(left);
        mLeftTv.setVisibility(View.VISIBLE);
        mLeftTv.setOnClickListener(this);
    }

    public void setRigthText(int right) {
        setRigthText(getString(right));
    }

    public void setRigthText(String right) {
        mRightTv.setText(right);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setOnClickListener(this);
    }

    /**
     * Null until initView has run in onActivityCreated.
     */
    public final View getContentView() {
        return mContentView;
    }

    public final RelativeLayout getTitleBar() {
        return mTitleBar;
    }

    public final TextView getTitleTv() {
        return mTitleTv;
    }

    public final TextView getLeftTv() {
        return mLeftTv;
    }

    public final TextView getRightTv() {
        return mRightTv;
    }

}
