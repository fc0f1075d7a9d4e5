/*
 * Gives every screen a fixed startup order and shared cleanup. onCreate sets the keyboard pan
 * mode, registers the activity with ActivityManager, and inflates the layout from getLayoutResId.
 * It then calls initView, initData and setListener in that order, and only after that builds a
 * non-cancelable ProgressDialog. Clicks on views that use this activity as their listener are
 * passed to onViewClick. onStop hides the keyboard, and onDestroy hands this activity to
 * HttpUtil.cancelRequest.
 */
package com.sollaza.doctor.home.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.sollaza.doctor.home.http.HttpUtil;
import com.sollaza.doctor.home.util.ActivityManager;
import com.sollaza.doctor.home.widget.ProgressDialog;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener{

    public ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView, so the window pans instead of resizing
        // from the first layout onward.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        //把当前的activity加入ActivityManager 栈中
        ActivityManager.getInstance().addActivity(this);

        int layoutId = getLayoutResId();
        setContentView(layoutId);
        // initView runs after setContentView, so findView can already resolve ids from the
        // inflated layout.
        initView(savedInstanceState);
        Intent intent = getIntent();
        initData(intent, savedInstanceState);
        setListener();
        // progress is still null while initView, initData and setListener run, because it is
        // created after them; subclasses must not show it from those hooks.
        progress = new ProgressDialog(this);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
    }
    protected abstract int getLayoutResId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Intent intent, Bundle savedInstanceState);

    protected abstract void setListener();

    /**
     * 查找view
     */
    protected final <T extends View> T findView(int resId) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the result is
        // assigned; an id absent from the layout returns null.
        return (T) findViewById(resId);
    }

    /**
     * view点击事件
     */
    protected abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    /**
     * 隐藏输入法面板
     */
    protected void hideSoftInput() {
        // peekDecorView returns null if the window's decor view has not been created yet, and then
        // there is nothing to hide.
        View focusView = getWindow().peekDecorView();
        if(focusView != null){
            InputMethodManager manger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manger.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        hideSoftInput();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy while the activity is still fully alive, passing this
        // activity to HttpUtil.cancelRequest.
        HttpUtil.getInstance().cancelRequest(this);
        super.onDestroy();
    }
}
