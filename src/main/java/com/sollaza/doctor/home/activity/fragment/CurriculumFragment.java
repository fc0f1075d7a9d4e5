/*
 * Shows the course section as one swipeable page per department, with a tab strip above the pager
 * and header buttons for login, search, messages, themes and a more-menu. The pages are built from
 * the shared Constant.mDepartments list when the views are created, and they are built again
 * whenever the user-change broadcast arrives. Selecting a page clears and reloads its course list,
 * and the more-menu popup can also jump to a page. initViews registers the receiver and
 * onDestroyView unregisters it, so the two must stay paired.
 */
package com.sollaza.doctor.home.activity.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sollaza.doctor.home.AnnotationFragment;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.PersonalActivity;
import com.sollaza.doctor.home.activity.ThemeActivity;
import com.sollaza.doctor.home.activity.adapter.CurriculumViewPagerAdapter;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.order.activity.Doctor_LoginActivity;
import com.sollaza.doctor.home.order.activity.Doctor_SearchActivity;
import com.sollaza.doctor.home.order.activity.Doctor_Table_of_curriculumActivity;
import com.sollaza.doctor.home.utils.Constant;
import com.sollaza.doctor.home.utils.DLog;
import com.sollaza.doctor.home.utils.SystemUtils;
import com.sollaza.doctor.home.utils.UserUtils;
import com.sollaza.doctor.home.view.CurriculmPageView;
import com.sollaza.doctor.home.view.MorePopuwindow;
import com.sollaza.doctor.home.view.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 课程Fragment
 *
 */
@SuppressLint("ValidFragment")
public class CurriculumFragment extends AnnotationFragment implements ViewPager.OnPageChangeListener {

    @ViewInject(id = R.id.pager)
    private ViewPager mViewPager;
    @ViewInject(click = "onClick", id = R.id.img_pull_msg)
    private ImageView iconPullMsg;
    @ViewInject(click = "onClick", id = R.id.img_query)
    private ImageView iconQuery; // 搜索查询
    @ViewInject(click = "onMoveClick", id = R.id.tv_more)
    private LinearLayout mTvMore;   // 右侧“菜单”
    @ViewInject(id = R.id.pagerSlidingTabStrip1)
    private PagerSlidingTabStrip mPageStrip; // ViewPage 页面头
    @ViewInject(click = "onClick", id = R.id.layout_th)
    private LinearLayout mLyTheme;  // 右侧“主题”
    @ViewInject(click = "onClick", id = R.id.img_top_login)
    private ImageView iconLogin;
    private CurriculumViewPagerAdapter adapter;
    private ArrayList<CurriculmPageView> mPageViews;
    private MorePopuwindow mPopuwindow;
    private OnUserChangeBroadcastReceiver mBroadcastReceiver;

    @Override
    public void initLayout() {
        layoutId = R.layout.fragment_curriculum_view;
    }

    @Override
    public void initViews(View view) {

        // The action string must match the one the sender broadcasts and the one checked in
        // onReceive. The receiver is kept in a field so that onDestroyView unregisters the same
        // instance.
        mBroadcastReceiver = new OnUserChangeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("COM.SOLLAZA.DOCTOR.HOME.USER.CHANGE.ACTION");
        getActivity().registerReceiver(mBroadcastReceiver, filter);

        // 显示UI
        createUi();

    }

    /**
     * 生成页面UI   --  课程页面
     */
    private void createUi() {
        mPageViews = new ArrayList<CurriculmPageView>();
        // Unlike HomeFragment, this makes no request and reads whatever Constant.mDepartments
        // holds at this moment; an empty list gives an empty pager.
        final int size = Constant.mDepartments.size();
        for (int i = 0; i < size; i++) {
            CurriculmPageView pagere = new CurriculmPageView(getActivity(),Constant.mDepartments.get(i).department_id);
            mPageViews.add(pagere);
        }
        adapter = new CurriculumViewPagerAdapter(mPageViews);
        mViewPager.setAdapter(adapter);
        // Converts 4 dp to pixels for the current screen, for example 8 px at a density of 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        mPageStrip.setViewPager(mViewPager);
        mPageStrip.setOnPageChangeListener(this);

        // Page 0 is loaded directly because setting an adapter does not report the first page
        // through onPageSelected. It is called with the same argument, 0, that onPageSelected
        // uses.
        if (mPageViews != null && mPageViews.size() > 0) {
            mPageViews.get(0).onReLoaderPager(0);
        }
    }

    public void onClick(View v) {
        Intent mIntent = null;

        switch (v.getId()) {
            case R.id.img_top_login: //登陆
                // An empty stored user MD5 counts as not logged in.
                DLog.d("登陆");
                // 未登录跳登陆页面，已登录跳个人中心
                if (SystemUtils.isEmpty(UserUtils.getUserMd5(getActivity()))) {
                    //  登陆页面
                    mIntent = new Intent(getActivity(), Doctor_LoginActivity.class);
                    DLog.d("登陆");
                } else {
                    mIntent = new Intent(getActivity(), PersonalActivity.class);
                    DLog.d("已经登陆了");
                }
                break;
            case R.id.img_query: //搜索查询
                DLog.d("查询");
                mIntent = new Intent(getActivity(), Doctor_SearchActivity.class);
                // The search screen receives TAB_INDEX 1, the same value the home page's search
                // button sends.
                mIntent.putExtra("TAB_INDEX",1);
                break;
            case R.id.img_pull_msg: //推送消息
                DLog.d("推送通知");
                mIntent = new Intent(getActivity(), Doctor_Table_of_curriculumActivity.class);
                break;
            case R.id.layout_th: //主题专区
                DLog.d("主题专区");
                mIntent = new Intent(getActivity(), ThemeActivity.class);
                break;
        }
        // A view id not handled above leaves mIntent null, so nothing starts.
        if (mIntent != null) {
            startActivity(mIntent);
        }
    }

    /**
     * 更多选项的点击事件
     *
     * @param v onMoveClick
     */
    public void onMoveClick(View v) {
        // The tab strip and theme button stay hidden while the popup is open, and the dismiss
        // listener below restores them.
        mPageStrip.setVisibility(View.GONE);
        mLyTheme.setVisibility(View.GONE);

        // A new popup is made on every click and kept in the field so that onDestroyView can
        // dismiss the latest one.
        mPopuwindow = new MorePopuwindow(getActivity());
        mPopuwindow.setOnItemClickListener(new MorePopuwindow.OnItemClickListener() {
            @Override
            public void onItemClickLisetner(View v, int pageIndex) {
                // pageIndex goes straight to the pager, so the popup's indexes must match page
                // positions.
                mViewPager.setCurrentItem(pageIndex);
            }
        });
        mPopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // If the activity is finishing, the hidden views are left hidden and not restored.
                if (getActivity().isFinishing()) {
                    return;
                }
                if (mLyTheme != null) {
                    mLyTheme.setVisibility(View.VISIBLE);
                }
                if (mPageStrip != null) {
                    mPageStrip.setVisibility(View.VISIBLE);
                }
            }
        });
        mPopuwindow.show(v);

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        DLog.d("----------" + adapter.getCount() + "  arg0 === " + arg0);

        // A page is reset only when its mCourses is not null. Its adapter data is cleared first,
        // when it has an adapter, and then the page reloads with argument 0.
        if (mPageViews != null && mPageViews.get(arg0) != null
                && mPageViews.get(arg0).mCourses != null) {
            if (mPageViews.get(arg0).mAdapter != null) {
                mPageViews.get(arg0).mAdapter.clearData();
            }
            mPageViews.get(arg0).onReLoaderPager(0);
        }
    }

    @Override
    public void onDestroyView() {
        // The popup is dismissed before the view goes away so it does not outlive the fragment's
        // window; its dismiss listener returns early if the activity is finishing.
        if (mPopuwindow != null && mPopuwindow.isShowing()) {
            mPopuwindow.dismiss();
        }
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroyView();
    }

    class OnUserChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // On this action the whole pager is rebuilt from the current Constant.mDepartments,
            // which replaces the adapter and every page view.
            if (intent.getAction().equals("COM.SOLLAZA.DOCTOR.HOME.USER.CHANGE.ACTION")) {//科室发生变化。
                DLog.e("科室发生变化。。 重新更新UI");
                createUi();
            }
        }
    }
}
