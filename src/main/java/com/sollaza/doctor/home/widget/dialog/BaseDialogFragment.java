/*
 * Template for dialog fragments: subclasses supply a layout id and three setup hooks.
 * onActivityCreated runs those hooks in a fixed order: initView, then initData with the fragment
 * arguments, then setListener. The root view inflated in onCreateView is kept so findView can
 * search it. Every click on a view that uses this fragment as its listener goes to onViewClick.
 */
package com.sollaza.doctor.home.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollaza.doctor.home.R;

public abstract class BaseDialogFragment extends DialogFragment implements
        View.OnClickListener {

    private View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 设置弹框样式 */
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Fragment_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment attaches the returned view
        // itself.
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: subclasses use views found in initView when they run initData and
        // setListener.
        initView(savedInstanceState);
        initData(getArguments(), savedInstanceState);
        setListener();
    }

    /** 获取布局资源id */
    protected abstract int getLayoutResId();

    /** 初始化视图 */
    protected abstract void initView(Bundle savedInstanceState);

    /** 初始化数据 */
    protected abstract void initData(Bundle bundle, Bundle savedInstanceState);

    /** 设置监听 */
    protected abstract void setListener();

    /** 点击事件 */
    protected abstract void onViewClick(View v);

    /**
     * 获取View
     *
     * @param id
     * @return
     */
    protected final <T extends View> T findView(int id) {
        // Unchecked cast: a wrong view type surfaces as a ClassCastException where the caller
        // assigns the result, and mRootView is set only once onCreateView has run.
        return (T) mRootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public View getRootView() {
        return mRootView;
    }

}
