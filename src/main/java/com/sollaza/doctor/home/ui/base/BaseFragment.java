/*
 * Fragment counterpart of BaseActivity. onAttach keeps the host activity, and onCreateView
 * inflates getLayoutResId into mRootView. onActivityCreated then runs initView, initData (given
 * the fragment arguments) and setListener in that order, and only after that builds a
 * non-cancelable ProgressDialog on the host. findView searches only mRootView, so it works only
 * after a positive layout id was inflated. onDestroy passes the host activity to
 * HttpUtil.cancelRequest.
 */
package com.sollaza.doctor.home.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollaza.doctor.home.http.HttpUtil;
import com.sollaza.doctor.home.widget.ProgressDialog;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private View mRootView;
    public Activity activity;
    public ProgressDialog progress;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A zero or negative id inflates nothing, and onCreateView returns mRootView as it stands,
        // which is null on first creation.
        if (getLayoutResId() > 0) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mRootView = inflater.inflate(getLayoutResId(), container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(savedInstanceState);
        // getArguments is null when the fragment was created without arguments, so initData must
        // accept a null first argument.
        initData(getArguments(), savedInstanceState);
        setListener();
        progress = new ProgressDialog(activity);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Bundle intent, Bundle savedInstanceState);

    protected abstract void setListener();

    protected final <T extends View> T findView(int resId) {
        return (T) mRootView.findViewById(resId);
    }

    protected abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public View getRootView() {
        return this.mRootView;
    }

    @Override
    public void onDestroy() {
        // Passes the host activity, not the fragment, which is the same argument
        // BaseActivity.onDestroy uses when the host extends it.
        HttpUtil.getInstance().cancelRequest(activity);
        super.onDestroy();
    }

}
