/*
 * Pager adapter whose pages are a caller-supplied list of views. Each page is the view itself: it
 * is added to the ViewPager when instantiated and removed when destroyed. Titles come from
 * Constant.mDepartments unless a subclass overrides getPageTitle.
 */
package com.sollaza.doctor.home.activity.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sollaza.doctor.home.utils.Constant;

import java.util.List;

public class BaseDepPagerAdapter<T extends View> extends PagerAdapter {

    private List<T> mPageres = null;

    public BaseDepPagerAdapter(List<T> views) {
        setViews(views);
    }

    public void setViews(List<T> views) {
        // Stores the caller's list reference rather than a copy of its elements.
        mPageres = views;
    }

    public List<T> getViews() {
        return mPageres;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mPageres.get(position));
    }

    @Override
    public void finishUpdate(View arg0) {

    }

    @Override
    public int getCount() {
        return mPageres.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(mPageres.get(position), 0);
        return mPageres.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View arg0) {

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the pager position as an index into Constant.mDepartments, so that list needs an
        // entry for every page.
        return Constant.mDepartments.get(position).dep_name;
    }
}
