/*
 * Holds a course row's two title layouts and three text views, and tints the text views with the
 * shared selectColor while pressed.
 */
package com.sollaza.doctor.home.activity.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.doctor.home.R;

public class CurriculmViewHolder extends DataClickViewHolder {

    public LinearLayout mLayoutTitleCurriculm;
    public LinearLayout mLayoutTitleOlderCurriculm;


    public TextView mTvCoursesTitle ;
    public TextView mTvCoursesName ;
    public TextView mTvCoursesTime ;
    int mTvCoursesTitleColor = 0;
    int mTvCoursesNameColor = 0;
    int mTvCoursesTimeColor = 0;

    public CurriculmViewHolder(View mView) {
        super(mView);
        mLayoutTitleCurriculm = (LinearLayout) mView
                .findViewById(R.id.layout_title_curr_view);
        mLayoutTitleOlderCurriculm = (LinearLayout) mView
                .findViewById(R.id.layout_title_old_view);

        //课程
        mTvCoursesTitle = (TextView) mView
                .findViewById(R.id.tv_courses_title);
        mTvCoursesName = (TextView) mView
                .findViewById(R.id.tv_courses_name);
        mTvCoursesTime = (TextView) mView
                .findViewById(R.id.tv_courses_time);


        // Colours are read right after lookup and before any isClick call, so they hold the
        // layout's own colours that isClick(false) restores; this also requires all three text ids
        // in the row layout.
        mTvCoursesTitleColor = mTvCoursesTitle.getCurrentTextColor();
        mTvCoursesNameColor = mTvCoursesName.getCurrentTextColor();
        mTvCoursesTimeColor = mTvCoursesTime.getCurrentTextColor();

    }
    /**
     * isClick(true) sets all three to selectColor; isClick(false) puts back each view's own stored
     * colour, so the two can alternate any number of times.
     */
    @Override
    public void isClick(boolean click) {
        mTvCoursesTitle.setTextColor(click ? selectColor : mTvCoursesTitleColor);
        mTvCoursesName.setTextColor(click ? selectColor : mTvCoursesNameColor);
        mTvCoursesTime.setTextColor(click ? selectColor : mTvCoursesTimeColor);
    }
}
