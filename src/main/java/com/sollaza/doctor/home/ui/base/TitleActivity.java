/*
 * Builds screens around a shared title bar. getLayoutResId is fixed to page_title, and initView
 * looks up the bar's text and image views. It then inflates the subclass layout from
 * getContentResId and appends it to the title_root LinearLayout. The setters fill in a bar view,
 * make it visible and register this activity as its click listener. The final onClick sends the
 * left text to onLeftClick, which finishes the activity by default. It sends the right text and
 * the three right images to onRightClick, and sends every other view on to onViewClick.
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

public abstract class TitleActivity extends BaseActivity {

    private LinearLayout mRootView;
    private View mContentView;
    protected RelativeLayout mTitleBar;
    protected TextView mTitleTv;
    protected TextView mLeftTv;
    protected TextView mRightTv;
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
        mRootView = (LinearLayout) findView(R.id.title_root);
        int resId = getContentResId();
        // The root is passed as parent only so the content's layout params are resolved; it is
        // attached next by addView, which places it after the root's existing children.
        mContentView = getLayoutInflater().inflate(resId, mRootView ,false);
        mRootView.addView(mContentView);
    }

    protected abstract int getContentResId();

    @Override
    public final void onClick(View v) {
        // The title text gets this activity as its listener in setTitleText but has no branch
        // here, so its clicks fall through to onViewClick.
        if(v.getId() == R.id.title_left_tv){
            onLeftClick(v);
        } else if(v.getId() == R.id.title_right_tv){
            onRightClick(v);
        } else if(v.getId() == R.id.title_right_img){
            onRightClick(v);
        } else if(v.getId() == R.id.title_right_img2){
            onRightClick(v);
        }  else if(v.getId() == R.id.title_right_img3){
            onRightClick(v);
        }else {
            super.onClick(v);
        }
    }

    /**
     * The default left action closes the screen, like a back button; overriding replaces that
     * behavior.
     */
    protected void onLeftClick(View v) {
        finish();
    }

    protected void onRightClick(View v) {
    }

    public void setLeftIcon(int icon) {
        // setCompoundDrawables draws the drawable at its own bounds, so bounds are set to its
        // minimum size first; without them the icon would have zero size.
        Drawable drawable = getResources().getDrawable(icon); //建议自己去综合控制Drawable宽高即可。
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // Passing null for the other three sides clears any top, right or bottom drawable the left
        // text had.
        mLeftTv.setCompoundDrawables(drawable, null, null, null);
        mLeftTv.setVisibility(View.VISIBLE);
        mLeftTv.setOnClickListener(this);

    }

    public void setRigthIcon(int rigth) {
        Drawable drawable = getResources().getDrawable(rigth); //建议自己去综合控制Drawable宽高即可。
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // The drawable goes on the right edge, and the other sides are cleared just as in
        // setLeftIcon.
        mRightTv.setCompoundDrawables(null, null, drawable, null);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setOnClickListener(this);
    }

    /**
     * Each image setter is what makes that image clickable through onClick; an image left unset
     * stays as the layout defines it.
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
        // Resolves the string resource and reuses the String overload, so both overloads show the
        // title and make it clickable.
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
     * Returns null until initView has run.
     */
    public final LinearLayout getRootView() {
        return mRootView;
    }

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
