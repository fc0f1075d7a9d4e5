/*
 * Loads departments for the user id held in DoctorDataPersistence.mDoctorLoginBean through
 * DoctorHomeApi, keeps them in the shared Constant.mDepartments and builds one HomePagerView per
 * department inside a ViewPager whose tabs come from a PagerSlidingTabStrip. A page is reloaded
 * through onReLoaderPager when it is built as page 0 and each time the strip reports a selection.
 * The more view opens a MorePopuwindow that hides the strip while open, moves the pager to the
 * index it reports and shows the strip again on dismiss; onDestroyView closes a popup still on
 * screen.
 */
package com.sollaza.doctor.home.activity.fragment;

import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sollaza.doctor.home.AnnotationFragment;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.MainActity;
import com.sollaza.doctor.home.activity.adapter.DeptmentViewPager;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.api.DoctorHomeApi;
import com.sollaza.doctor.home.bean.NetworkDepartment;
import com.sollaza.doctor.home.network.HttpCode;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.utils.Constant;
import com.sollaza.doctor.home.utils.DLog;
import com.sollaza.doctor.home.view.HomePagerView;
import com.sollaza.doctor.home.view.MorePopuwindow;
import com.sollaza.doctor.home.view.PagerSlidingTabStrip;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecommendFragment extends AnnotationFragment implements ViewPager.OnPageChangeListener {
    @ViewInject(id = R.id.pagerSlidingTabStrip1)
    private PagerSlidingTabStrip mPageStrip;
    @ViewInject(id = R.id.pager)
    private ViewPager mViewPager;
    /**
     * The click value names onMoveClick below, so renaming that method means changing this string
     * too.
     */
    @ViewInject(id = R.id.tv_more, click = "onMoveClick")
    private LinearLayout mTvMore;
    private DeptmentViewPager adapter;
    private MorePopuwindow mPopuwindow;

    private ArrayList<HomePagerView> mPageres;

    @Override
    public void initLayout() {
        layoutId = R.layout.fragment_recommend_view;
    }

    @Override
    public void initViews(View view) {
        MainActity mMainActity = (MainActity) getActivity();
        // 获取科目
        onGetDepartments();
    }

    /**
     * Only a non-null body with status 200 stores the departments and builds the pages, the pages
     * only while the fragment is still added. Any other reply, or a failure (which is only
     * logged), leaves the pager without an adapter.
     */
    private void onGetDepartments() {
        DoctorHomeApi homeApi = NetworkClient.createDoctorHomeApi();
        // mDoctorLoginBean is dereferenced at once, so a login bean must be in place before
        // initViews runs.
        homeApi.onGetColumnDataAction(DoctorDataPersistence.mDoctorLoginBean
                        .getUser_id(),
                new Callback<NetworkDepartment>() {

                    @Override
                    public void success(NetworkDepartment arg0, Response arg1) {
                        if (arg0 != null && arg0.status == HttpCode.SUCCESS) {
                            // The list goes into the static Constant.mDepartments before createUi
                            // runs, because createUi reads its pages from there rather than from
                            // the reply.
                            Constant.mDepartments = arg0.mDepartments;
                            // createUi calls getActivity and getResources, which need the fragment
                            // attached.
                            if (isAdded()) {
                                createUi();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError arg0) {
                        DLog.e("onGetColumnDataAction -- error "
                                + arg0.getMessage());
                    }
                });
    }

    /**
     * Builds pages in department order, so pager index i is department i; with three departments
     * page 0 is loaded at once and pages 1 and 2 wait for a selection.
     */
    private void createUi() {
        mPageres = new ArrayList<HomePagerView>();
        int count = Constant.mDepartments.size();
        for (int i = 0; i < count; i++) {
            HomePagerView pagerView = new HomePagerView(getActivity(), Constant.mDepartments.get(i).department_id);
            mPageres.add(pagerView);
        }
        adapter = new DeptmentViewPager(mPageres);
        mViewPager.setAdapter(adapter);
        // 4dp is scaled by the screen density; at density 2.0 it becomes 8px, and the int cast
        // drops any fraction.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        mPageStrip.setViewPager(mViewPager);
        // The listener goes on the strip, not the pager, so selections reach onPageSelected
        // through the strip.
        mPageStrip.setOnPageChangeListener(this);
        // Setting the adapter gives no onPageSelected call for the first page, so page 0 is
        // reloaded here; the size check skips an empty department list.
        if (mPageres != null && mPageres.size() > 0) {
            mPageres.get(0).onReLoaderPager();
        }
    }

    public void onMoveClick(View view) {
        mPageStrip.setVisibility(View.GONE);
        // A new popup is made on each click and replaces the previous reference, which
        // onDestroyView later checks.
        mPopuwindow = new MorePopuwindow(getActivity());
        mPopuwindow.setOnItemClickListener(new MorePopuwindow.OnItemClickListener() {
            @Override
            public void onItemClickLisetner(View v, int pager) {
                // ViewPager clamps the index into the page range, so an index past the last
                // department lands on the last page.
                mViewPager.setCurrentItem(pager);
            }
        });
        mPopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The strip is shown again only while the activity is not finishing.
                if (!getActivity().isFinishing() && mPageStrip != null) {
                    mPageStrip.setVisibility(View.VISIBLE);
                }
            }
        });
        mPopuwindow.show(view);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // mPageres stays null until createUi has run.
        if (mPageres != null) {
            mPageres.get(position).onReLoaderPager();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a still-open popup so it does not outlive the view it was shown over.
        if (mPopuwindow != null && mPopuwindow.isShowing()) {
            mPopuwindow.dismiss();
        }
    }
}
