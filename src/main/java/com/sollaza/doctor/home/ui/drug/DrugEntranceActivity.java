/*
 * Hosts the Chinese and Western drug category fragments in a two-page ViewPager kept in step with
 * a RadioGroup of tabs. Checking a tab moves the pager, and swiping the pager checks the matching
 * tab. An intent extra picks the starting page. The title bar's right icon opens
 * DrugSearchActivity.
 */
package com.sollaza.doctor.home.ui.drug;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.ui.search.DrugSearchActivity;

/**
 * 药典分类 包含中药 西药两个碎片 使用viewpager，和Fragment
 * 接受的intent 参数 default_show 为 show_western 时查看到西药，默认不传则查看到中药
 */

public class DrugEntranceActivity extends TitleActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    public static final String KEY_DEFAULT_SHOW = "default_show";
    public static final String SHOW_WESTERN = "show_western";
    public static final String SHOW_CHINESE = "show_chinese";

    private RadioGroup tabs;

    private ViewPager mPager;

    @Override
    protected int getContentResId() {
        return R.layout.activity_medicine_category;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("药典分类");
        setLeftIcon(R.mipmap.icon_back);
        setRightImg(R.mipmap.icon_search);
        tabs = findView(R.id.medicine_category_tab);
        mPager = findView(R.id.medicine_catogary_vp);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        String defaultShow = intent.getStringExtra(KEY_DEFAULT_SHOW);

        DrugFragmentAdapter adapter = new DrugFragmentAdapter(getSupportFragmentManager());
        mPager.setAdapter(adapter);
        // Only SHOW_WESTERN, compared ignoring case, changes the start. SHOW_CHINESE, any other
        // value or a missing extra stays on page 0. Pager and tab are both set here so they agree
        // from the first frame.
        if (null != defaultShow) {
            if (SHOW_WESTERN.equalsIgnoreCase(defaultShow)) {
                mPager.setCurrentItem(1);
                tabs.check(R.id.medicine_western);
            }
        }
    }

    @Override
    protected void setListener() {
        tabs.setOnCheckedChangeListener(this);
        mPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void onRightClick(View rigthTv) {
        // Search is reached only from the title bar's right icon.
        Intent intent = new Intent(DrugEntranceActivity.this, DrugSearchActivity.class);
        startActivity(intent);
    }

    private class DrugFragmentAdapter extends FragmentPagerAdapter {

        public DrugFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 builds the Chinese list and 1 the Western list. getCount is 2, so the
            // pager asks for no other position.
            Fragment f = null;
            switch (position) {
                case 0:
                    f = new ChineseDrugFragment();
                    break;
                case 1:
                    f = new WesternDrugFragment();
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the Western tab, including the Chinese tab, maps to page 0.
        if (checkedId == R.id.medicine_western) {
            mPager.setCurrentItem(1);
        } else {
            mPager.setCurrentItem(0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 maps to the Chinese tab and every other page to the Western tab. The check fires
        // onCheckedChanged with the matching id, which requests the page already showing.
        if (position == 0) {
            tabs.check(R.id.medicine_chinese);
        } else {
            tabs.check(R.id.medicine_western);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
