/*
 * Shows the home section as one swipeable page per department and ties the pager to a SlidingMenu
 * passed in through the constructor. initViews registers the user-change receiver and requests the
 * department list for the logged-in user; a successful reply is stored in Constant.mDepartments
 * and builds the pages. A page change reloads the selected page and switches the sliding-menu
 * settings, which differ between the first page and the others. Header buttons open login, search
 * or the theme area, toggle the menu, or show a popup that jumps to a page.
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

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sollaza.doctor.home.AnnotationFragment;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.ThemeActivity;
import com.sollaza.doctor.home.activity.adapter.DeptmentViewPager;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.api.DoctorHomeApi;
import com.sollaza.doctor.home.bean.NetworkDepartment;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.activity.Doctor_LoginActivity;
import com.sollaza.doctor.home.order.activity.Doctor_SearchActivity;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.utils.Constant;
import com.sollaza.doctor.home.utils.DLog;
import com.sollaza.doctor.home.utils.SystemUtils;
import com.sollaza.doctor.home.utils.UserUtils;
import com.sollaza.doctor.home.view.HomePagerView;
import com.sollaza.doctor.home.view.MorePopuwindow;
import com.sollaza.doctor.home.view.PagerSlidingTabStrip;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 首页Fragment
 *
 */

@SuppressLint("ValidFragment")
public class HomeFragment extends AnnotationFragment implements ViewPager.OnPageChangeListener {
    /**
     * 当前页面index
     */
    private int currPageIndex = 0;

    @ViewInject(id = R.id.pager)
    private ViewPager mViewPager;
    @ViewInject(click = "onClick", id = R.id.img_pull_msg)
    private ImageView iconPullMsg;
    @ViewInject(click = "onClick", id = R.id.img_query)
    private ImageView iconQuery; // 搜索查询
    @ViewInject(click = "onMoveClick", id = R.id.tv_more)
    private LinearLayout mTvMore;   // 首页右侧“菜单”
    @ViewInject(id = R.id.pagerSlidingTabStrip1)
    private PagerSlidingTabStrip mPageStrip; // ViewPage 页面头
    @ViewInject(click = "onClick", id = R.id.layout_th)
    private LinearLayout mLyTheme;  // 首页右侧“主题”
    @ViewInject(click = "onClick", id = R.id.img_top_login)
    private ImageView iconLogin;
    /**
     * 科室页面Adapter
     */
    private DeptmentViewPager adapter;
    /**
     * Rebuilt on each createUi call; onPageSelected indexes into it by page position.
     */
    private ArrayList<HomePagerView> mPageres;
    private MorePopuwindow mPopuwindow;
    /**
     * 广播接收器
     */
    private OnUserChangeBroadcastReceiver mBroadcastReceiver = null;
    /**
     * Never null-checked: the logged-in branch of onClick, onMoveClick and onPageAcion all call
     * it, so the constructor must receive a real menu.
     */
    private SlidingMenu menu;

    /**
     * There is no no-argument constructor, so the system cannot recreate this fragment by itself,
     * and the menu must come from the code that creates it.
     */
    public HomeFragment(SlidingMenu menu) {
        super();
        this.menu = menu;
    }


    @Override
    public void initLayout() {
        layoutId = R.layout.fragment_home_view;
    }

    @Override
    public void initViews(View view) {

        // Registered before the request is sent; onDestroyView unregisters this same instance.
        mBroadcastReceiver = new OnUserChangeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("COM.SOLLAZA.DOCTOR.HOME.USER.CHANGE.ACTION");
        getActivity().registerReceiver(mBroadcastReceiver, filter);

        // 获取科室
        onGetDepartments();
    }

    /**
     * The request reads the user id from DoctorDataPersistence.mDoctorLoginBean without a null
     * check, so that bean must already be set. The reply arrives later through the callback, and
     * the pager stays empty until then.
     */
    private void onGetDepartments() {
        final DoctorHomeApi api = NetworkClient.createDoctorHomeApi();
        api.onGetColumnDataAction(DoctorDataPersistence.mDoctorLoginBean.getUser_id(), new Callback<NetworkDepartment>() {

            @Override
            public void success(NetworkDepartment n, Response resp) {
                // Only a status of 200 replaces Constant.mDepartments, which CurriculumFragment
                // also reads, and builds the pages while the fragment is still added. On failure
                // the error is only logged and the pager stays empty.
                if (n != null && n.status == 200) {
                    Constant.mDepartments = n.mDepartments;
                    if (isAdded()) {
                        createUi();
                    }
                }
            }

            @Override
            public void failure(RetrofitError err) {
                DLog.e("onGetColumnDataAction -- error " + err.getMessage());
            }

        });
    }

    /**
     * 生成页面UI  --  每个科室一个页面
     */
    private void createUi() {
        mPageres = new ArrayList<HomePagerView>();
        // The list comes from the last successful request, or from whatever Constant.mDepartments
        // held when a broadcast triggered the rebuild.
        int size = Constant.mDepartments.size();
        for (int i = 0; i < size; i++) {
            HomePagerView pagere = new HomePagerView(getActivity(), Constant.mDepartments.get(i).department_id);
            mPageres.add(pagere);
        }

        adapter = new DeptmentViewPager(mPageres);
        mViewPager.setAdapter(adapter);
        // Converts 4 dp to pixels for this screen, for example 12 px at a density of 3.0.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        mPageStrip.setViewPager(mViewPager);
        mPageStrip.setOnPageChangeListener(this);

        // Page 0 is loaded here because the listener reports only later page changes.
        if (mPageres != null && mPageres.size() > 0) {
            mPageres.get(0).onReLoaderPager();
        }
    }

    public void onClick(View v) {
        Intent mIntent = null;

        switch (v.getId()) {
            case R.id.img_top_login: //登陆
                DLog.d("登陆");
                // 未登录跳登陆页面，已登录切换侧边菜单
                if (SystemUtils.isEmpty(UserUtils.getUserMd5(getActivity()))) {
                    DLog.d("登陆");
                    //  登陆页面
                    mIntent = new Intent(getActivity(), Doctor_LoginActivity.class);
                } else {
                    // When the user is logged in, the button toggles the sliding menu: if either
                    // side is open the content is shown, otherwise the menu opens. No activity
                    // starts, because mIntent stays null.
                    if (menu.isMenuShowing() || menu.isSecondaryMenuShowing()) {
                        menu.showContent();
                    } else {
                        menu.showMenu();
                    }
                    DLog.d("已经登陆了");
                }
                break;
            case R.id.img_query: //搜索查询
                DLog.d("查询");
                mIntent = new Intent(getActivity(), Doctor_SearchActivity.class);
                // TAB_INDEX 1 matches the value the course page's search button sends.
                mIntent.putExtra("TAB_INDEX", 1);
                break;
            case R.id.layout_th: //主题专区
                DLog.d("主题专区");
                mIntent = new Intent(getActivity(), ThemeActivity.class);
                break;
        }

        // A logged-in click or an unhandled id leaves mIntent null, and nothing starts.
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

        // The popup is not shown while either side of the sliding menu is open.
        if (menu.isMenuShowing() || menu.isSecondaryMenuShowing()) {
            return;
        }

        // These stay hidden until the popup closes; the dismiss listener shows them again unless
        // the activity is finishing.
        mPageStrip.setVisibility(View.GONE);
        mLyTheme.setVisibility(View.GONE);

        mPopuwindow = new MorePopuwindow(getActivity());
        mPopuwindow.setOnItemClickListener(new MorePopuwindow.OnItemClickListener() {
            @Override
            public void onItemClickLisetner(View v, int pageIndex) {
                mViewPager.setCurrentItem(pageIndex);
            }
        });

        mPopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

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
        // Stored before onPageAcion runs so that it picks the menu settings for the new page.
        currPageIndex = arg0;
        DLog.d("----------" + adapter.getCount() + "  arg0 === " + currPageIndex);

        if (mPageres != null) {
            // Every selection reloads the chosen page, even one that was loaded before.
            mPageres.get(currPageIndex).onReLoaderPager();
        }

        onPageAcion();
    }

    /**
     * 第一页允许侧滑菜单，其他页关闭侧滑手势
     */
    private void onPageAcion() {
        // With only one page the menu settings are left unchanged. With more, page 0 gets mode 0
        // and touch mode 1 and every other page gets 2 and 2, so swiping from page 0 to page 1
        // switches to the second pair.
        if (adapter != null && adapter.getCount() > 1) {
            if (currPageIndex == 0) {
                menu.setMode(0);
                menu.setTouchModeAbove(1);
            } else {
                menu.setMode(2);
                menu.setTouchModeAbove(2);
            }
        }

    }

    @Override
    public void onDestroyView() {
        // The receiver is unregistered here so that a later broadcast cannot call createUi on a
        // fragment whose views are gone.
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroyView();
        if (mPopuwindow != null && mPopuwindow.isShowing()) {
            mPopuwindow.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class OnUserChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The broadcast does not request departments again; it rebuilds the pages from the
            // list already in Constant.mDepartments.
            if (intent.getAction().equals("COM.SOLLAZA.DOCTOR.HOME.USER.CHANGE.ACTION")) {//科室发生变化。
                DLog.e("科室发生变化。。 重新更新UI");
                createUi();
            }
        }
    }
}
