/*
 * Professional content tab that hosts one child fragment in R.id.container and swaps it by a
 * category chosen from a popup under the title. initViews builds the popup and places a
 * ProfessionFragment of type 1. The popup calls notifyClassType with the chosen category. That
 * stores the type and has replaceFragment put in a new child: a ProfessionFragment for types 1 to
 * 3 with the type in its arguments, or a pharmacopoeia fragment for type 4. The mask layout is
 * passed to the popup when it is shown and hidden again when the popup closes.
 */
package com.sollaza.doctor.home.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaza.doctor.home.AnnotationFragment;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.PersonalActivity;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.order.activity.Doctor_LoginActivity;
import com.sollaza.doctor.home.order.activity.Doctor_PharmacopoeiaActivity;
import com.sollaza.doctor.home.order.activity.Doctor_SearchActivity;
import com.sollaza.doctor.home.order.util.StringUtils;
import com.sollaza.doctor.home.utils.DLog;
import com.sollaza.doctor.home.utils.UserUtils;
import com.sollaza.doctor.home.view.MyPopWindow;

public class ProContextFragment extends AnnotationFragment implements
		MyPopWindow.OnPopClickListener {
	@ViewInject(id = R.id.title_tv, click = "onClick")
	private TextView titleTv;

	@ViewInject(id = R.id.img_top_login, click = "onClick")
	private ImageView iconLogin;
	@ViewInject(id = R.id.img_msg_log, click = "onClick")
	private ImageView iconQuery;
	@ViewInject(id = R.id.mask_ll)
	private RelativeLayout maskLayout;
	/**
	 * Built once in initViews, with this fragment as its click listener, which receives
	 * notifyClassType.
	 */
	private MyPopWindow popWindow;

	/**
	 * Argument key under which the category int is passed to ProfessionFragment, which reads it in
	 * its own initViews.
	 */
	public static final String TYPE_TAG = "type_tag";
	private ProfessionFragment professionFragment;
	private Doctor_PharmacopoeiaActivity.Pharmacopoeia pharmacopoeiaFragment;
	FragmentManager fm;
	/**
	 * Last chosen category, from 1 to 4. It starts at 1 to match the child placed in initViews.
	 */
	private int classType = 1;

	@Override
	public void initLayout() {
		layoutId = R.layout.fragment_pro_context_view;
	}

	@Override
	public void initViews(View view) {
		popWindow = new MyPopWindow(getActivity());
		popWindow.setOnPopClickListener(this);

		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Hides the mask when the popup closes; the popup receives the same layout in
				// showPopupWindow.
				maskLayout.setVisibility(View.GONE);
			}
		});

		// The child fragment manager scopes the hosted fragment to this fragment's lifecycle; it
		// is kept for replaceFragment.
		fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (professionFragment == null) {
			professionFragment = new ProfessionFragment();
		}
		Bundle bundle = new Bundle();
		bundle.putInt(TYPE_TAG, 1);
		professionFragment.setArguments(bundle);
		// replace rather than add, so whatever is already in the container is removed before the
		// new child is placed.
		ft.replace(R.id.container, professionFragment, "professionFragment");
		ft.commit();

	}

	public void onClick(View v) {
		Intent mIntent = null;
		switch (v.getId()) {
		case R.id.img_top_login:
			DLog.d("登陆");
			if (StringUtils.isEmpty(UserUtils.getUserMd5(getActivity()))) {
				mIntent = new Intent(getActivity(), Doctor_LoginActivity.class);
				DLog.d("登陆");
			} else {
				mIntent = new Intent(getActivity(), PersonalActivity.class);
				DLog.d("已经登陆了");
			}
			break;

		case R.id.title_tv:
			// Shows the category popup under the title, passing the mask layout along with it.
			popWindow.showPopupWindow(titleTv, maskLayout);
			break;

		case R.id.img_msg_log:
			DLog.d("查询");
			mIntent = new Intent(getActivity(), Doctor_SearchActivity.class);
			// Opens search on tab 3, this screen's tab index.
			mIntent.putExtra("TAB_INDEX", 3);
			break;
		default:
			break;
		}
		if (mIntent != null) {
			startActivity(mIntent);
		}
	}

	/**
	 * Each call creates a fresh child, and replace removes the previous one. A classType outside 1
	 * to 4 matches no case, so an empty transaction is committed and the current child stays.
	 */
	private void replaceFragment() {
		FragmentTransaction ft = fm.beginTransaction();
		switch (classType) {
		case 1:
			// 1:中西医
			professionFragment = new ProfessionFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(TYPE_TAG, 1);
			professionFragment.setArguments(bundle);
			// Cases 1 to 3 differ only in the type stored under TYPE_TAG, which ProfessionFragment
			// passes to every page it builds.
			ft.replace(R.id.container, professionFragment);
			break;
		case 2:
			// 2:中医
			professionFragment = new ProfessionFragment();
			bundle = new Bundle();
			bundle.putInt(TYPE_TAG, 2);
			professionFragment.setArguments(bundle);
			ft.replace(R.id.container, professionFragment);
			break;
		case 3:
			// 3:西医
			professionFragment = new ProfessionFragment();
			bundle = new Bundle();
			bundle.putInt(TYPE_TAG, 3);
			professionFragment.setArguments(bundle);
			ft.replace(R.id.container, professionFragment);
			break;
		case 4:
			// 药材
			pharmacopoeiaFragment = new Doctor_PharmacopoeiaActivity.Pharmacopoeia();
			ft.replace(R.id.container, pharmacopoeiaFragment);
			break;
		}
		ft.commit();
	}

	/**
	 * 按选中的类型重新创建一个fragment的回调方法
	 */
	@Override
	public void notifyClassType(int classType) {
		// The type is stored first because replaceFragment switches on the field, not on a
		// parameter.
		this.classType = classType;
		replaceFragment();
	}
}
