/*
 * Requests the theme topic types, showing a loading prompt until the reply or failure arrives,
 * then builds one ThemePagerView per topic type in a ViewPager linked to a PagerSlidingTabStrip.
 * Pages in mViews and titles in topColums are filled from the same list in the same order, so one
 * position indexes both. Page 0 is reloaded once the pager is built, and any later page when the
 * strip reports it selected.
 */
package com.sollaza.doctor.home.activity.fragment;

import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.doctor.home.AnnotationFragment;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.activity.MainActity;
import com.sollaza.doctor.home.activity.adapter.BaseDepPagerAdapter;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.bean.ThemeBean;
import com.sollaza.doctor.home.order.bean.Themetopictype;
import com.sollaza.doctor.home.view.PagerSlidingTabStrip;
import com.sollaza.doctor.home.view.ThemePagerView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ThemeFragment extends AnnotationFragment implements ViewPager.OnPageChangeListener {
    @ViewInject(id = R.id.pagerSlidingTabStrip1)
    private PagerSlidingTabStrip mPageStrip;
    @ViewInject(id = R.id.pager)
    private ViewPager mViewPager;

    private ThemeViewPagerAdapter mAdapter;
    private List<ThemePagerView> mViews;
    private List<Themetopictype> topColums;

    @Override
    public void initLayout() {
        layoutId = R.layout.fragment_theme_view;
    }

    @Override
    public void initViews(View view) {
        MainActity mMainActity = (MainActity) getActivity();
        initColumnData();
    }

    private void initColumnData() {
        // Both success and failure close this prompt first, so the early return below never leaves
        // it on screen.
        Prompt.jiazai(getActivity(), "加载中...");
        NetworkClient.createDoctorHomeApi().onGetThemeAction(
                new Callback<ThemeBean>() {
                    @Override
                    public void success(ThemeBean bean, Response response) {
                        Prompt.cloase();
                        // A null or empty topic list, or a fragment no longer added, returns early
                        // and leaves the pager without an adapter. This also keeps mViews.get(0)
                        // below from failing.
                        if (!isAdded() || bean == null || bean.getTopictype() == null
                                || bean.getTopictype().size() <= 0) {
                            return;
                        }

                        // Kept for ThemeViewPagerAdapter.getPageTitle, which looks titles up by
                        // page position.
                        topColums = bean.getTopictype();

                        mViews = new ArrayList<ThemePagerView>();
                        for (int i = 0; i < bean.getTopictype().size(); i++) {
                            Themetopictype columnBean = bean.getTopictype().get(
                                    i);
                            // Each page gets its topic type's id; with topics A, B, C, page 1 is
                            // built for B and titled with B's title.
                            ThemePagerView view = new ThemePagerView(
                                   getActivity(), columnBean
                                    .getTopictype_id());
                            mViews.add(view);
                        }

                        mAdapter = new ThemeViewPagerAdapter(mViews);
                        mViewPager.setAdapter(mAdapter);
                        int pageMargin = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                                        .getDisplayMetrics());
                        mViewPager.setPageMargin(pageMargin);
                        mPageStrip.setViewPager(mViewPager);
                        // Inside the callback a plain this would be the Callback, so the outer
                        // fragment is named.
                        mPageStrip.setOnPageChangeListener(ThemeFragment.this);

                        // Setting the adapter gives no selection callback for the first page, so
                        // it is reloaded directly; the size check above guarantees index 0 exists.
                        mViews.get(0).onReLoaderPager();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Prompt.cloase();
                    }
                });
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // The strip only gets this listener after mViews is filled, so position indexes a page
        // that exists.
        mViews.get(position).onReLoaderPager();
    }


    /**
     * An inner class so getPageTitle can read the fragment's topColums.
     */
    class ThemeViewPagerAdapter extends BaseDepPagerAdapter<ThemePagerView> {

        public ThemeViewPagerAdapter(List<ThemePagerView> views) {
            super(views);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return topColums.get(position).getTitle();
        }
    }
}
