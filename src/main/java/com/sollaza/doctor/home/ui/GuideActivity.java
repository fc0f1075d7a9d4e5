package com.sollaza.doctor.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.ui.base.BaseActivity;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.util.VersionUtil;

/**
 * Guide pages shown after an install or upgrade. The button on the last page records the installed
 * version, so SplashActivity skips the guide from then on, and opens MainActivity. The older
 * version's splash (activity/LoadingActivity) opens the same guide, checks its own flag
 * (guide_config/first_time) and names itself in NEXT, to route on once the guide is seen.
 */
public class GuideActivity extends BaseActivity {
	/** Extra: the class name of the screen to open after the guide instead of MainActivity. */
	public static final String NEXT = "next";
	private final int[] guideImgs = {R.mipmap.guide_1, R.mipmap.guide_2};
	private ViewPager viewPager;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_guide;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		viewPager = findView(R.id.viewPager);
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		viewPager.setAdapter(new GuideAdapter());
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void onViewClick(View v) {
		if (v.getId() == R.id.guide_btn) {
			UserManager.getInstance().setCurrentVersion(this, VersionUtil.getVersionCode(this));
			getSharedPreferences("guide_config", 0).edit().putBoolean("first_time", false).commit();
			Intent next = new Intent(this, MainActivity.class);
			if (getIntent().hasExtra(NEXT)) {
				next.setClassName(this, getIntent().getStringExtra(NEXT));
			}
			startActivity(next);
			finish();
		}
	}

	private class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return guideImgs.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.guide_pager_view, container, false);
			((ImageView) view.findViewById(R.id.guide_img)).setImageResource(guideImgs[position]);
			// Only the last page carries the button that leaves the guide.
			View btn = view.findViewById(R.id.guide_btn);
			btn.setVisibility(position == guideImgs.length - 1 ? View.VISIBLE : View.GONE);
			btn.setOnClickListener(GuideActivity.this);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
