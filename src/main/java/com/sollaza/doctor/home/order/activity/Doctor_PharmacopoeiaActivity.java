/*
 * Hosts a single Pharmacopoeia fragment inside a FrameLayout built in code. That fragment draws
 * two text tabs above a content frame, and each tab click swaps a new child fragment into the
 * frame. Both container ids are generated on first creation and saved in the instance state. After
 * recreation, the restored fragments therefore find containers with the same ids.
 */
package com.sollaza.doctor.home.order.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.order.fregment.Fragmen_Traditional_Chinese_Medicine;
import com.sollaza.doctor.home.order.fregment.Fragmen_Western_Medicine;

/**
 * The pharmacopoeia: Western medicines and Chinese patent medicines, each a tree of drug classes.
 * As a screen it shows the Pharmacopoeia page; the professional content tab puts the same page in
 * its container.
 */
public class Doctor_PharmacopoeiaActivity extends BaseActivity {
	private int rootId;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("rootId", rootId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		// The FragmentManager puts a restored fragment back into the view with its saved container
		// id, so the id is reloaded from the bundle instead of being generated again.
		rootId = savedInstanceState == null ? View.generateViewId() : savedInstanceState.getInt("rootId");
		root.setId(rootId);
		setContentView(root);
		// This runs only on first creation; after recreation the existing fragment is restored,
		// and adding another would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(root.getId(), new Pharmacopoeia()).commit();
		}
	}

	/** The page: a 西药 / 中成药 switch over the two medicine fragments. */
	public static class Pharmacopoeia extends Fragment implements View.OnClickListener {
		private TextView western, chinese;
		private int containerId;

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putInt("containerId", containerId);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			LinearLayout page = new LinearLayout(getActivity());
			page.setOrientation(LinearLayout.VERTICAL);
			LinearLayout tabs = new LinearLayout(getActivity());
			western = tab(tabs, "西药");
			chinese = tab(tabs, "中成药");
			page.addView(tabs);
			FrameLayout content = new FrameLayout(getActivity());
			containerId = savedInstanceState == null ? View.generateViewId() : savedInstanceState.getInt("containerId");
			content.setId(containerId);
			page.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// Calling onClick directly sets the tab colours and loads the Western child; on
			// recreation the child fragment is restored instead.
			if (savedInstanceState == null) {
				onClick(western);
			}
			return page;
		}

		private TextView tab(LinearLayout tabs, String name) {
			TextView t = new TextView(getActivity());
			t.setText(name);
			t.setGravity(Gravity.CENTER);
			t.setPadding(0, 24, 0, 24);
			t.setOnClickListener(this);
			// Zero width with weight 1 gives each of the two tabs an equal half of the row.
			tabs.addView(t, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			return t;
		}

		@Override
		public void onClick(View v) {
			western.setTextColor(v == western ? Color.rgb(0x1e, 0x88, 0xe5) : Color.DKGRAY);
			chinese.setTextColor(v == chinese ? Color.rgb(0x1e, 0x88, 0xe5) : Color.DKGRAY);
			// replace removes whatever child currently sits in the frame. A new fragment instance
			// is created on every click, including a repeat click on the tab that is already
			// selected.
			getChildFragmentManager().beginTransaction()
					.replace(containerId, v == western ? new Fragmen_Western_Medicine() : new Fragmen_Traditional_Chinese_Medicine()).commit();
		}
	}
}
