/*
 * Base fragment that calls initLayout, inflates layoutId, injects annotated fields against the
 * inflated root, and then passes that root to initViews. The order matters: initLayout must set
 * layoutId before inflation, and initViews can already use the injected fields.
 */
package com.sollaza.doctor.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 注入 Fragment：initLayout 中设定 layoutId，加载后注入控件，再调用 initViews
 */
public class AnnotationFragment extends Fragment {

	protected int layoutId;
	protected View mRootView;
	protected Context mContext;

	public void initLayout() {
	}

	public void initViews(View view) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		initLayout();
		mRootView = inflater.inflate(layoutId, container, false);
		AnnotationActivity.inject(this, mRootView);
		initViews(mRootView);
		return mRootView;
	}
}
